package com.lorvotix.seltarix.authorization.interaction.usecase

import app.core.ApiResult
import app.core.PreferenceStore
import com.lorvotix.seltarix.authorization.rest.CaptionsSettingsEntity
import com.lorvotix.seltarix.authorization.rest.CaptionsStatus
import com.lorvotix.seltarix.authorization.rest.EntityEvent
import com.lorvotix.seltarix.authorization.rest.EntityRtcSession
import com.lorvotix.seltarix.authorization.rest.EntityRtcSessionsList
import com.lorvotix.seltarix.authorization.rest.EventSurveyInfo
import com.lorvotix.seltarix.authorization.rest.SurveyInfo
import com.lorvotix.seltarix.authorization.rest.LanguageEndpointEntity
import com.lorvotix.seltarix.authorization.rest.LanguageNamesEntity
import com.lorvotix.seltarix.authorization.rest.MobileBanners
import com.lorvotix.seltarix.datastore.models.Captions
import com.lorvotix.seltarix.datastore.models.EventSurvey
import com.lorvotix.seltarix.datastore.models.Survey
import com.lorvotix.seltarix.authorization.rest.SeltarixAuthRepository
import com.lorvotix.seltarix.datastore.models.InterfaceOptions
import com.lorvotix.seltarix.datastore.models.Language
import com.lorvotix.seltarix.datastore.models.LanguageEndpoints
import com.lorvotix.seltarix.datastore.models.ModelEvent
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.datastore.models.ModelSession
import com.lorvotix.seltarix.datastore.models.SponsorLinks
import com.lorvotix.seltarix.datastore.models.UserRole
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * getRoom is the only call here (UseCaseGetRoom merged in). It runs on Dispatchers.IO: the event,
 * its RTC sessions and the captions status are fetched together, and the room is built from them
 * and kept as the storage's current room. The result is an ApiResult like the repository's: status
 * 2 with the ModelRoom, or 1 with the event's or sessions' error.
 */
internal class RoomUseCases(
    private val authRest: SeltarixAuthRepository,
    private val sessionStorage: PreferenceStore,
) {
    suspend fun getRoom(userRole: UserRole): ApiResult =
        withContext(Dispatchers.IO) {
            coroutineScope {
                // An exception from any of the three requests cancels the others.
                val rtcRequest = async { authRest.getRtcSessions(true) }
                val eventInfoRequest = async { authRest.getEventInfo() }
                val captionsStatusRequest = async { authRest.getCaptionStatus() }
                val eventInfoResponse = eventInfoRequest.await()
                val rtcSessionsResponse = rtcRequest.await()
                val captionsStatusResponse = captionsStatusRequest.await()

                // Only session and event failures abort the load; a failed captions request leaves
                // the room without its current floor language.
                val entityEvent = eventInfoResponse.data as? EntityEvent
                val rtcSessions = rtcSessionsResponse.data as? EntityRtcSessionsList
                if (entityEvent == null || rtcSessions == null) {
                    return@coroutineScope ApiResult(1, null, eventInfoResponse.error ?: rtcSessionsResponse.error)
                }
                val captionsStatus = captionsStatusResponse.data as? CaptionsStatus

                val room = ModelRoom(
                    event = buildEvent(entityEvent, captionsStatus),
                    sessions = buildSessions(rtcSessions),
                    userRole = userRole,
                )
                // The room is kept only on this success path.
                sessionStorage.cachedRoom = room
                ApiResult(2, room, null)
            }
        }

    /** The event's fields under the model's names; a missing flag counts as false. */
    private fun buildEvent(event: EntityEvent, captionsStatus: CaptionsStatus?): ModelEvent {
        val toggles = event.toggles
        return ModelEvent(
            event.eventId,
            event.opentokProjectApiKey,
            event.internalName,
            event.publicName,
            event.logoData?.imagePath,
            event.allowSourceAudio == true,
            event.audienceAccessToFloor == true,
            event.allowSourceVideo == true,
            event.allowAudienceVideo == true,
            event.audienceAccessToAutoVolume == true,
            event.floorToLanguageOnInterpreterSilence == true,
            toggles?.mobileSpeakersBlocked == true,
            toggles?.tokBoxDataEncryption == true,
            toggles?.transcriptAccess == true,
            InterfaceOptions.values().firstOrNull { it.value == event.interfaceType } ?: InterfaceOptions.Unknown,
            event.enablePolling == true,
            event.displayVolumeBars == true,
            toggles?.chatterlingo == true,
            toggles?.mobileBackgroundMusicBlocked == true,
            event.audienceAccessToChat == true,
            event.interpreterBlockToTypeInChat == true,
            event.disableSpeakerTypeEventChat == true,
            event.disableSpeakerUsePrivateChat == true,
            event.disableStoreEventChat == true,
            event.captionsSettings?.let(::buildCaptions),
            event.postEventSurveyInfo?.let(::buildSurvey),
            event.mobileBanners?.let(::buildSponsorLinks),
            event.pinCode,
            captionsStatus?.currentFloorLanguage,
            event.consecutiveTranslation,
            event.isStarted == true,
        )
    }

    /** The event's post-event surveys (a link per role), offered when the user leaves (BackPressDelegate). */
    private fun buildSurvey(info: EventSurveyInfo): EventSurvey = EventSurvey(
        (info.surveys as List<*>?).orEmpty().map { it as SurveyInfo }.mapTo(ArrayList()) { Survey(it.role, it.link) },
    )

    /** The event's mobile banners as the screens' sponsor links: the images' paths and the website links. */
    private fun buildSponsorLinks(banners: MobileBanners): SponsorLinks = SponsorLinks(
        banners.mainBannerImageData?.imagePath, banners.mainBannerWebsiteLink,
        banners.captionsBannerImagePortraitData?.imagePath, banners.captionsBannerImageLandscapeData?.imagePath,
        banners.captionsBannerWebsiteLink,
    )

    /** The event's caption settings under the model's names (the wire lists hold entities, not the declared strings). */
    private fun buildCaptions(settings: CaptionsSettingsEntity): Captions = Captions(
        settings.enablePartials, settings.diarization, settings.profanityFilter,
        settings.manualFloorLanguageSelection, settings.dictionaryCreationTool, settings.showFloorCaptions,
        settings.roles, settings.maxDelay,
        (settings.languageNames as List<*>?).orEmpty().map { it as LanguageNamesEntity }.mapTo(ArrayList()) { Language(it.name, it.code) },
        (settings.endpoints as List<*>?).orEmpty().map { it as LanguageEndpointEntity }
            .mapTo(ArrayList()) { LanguageEndpoints(it.languageCode, it.url, it.mode, it.maxDelay, false) },
        settings.floorLanguage, settings.floorLanguages,
    )

    /** One session per RTC session: its OpenTok session and token, language and floor flag. */
    private fun buildSessions(list: EntityRtcSessionsList): List<ModelSession> =
        list.sessions.orEmpty().map { it as EntityRtcSession }.map { session ->
            ModelSession(
                session.id,
                session.tokbox.sessionId,
                session.tokbox.sessionToken,
                Language(session.language, session.languageCode),
                session.isFloor,
                session.secretKey,
            )
        }
}
