/*
 * Fetches a room from the REST API after decrypting an auth token picked by the configured service
 * instance type. The constructor injects the lateinit fields through the application component, so
 * they are set before any method runs. getRoom defers token decryption into an Observable, then
 * passes the token, the login token and the name to restApiBean and maps the response to a Room.
 */
package com.lorvotix.seltarix.data

import android.content.Context
import com.lorvotix.seltarix.application.Seltarix
import com.lorvotix.seltarix.data.network.seltarix.RestApiBean
import com.lorvotix.seltarix.data.network.seltarix.response.ResponseRoom
import com.lorvotix.seltarix.data.view.Room
import com.lorvotix.seltarix.model.core.`object`.ServiceInstanceType
import com.lorvotix.seltarix.model.data.storage.ServiceConfigsStorage
import io.reactivex.Observable
import javax.inject.Inject
import javax.inject.Singleton
import team.magora.java.util.ByteUtils
import team.magora.java.util.CipherUtils

private const val SECRET_BASE = "SECRET_BASE_PLACEHOLDER"

@Singleton
class DataLayer(application: Context) {

    /**
     * Injection runs at construction; the lateinit fields have no initializers, so this init block
     * running before their declarations leaves them set.
     */
    init {
        Seltarix.get(application)
                .component
                .inject(this)
    }

    @Inject lateinit var restApiBean: RestApiBean
    @Inject lateinit var preferenceBean: PreferenceBean
    @Inject lateinit var serviceConfigsStorage: ServiceConfigsStorage

    // Decrypts the auth token of the currently selected service instance
    private fun getAuthToken(): String {
        // The encrypted token comes from the environment that matches the selected instance type.
        val herokuEncryptedAuthToken = when (serviceConfigsStorage.instanceType) {
            ServiceInstanceType.DEFAULT -> Seltarix.envConfig.defaultEnvironment().herokuAuthToken
            ServiceInstanceType.RESERVE -> Seltarix.envConfig.reserveEnvironment().herokuAuthToken
        }
        // The stored token is hex text; a failed decryption returns null, and !! then throws
        // NullPointerException.
        return decrypt(ByteUtils.parseHexBinary(herokuEncryptedAuthToken))!!
    }

    private val authTokenRx: Observable<String>
        get() {
            // Observable.create defers decryption until subscription, so each subscriber decrypts
            // again, and an exception thrown here reaches the subscriber as onError.
            return Observable.create {
                it.onNext(getAuthToken())
                it.onComplete()
            }
        }

    fun getRoom(loginToken: String, name: String?): Observable<Room> {
        return authTokenRx
                .flatMap { restApiBean.getRoom(it, loginToken, name) }
                .map(ResponseRoom.mapToModel)
    }

    companion object {
        // Returns null when decryption fails
        private fun decrypt(valueToDec: ByteArray) =
                try {
                    // The key is generated from SECRET_BASE on every call.
                    CipherUtils.decryptMsg(valueToDec, CipherUtils.generateKey(SECRET_BASE))
                } catch (e: Throwable) {
                    null
                }
    }
}
