/*
 * Connectivity check that BaseResponseProcessor consults when a host name cannot be resolved.
 */
package team.magora.java.network

interface NetworkInfo {

    fun isConnected(): Boolean
}
