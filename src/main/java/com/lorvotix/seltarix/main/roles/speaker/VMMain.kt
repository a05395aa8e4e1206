/*
 * Holds the main screen's state for the speaker role and turns inputs into LiveData events that
 * the UI observes. Orientation reports become tab events. Token checks run in viewModelScope and
 * end as a success or error ViewEvent. Error reasons are mapped to messages through
 * getErrorMessage. bind must be called before viewBinding is read, and the token check's exception
 * handler logs failures other than cancellation.
 */
package com.lorvotix.seltarix.main.roles.speaker

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.SingleLiveEvent
import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.authorization.interaction.usecase.UseCaseTokenRepeatedCheck
import com.lorvotix.seltarix.core.utils.getString
import com.lorvotix.seltarix.core.utils.logError
import com.lorvotix.seltarix.datastore.models.UserRole
import com.lorvotix.seltarix.main.ui.languages.LanguageBottomDialogFragment
import common.ErrorReason
import common.MainViewBinding
import common.SessionDataStorage
import common.SettingsEvent
import common.TabEvent
import common.TokenResult
import common.ViewEvent
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VMMain(
    app: Application,
    private var sessionDataStorage: SessionDataStorage,
    private val checkToken: UseCaseTokenRepeatedCheck
) : AndroidViewModel(app) {

    var speakerActive = false

    /**
     * Read from sessionDataStorage on every access rather than cached, so it follows changes in
     * the storage.
     */
    val sessionToken: String
        get() = sessionDataStorage.sessionToken()

    /**
     * Created on first access and fed only through postTabEvent.
     */
    val tabEventData: MutableLiveData<TabEvent> by lazy { MutableLiveData() }

    val settingsEventData: MutableLiveData<SettingsEvent> by lazy { MutableLiveData() }

    var language = LanguageBottomDialogFragment.defaultLanguage()
    /**
     * Compared against a fresh defaultLanguage() on each read, so it is true only while language
     * differs from that default.
     */
    val hasCustomLanguage get() = language != LanguageBottomDialogFragment.defaultLanguage()

    val viewEvents = SingleLiveEvent<ViewEvent>()

    var loading = false
    var connected = false

    private var tokenCheckJob: Job? = null

    /**
     * Starts as DefaultPortrait, so a first portrait report posts nothing; selectOrientation only
     * ever sets DefaultPortrait or LeftLandscape.
     */
    private var orientation = ScreenOrientation.DefaultPortrait

    /**
     * Posts only on an actual change: portrait then landscape posts "tab shown" once, and a second
     * landscape report posts nothing. Configuration values other than portrait and landscape, such
     * as undefined, are ignored.
     */
    fun selectOrientation(screenOrientation: Int) {
        return when (screenOrientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                if (orientation != ScreenOrientation.DefaultPortrait) {
                    orientation = ScreenOrientation.DefaultPortrait
                    postPortraitEvent()
                }
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                if (orientation != ScreenOrientation.LeftLandscape) {
                    orientation = ScreenOrientation.LeftLandscape
                    postLandscapeEvent()
                }
            }
            else -> {
            }
        }
    }

    /**
     * A valid token posts Success; any other result posts an error with the invalid-token text and
     * no callback message.
     */
    private fun handleTokenResult(ea: TokenResult) {
        if (ea.isValid()) {
            viewEvents.postValue(ViewEvent.Success)
        } else {
            viewEvents.postValue(
                ViewEvent.Error(
                    callbackMessage = null,
                    message = getString(R.string.error_invalid_token),
                )
            )
        }
    }

    fun showToast(layoutInflater: LayoutInflater, context: Context?) {
        // With a null root, the layout's own root layout params are not applied.
        val toastLayout: View = layoutInflater.inflate(
            R.layout.toast,
            null
        )

        // The y offset places the toast 550 pixels down from the gravity edge while it fills the
        // width.
        Toast(context).apply {
            // stretching the toast across the width of the screen
            setGravity(
                Gravity.FILL_HORIZONTAL,
                0, 550
            )
            // setting the toast time to long
            duration = Toast.LENGTH_LONG

            // getting the view of custom layout that we created and assigning to toast
            view = toastLayout

            show()
        }
    }

    /**
     * Disabled puts the text in callbackMessage and leaves message empty; every other reason fills
     * message and leaves callbackMessage null.
     */
    private fun showError(error: ErrorReason) {
        val message = getErrorMessage(error)

        if (error == ErrorReason.Disabled) {
            viewEvents.postValue(
                ViewEvent.Error(
                    callbackMessage = message,
                    message = ""
                )
            )
        } else {
            viewEvents.postValue(
                ViewEvent.Error(
                    callbackMessage = null,
                    message = message
                )
            )
        }
    }

    /**
     * Disabled maps to the disabled-event text, and all other reasons fall back to the
     * unknown-error text.
     */
    fun getErrorMessage(error: ErrorReason): String {
        return if (error == ErrorReason.Disabled) {
            getString(R.string.event_is_disabled)
        } else {
            getString(R.string.error_unknown)
        }
    }

    fun postLandscapeEvent() = postTabEvent(true)

    fun postPortraitEvent() = postTabEvent(false)

    /**
     * postValue hands the value to the main thread, so this works from any thread, but several
     * posts before it runs deliver only the last.
     */
    fun postTabEvent(isTabShown: Boolean) {
        tabEventData.postValue(TabEvent.Tab(isTabShown = isTabShown))
    }

    @SuppressLint("StaticFieldLeak")
    private val application = app

    /**
     * Reading this before bind throws UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: MainViewBinding

    fun bind(viewBinding: MainViewBinding) {
        this.viewBinding = viewBinding
    }

    fun checkTokenInternal(token: String, userRole: UserRole) {
        // Running in viewModelScope ties the check to the view model, which cancels it when
        // cleared.
        tokenCheckJob = viewModelScope.launch(createExceptionHandler()) {

            // speakers wait a moment before their token is checked
            if (userRole.isSpeaker()) {
                // The wait is 3000 ms and is cancellable, so cancelling the job during it skips
                // the check.
                delay(3000)
            }

            val result = checkToken.execute(token, userRole)
            result.value?.let { tokenResult ->
                handleTokenResult(tokenResult)
            }
            // value and error are checked independently, so if both are set the token event is
            // posted first and the error event after it.
            result.error?.let { reason ->
                showError(reason)
            }
        }
    }

    private fun createExceptionHandler() = ExceptionHandler()

    enum class ScreenOrientation {
        DefaultPortrait, LeftLandscape, UpsideDownPortrait, RightLandscape
    }

    private class ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Cancellation is how a cancelled job normally ends, so it is not logged.
            if (exception !is CancellationException) {
                logError(exception)
            }
        }
    }
}
