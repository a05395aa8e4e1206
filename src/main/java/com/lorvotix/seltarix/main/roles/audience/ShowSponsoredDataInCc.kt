/*
 * Posts SponsorData that pairs the current event's sponsor with sponsor info from the event
 * settings.
 */
package com.lorvotix.seltarix.main.roles.audience

import app.core.SponsorData
import app.core.sponsorInfo

internal fun FragmentAudienceAudioVideoSession.showSponsoredDataInCC() {
    sessionEvents.post(SponsorData(viewModel.eventProvider.getEvent().sponsor, viewModel.eventSettings.value.sponsorInfo()))
}
