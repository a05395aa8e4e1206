package common

/**
 * A screen that takes an event token arriving from a deep link, with the link's other fields (empty
 * when the link has none).
 */
interface TokenReceiver {
    fun onTokenReceived(
        token: String,
        ad: String,
        source: String,
        username: String,
        packagename: String,
        packageactivity: String,
    )
}
