package com.lorvotix.seltarix.main.extensions

import app.core.NavOptionsFactory
import com.lorvotix.seltarix.datastore.models.UserRole

/** The role name an event's surveys are listed under (e.g. "UI_AUDIENCE"), as its caption roles. */
fun UserRole.getValueForSurveyLink(): String = NavOptionsFactory.toCaptionRole(this)
