package com.lorvotix.seltarix.qualityanalyzer

import com.lorvotix.seltarix.qualityanalyzer.rest.QualityTestRepository
import com.lorvotix.seltarix.qualityanalyzer.rest.QualityTestRestApi
import java.time.Duration
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import stubs.backend.BackendServer

/** J24: the quality test runs against the backend's test session and gives its result. */
@RunWith(RobolectricTestRunner::class)
class QualityTestTest {

    @Test
    fun qualityTestPublishesToTheTestSessionAndReportsItsResult() {
        val server = BackendServer.start(0)
        try {
            // The REST client as SwitchingProvider builds it (case 15).
            val api = Retrofit.Builder()
                .addConverterFactory(Json { ignoreUnknownKeys = true }.asConverterFactory("application/json".toMediaType()))
                .baseUrl(server.apiUrl()).build().create(QualityTestRestApi::class.java)
            val analyzer = QualityAnalyzer(RuntimeEnvironment.getApplication(), QualityTestRepository(api))
            val states = mutableListOf<AnalyzerState>()
            analyzer.liveState.observeForever { states.add(it) }

            analyzer.testOutgoingQuality()
            val deadline = System.currentTimeMillis() + 20_000
            while (states.none { it is AnalyzerState.Completed || it is AnalyzerState.Error } &&
                System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
                Thread.sleep(10)
            }

            assertTrue(states.first() is AnalyzerState.Starting)
            assertTrue(states.any { it is AnalyzerState.Progress })
            val result = (states.last() as AnalyzerState.Completed).result
            assertEquals(ConnectionQuality.ACCEPTABLE, result.quality)
            assertTrue(result.bandwidth >= 25000)
        } finally {
            server.stop()
        }
    }
}
