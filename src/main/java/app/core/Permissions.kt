package app.core

/**
 * The runtime permissions a session screen asks for (BaseVmSession.getPermissions), per API level:
 * DEFAULT for listening (Bluetooth headsets and the phone state, to pause on a call), PRIMARY for
 * roles that publish audio and video (adds the microphone and the camera), SECONDARY for roles
 * that publish audio only (adds the microphone). From API 31 the Bluetooth permissions are
 * runtime ones (the result handlers require BLUETOOTH, BLUETOOTH_CONNECT and BLUETOOTH_SCAN);
 * from API 33 notifications are too (the session's foreground notification).
 */
object Permissions {
    private const val BLUETOOTH = "android.permission.BLUETOOTH"
    private const val BLUETOOTH_CONNECT = "android.permission.BLUETOOTH_CONNECT"
    private const val BLUETOOTH_SCAN = "android.permission.BLUETOOTH_SCAN"
    private const val READ_PHONE_STATE = "android.permission.READ_PHONE_STATE"
    private const val RECORD_AUDIO = "android.permission.RECORD_AUDIO"
    private const val CAMERA = "android.permission.CAMERA"
    private const val POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS"

    @JvmField
    val DEFAULT_LEGACY = arrayOf(BLUETOOTH, READ_PHONE_STATE)
    @JvmField
    val PRIMARY_LEGACY = arrayOf(RECORD_AUDIO, CAMERA, BLUETOOTH, READ_PHONE_STATE)
    @JvmField
    val SECONDARY_LEGACY = arrayOf(RECORD_AUDIO, BLUETOOTH, READ_PHONE_STATE)

    @JvmField
    val DEFAULT_API_31 = arrayOf(BLUETOOTH, BLUETOOTH_CONNECT, BLUETOOTH_SCAN, READ_PHONE_STATE)
    @JvmField
    val PRIMARY_API_31 = arrayOf(RECORD_AUDIO, CAMERA, BLUETOOTH, BLUETOOTH_CONNECT, BLUETOOTH_SCAN, READ_PHONE_STATE)
    @JvmField
    val SECONDARY_API_31 = arrayOf(RECORD_AUDIO, BLUETOOTH, BLUETOOTH_CONNECT, BLUETOOTH_SCAN, READ_PHONE_STATE)

    @JvmField
    val DEFAULT_API_33 = DEFAULT_API_31 + POST_NOTIFICATIONS
    @JvmField
    val PRIMARY_API_33 = PRIMARY_API_31 + POST_NOTIFICATIONS
    @JvmField
    val SECONDARY_API_33 = SECONDARY_API_31 + POST_NOTIFICATIONS
}
