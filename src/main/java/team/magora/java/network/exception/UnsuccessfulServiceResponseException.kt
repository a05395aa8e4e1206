/*
 * Error for a non-successful HTTP response, with a message from the server or the HTTP code.
 */
package team.magora.java.network.exception

class UnsuccessfulServiceResponseException(message: String?) : Exception(message)
