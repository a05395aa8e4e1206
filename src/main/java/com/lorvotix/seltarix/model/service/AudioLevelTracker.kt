/*
 * Exposes input and output audio levels as streams of Float values.
 */
package com.lorvotix.seltarix.model.service

import io.reactivex.Observable

interface AudioLevelTracker {
    fun getInputAudioLevelObservable(): Observable<Float>
    fun getOutputAudioLevelObservable(): Observable<Float>
}
