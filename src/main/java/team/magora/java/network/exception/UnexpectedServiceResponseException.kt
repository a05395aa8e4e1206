/*
 * Error raised when a successful HTTP response arrives without a body.
 */
package team.magora.java.network.exception

class UnexpectedServiceResponseException(message: String?) : Exception(message)
