package com.lorvotix.seltarix.authorization

import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper

/** Runs the main looper until [condition] holds, for at most ten seconds; with [passingMillis], that much time passes on its clock at each look. */
internal fun awaitTrue(what: String = "the condition", passingMillis: Long = 0, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
        if (passingMillis > 0) ShadowLooper.idleMainLooper(passingMillis, TimeUnit.MILLISECONDS) else ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
}
