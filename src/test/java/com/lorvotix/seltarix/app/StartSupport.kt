package com.lorvotix.seltarix.app

import android.content.Intent
import app.core.SharedPrefsHolder
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendServer

/** Points the app at the stand-ins on this machine through the settings ServerConfigProvider reads. */
object StartSupport {
    fun pointAppAt(server: BackendServer, mqttUrl: String = "tcp://127.0.0.1:1883") {
        val edit = SharedPrefsHolder(RuntimeEnvironment.getApplication()).preferences.edit()
        for (host in listOf("default", "reserve")) {
            edit.putString("${host}_inter_service_api_url_key", server.apiUrl())
                .putString("${host}_stat_service_api_url_key", server.statUrl())
                .putString("${host}_url_key", server.baseUrl())
                .putString("${host}_mqtt", mqttUrl)
                .putString("${host}_seltarix_pin_pattern", "127.0.0.1")
                .putString("${host}_seltarix_sha256_fingerprint", "none")
        }
        edit.commit()
    }

    fun launcherIntent(): Intent = Intent(Intent.ACTION_MAIN)
        .addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName(RuntimeEnvironment.getApplication(), AppMainActivity::class.java.name)
}
