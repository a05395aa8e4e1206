/*
 * Specializes AndroidServiceBinder for OpenTokService, passing the context and binding-state
 * Subject straight through and adding no behavior of its own.
 */
package com.lorvotix.seltarix.model.service

import android.content.Context
import com.lorvotix.seltarix.data.service.opentok.OpenTokService
import io.reactivex.subjects.Subject

class OpenTokServiceBinder(
    context: Context,
    bindingStateSubject: Subject<BindingState>,
) : AndroidServiceBinder<OpenTokService>(context, bindingStateSubject)
