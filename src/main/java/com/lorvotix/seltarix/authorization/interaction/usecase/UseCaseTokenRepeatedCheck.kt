/*
 * Checks a token against the repository and maps the answer into an AuthorizationData for the role
 * the caller supplies. The data is built even when the call fails. Missing event details fall back
 * to a default EntityCheckTokenEventData, and validity falls back to false. Any repository error
 * is passed along beside that data.
 */
package com.lorvotix.seltarix.authorization.interaction.usecase

import com.com.lorvotix.seltarix.networking.NetworkResult
import com.lorvotix.seltarix.authorization.data.AuthorizationData
import com.lorvotix.seltarix.authorization.data.AuthorizationError
import com.lorvotix.seltarix.authorization.rest.AuthorizationRepository
import com.lorvotix.seltarix.authorization.rest.EntityCheckTokenEventData
import com.lorvotix.seltarix.authorization.rest.request.RequestCheckToken
import com.lorvotix.seltarix.datastore.models.SponsorLinks
import com.lorvotix.seltarix.datastore.models.UserRole
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Instrumented
class UseCaseTokenRepeatedCheck(private val authorizationRepo: AuthorizationRepository) {

    suspend fun checkRepeatedToken(token: String, role: UserRole): NetworkResult<AuthorizationData, AuthorizationError> {
        return withContext(Dispatchers.IO) {
            val checkTokenResult = authorizationRepo.checkPostToken(RequestCheckToken(token, null))
            val entityCheckTokenInfo = checkTokenResult.data
            // With no response data, a default-built event stands in, so the mapping below needs
            // no null checks on eventData itself. Its fields then take whatever defaults that
            // class gives.
            val eventData = entityCheckTokenInfo?.data ?: EntityCheckTokenEventData()

            // Toggle flags read through nullable toggles and default to false. For example, null
            // toggles give both isQaEnabled and isTranslationEnabled false, while the toggles
            // field stores that null as it is.
            val authData =
				AuthorizationData(
					roomId = eventData.eventId,
					token = token,
					title = eventData.title,
					subTitle = eventData.subtitle,
					role = role,
					isValid = entityCheckTokenInfo?.isValid ?: false,
					isRecordingAllowed = eventData.isRecordingAllowed,
					isStreamingAllowed = eventData.isStreamingAllowed,
					isTranslationEnabled = eventData.toggles?.translationEnabled ?: false,
					isChatAllowed = eventData.isChatAllowed,
					isQaEnabled = eventData.toggles?.qaEnabled ?: false,
					mfa = eventData.mfa,
					links = SponsorLinks(
						logo = eventData.banners?.logo?.url,
						thumbnail = eventData.banners?.logoText,
						sponsor = eventData.banners?.sponsorBanner?.url,
						partner = eventData.banners?.partnerBanner?.url,
						text = eventData.banners?.link
					),
					toggles = eventData.toggles,
					marqueeMessage = eventData.footerText
				)

            // Data and error travel together, so a failed call yields isValid false plus the error
            // rather than a null result.
            NetworkResult(authData, checkTokenResult.error)
        }
    }
}
