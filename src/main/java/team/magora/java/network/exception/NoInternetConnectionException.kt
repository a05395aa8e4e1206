/*
 * Error that replaces a host-lookup failure when the device reports no connection.
 */
package team.magora.java.network.exception

class NoInternetConnectionException : Exception()
