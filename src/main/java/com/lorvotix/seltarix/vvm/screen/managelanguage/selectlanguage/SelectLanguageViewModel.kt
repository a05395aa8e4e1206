/*
 * Drives the language picker for one stream direction: each lifecycle start loads the session list
 * and current session off the main thread and posts them to viewChangeLiveData. A language click
 * starts the switch for that order number and fires closeScreenRoutingEvent. Both Rx subscriptions
 * are kept in fields so that onCleared can dispose them when the ViewModel is destroyed.
 */
package com.lorvotix.seltarix.vvm.screen.managelanguage.selectlanguage

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel

import com.lorvotix.seltarix.common.android.extension.subscribeAndHideError
import com.lorvotix.seltarix.data.misc.StreamDirection
import com.lorvotix.seltarix.model.core.usecase.GetSessionsUseCase
import com.lorvotix.seltarix.model.core.usecase.SwitchSessionLanguageUseCase
import com.lorvotix.seltarix.vvm.screen.managelanguage.selectlanguage.SelectLanguageContract.View

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import team.magora.android.arch.SingleLiveEvent

class SelectLanguageViewModel(
        private val streamDirection: StreamDirection,
        private val getSessionsUseCase: GetSessionsUseCase,
        private val switchSessionLanguageUseCase: SwitchSessionLanguageUseCase
) : ViewModel(), LifecycleObserver {

    val viewChangeLiveData = MutableLiveData<View.Change>()

    val closeScreenRoutingEvent = SingleLiveEvent<Void>()

    private var getSessionsDisposable: Disposable? = null

    private var switchSessionDisposable: Disposable? = null

    fun onLanguageClick(orderNum: Int) {
        switchSessionDisposable = switchSessionLanguageUseCase.switchSessionLanguage(orderNum, streamDirection)
                .subscribeAndHideError()

        // Fired right after subscribing, without waiting for the switch to finish, so the screen
        // can close while the switch is still running.
        closeScreenRoutingEvent.call()
    }

    /**
     * Runs only once this object is added as an observer to a lifecycle, and again on every
     * ON_START, replacing the stored disposable each time.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun loadCarMakes() {
        getSessionsDisposable = getSessionsUseCase.getSessionListAndCurrentSession(streamDirection)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeAndHideError {
                    val (sessionList, currentSession) = it
                    // Results are observed on the main thread, so setting LiveData.value directly
                    // here is allowed.
                    viewChangeLiveData.value = View.ShowLanguagesChange(sessionList, currentSession)
                }
    }

    override fun onCleared() {
        super.onCleared()
        getSessionsDisposable?.dispose()
        switchSessionDisposable?.dispose()
    }
}
