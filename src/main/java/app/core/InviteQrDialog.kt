/*
 * Shows a bottom sheet that invites others to a session. It displays a QR code of the link, the
 * token, the PIN, the event name, the app version and a floor switch whose changes go to
 * onFloorChanged. Views are looked up in onCreateView and filled in onViewCreated, and the
 * fragment lifecycle runs these in that order, so the lateinit fields are set before use. Tapping
 * the share text or long-pressing the code saves the QR image to the shared Pictures collection
 * and opens a chooser with the image and the link.
 */
package app.core

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.core.views.QrCodeView
import com.lorvotix.seltarix.main.ui.views.ToggleSwitch

class InviteQrDialog(
    val link: String,
    val token: String,
    val pin: String,
    val sessionInfo: Action,
    val floorOn: Boolean,
    val onFloorChanged: (Boolean) -> Unit,
    val eventName: String
) : BaseBottomSheetDialogFragment() {
    /** The framework recreates the sheet through this after rotation or process restore. */
    constructor() : this("", "", "", Action { Unit }, false, {}, "")

    /**
     * Bound in onCreateView; reading any of these fields earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var shareText: TextView
    lateinit var tokenText: TextView
    lateinit var pinText: TextView
    lateinit var qrCodeView: QrCodeView
    lateinit var versionText: TextView
    lateinit var floorSwitch: ToggleSwitch
    lateinit var eventNameText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet recreated from saved state has lost its link and callbacks, so it closes.
        if (savedInstanceState != null) dismiss()
        setStyle(0, R.style.CaptionDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Every lookup uses !!, so the layout must contain each of these ids.
        val rootView = inflater.inflate(R.layout.bottom_sheet_dialog_qr_code, container, false)
        shareText = rootView.findViewById(R.id.shareSessionText)!!
        tokenText = rootView.findViewById(R.id.tokenText)!!
        pinText = rootView.findViewById(R.id.passwordText)!!
        qrCodeView = rootView.findViewById(R.id.qrCodeView)!!
        versionText = rootView.findViewById(R.id.versionNumber)!!
        floorSwitch = rootView.findViewById(R.id.floorSwitch)!!
        eventNameText = rootView.findViewById(R.id.eventNameText)!!
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The code is generated once at 250 by 250, and both click handlers share the same bitmap.
        val qrCodeGenerator = QrCodeGenerator(link).apply {
            width = 250
            height = 250
        }
        val qrCodeBitmap = qrCodeGenerator.generate()
        qrCodeView.setQrCode(qrCodeBitmap)
        eventNameText.setText(eventName)
        tokenText.text = getString(R.string.token_text, token)
        pinText.text = getString(R.string.pin_text, pin)
        shareText.setOnClickListener {
            shareQrCode(qrCodeBitmap)
        }
        qrCodeView.setOnLongClickListener {
            shareQrCode(qrCodeBitmap)
            true
        }
        // The switch shows the opposite of floorOn; only a real change is applied and reported.
        val checked = floorOn.not()
        if (floorSwitch.state != checked) {
            floorSwitch.state = checked
            floorSwitch.setState(checked, true)
            // The current listener is called here by hand, before onFloorChanged is attached
            // below, so this initial sync never reaches onFloorChanged.
            floorSwitch.stateChangeListener?.invoke(floorSwitch.state)
        }
        floorSwitch.setStateChangeListener {
            onFloorChanged(it)
        }

        val packageManager = requireContext().packageManager
        val packageName = requireContext().packageName
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        val versionName = packageInfo.versionName
        // Shown as the name followed by the code in parentheses; longVersionCode needs API 28 or
        // later.
        val versionCode = packageInfo.longVersionCode
        versionText.text = "$versionName ($versionCode)"
    }

    fun shareQrCode(bitmap: Bitmap?) {
        val drawable = shareText.compoundDrawables.getOrNull(0)
        drawable?.setTint(resources.getColor(R.color.white))
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "image/jpeg"
        }
        // The millisecond timestamp gives each shared image its own file name.
        val pictureName = "IMG_${System.currentTimeMillis()}.jpg"
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, pictureName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            // IS_PENDING 1 hides the new entry from other apps until the JPEG has been written,
            // and it is reset to 0 afterwards. RELATIVE_PATH and IS_PENDING need API 29 or later.
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }
        val resolver = requireActivity().contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        // If insert returns null, nothing is written and the chooser gets only the link text.
        // Otherwise the image is compressed as a JPEG at quality 70.
        uri?.let { resolver.openOutputStream(it) }?.use { stream ->
            bitmap!!.compress(Bitmap.CompressFormat.JPEG, 70, stream)
        }
        values.clear()
        values.put(MediaStore.Images.Media.IS_PENDING, 0)
        if (uri != null) {
            resolver.update(uri, values, null, null)
        }
        if (uri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, uri)
        }
        intent.putExtra(Intent.EXTRA_TEXT, link)
        startActivity(Intent.createChooser(intent, "Invite more people"))
    }
}
