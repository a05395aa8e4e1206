/*
 * Shows a room's QR code, credentials, monthly usage and transcript actions in a bottom sheet.
 * onCreate builds the share link and registers the delete-confirmation listeners, then
 * onCreateView binds the views, then onViewCreated fills them and wires the clicks. The QR bitmap
 * is rendered from the share link; when tapped, it is saved to the media store and sent along with
 * the link. The transcript goes from the document picker through saveFile to downloadTranscript.
 * Update and delete hand the room back through the two callbacks.
 */
package app.core

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.zxing.BarcodeFormat
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.authorization.ui.buttons.UpdateRoomDataButton
import com.lorvotix.seltarix.authorization.ui.roomlist.ShareDialogListener
import com.lorvotix.seltarix.authorization.ui.roomlist.TranscriptDownloadCollector
import com.lorvotix.seltarix.core.roomlist.RoomListModel
import com.lorvotix.seltarix.core.storage.DataStoreManager
import com.lorvotix.seltarix.core.views.QrCodeView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * Either callback may be null. In that case update only starts the button loader, and a confirmed
 * delete does nothing.
 */
class RoomQrDialog(
    val roomData: RoomListModel,
    val onCloseCallback: ((result: Any?) -> Unit)?,
    val onDeleteCallback: ((result: Any?) -> Unit)?,
) : BottomSheetDialogFragment() {
    /** The framework recreates the sheet through this after rotation or process restore. */
    constructor() : this(RoomListModel(null, null, null, null, null, null, null, 0, 0, "", "", ""), null, null)

    /**
     * The lateinit views are bound in onCreateView. Reading one before that, for example by
     * calling updateUsage early, throws.
     */
    private lateinit var qrIcon: QrCodeView
    private lateinit var roomName: TextView
    private lateinit var roomToken: TextView
    private lateinit var roomPassword: TextView
    private lateinit var latestUpdateText: TextView
    private lateinit var currentMonthValue: TextView
    private lateinit var previousMonthValue: TextView
    private lateinit var downloadTranscriptDate: TextView
    private lateinit var shareMasterAccess: LinearLayout
    private lateinit var downloadTranscript: LinearLayout
    private lateinit var forgetRoom: LinearLayout
    lateinit var updateRoomButton: UpdateRoomDataButton
    /**
     * Empty until onCreate builds the share link; createImageGeneration and shareQrImage both read
     * it.
     */
    private var shareText: String = ""

    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    /**
     * The transcript's save-location picker. ShareDialogListener starts saveFile with the chosen
     * document, or shows the failure sheet when none was picked.
     */
    private val createDocumentLauncher =
        registerForActivityResult(ActivityResultContracts.CreateDocument("text/plain"), ShareDialogListener(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet recreated from saved state has lost its room and callbacks, so it closes.
        if (savedInstanceState != null) dismiss()

        // setStyle only has effect before the dialog is created, and onCreate runs before that.
        setStyle(STYLE_NORMAL, (R.style.CaptionDialog))
        // For example, token abc and password 1234 give ...?token=abc&pin=1234. The string
        // template writes a null field as the text null.
        shareText = "https://app.example/loginlink?token=${roomData.token}&pin=${roomData.password}"
        with(childFragmentManager) {
            // The listener is tied to this fragment's lifecycle on childFragmentManager. A result
            // under this key (the delete confirmation's OK) hands the room to onDeleteCallback.
            setFragmentResultListener(
                "DialogDeleteRoomMessage_OK", this@RoomQrDialog
            ) { requestKey: String, _: Bundle? ->
                if (requestKey == "DialogDeleteRoomMessage_OK") {
                    onDeleteCallback?.invoke(roomData)
                }
            }
            // Cancel results are received but ignored, so neither callback runs for them.
            setFragmentResultListener(
                "DialogDeleteRoomMessage_CANCEL", this@RoomQrDialog
            ) { _: String, _: Bundle? -> }
            setFragmentResultListener(
                "DialogDeleteRoomMessage_CANCELED", this@RoomQrDialog
            ) { _: String, _: Bundle? -> }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.bottom_sheat_qr_dialog, container, false)
        with(view){
            // The !! turns a missing id into an exception here, at inflate time, instead of at
            // first use.
            qrIcon = findViewById<QrCodeView>(R.id.qrCodeView)!!
            roomName = findViewById<TextView>(R.id.roomName)!!
            roomToken = findViewById<TextView>(R.id.tokenText)!!
            roomPassword = findViewById<TextView>(R.id.passwordText)!!
            latestUpdateText = findViewById<TextView>(R.id.latestUpdateText)!!
            currentMonthValue = findViewById<TextView>(R.id.currentMonthValue)!!
            previousMonthValue = findViewById<TextView>(R.id.previousMonthValue)!!
            shareMasterAccess = findViewById<LinearLayout>(R.id.shareMasterAccess)!!
            forgetRoom = findViewById<LinearLayout>(R.id.forgetRoom)!!
            updateRoomButton = findViewById<UpdateRoomDataButton>(R.id.updateRoomButton)!!
            downloadTranscript = findViewById<LinearLayout>(R.id.downloadTranscript)!!
            downloadTranscriptDate = findViewById<TextView>(R.id.downloadTranscriptDate)!!
            findViewById<NestedScrollView>(R.id.scrollView)!!
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // One options object serves both the displayed code and sharing; build is called again on
        // every click.
        val generationOptions = createImageGeneration()

        qrIcon.setQrCode(generationOptions.build())
        qrIcon.setOnClickListener {
            shareQrImage(generationOptions.build())
        }

        shareMasterAccess.setOnClickListener {
            shareQrImage(generationOptions.build())
        }

        forgetRoom.setOnClickListener {
            forgetRoomDialog()
        }

        downloadTranscript.setOnClickListener {
            downLoadCaptionDialog()
        }

        roomName.text = roomData.name
        roomToken.text = getString(R.string.token_text, roomData.token)
        roomPassword.text = getString(R.string.password_text, roomData.password)
        // The loader keeps running until updateUsage resets the button.
        updateRoomButton.setOnClickListener {
            updateRoomButton.startLoader()
            onCloseCallback?.invoke(roomData)
        }
        val caption = roomData.captionUpdated
        // The transcript row is hidden when captionUpdated is null, empty or the literal text
        // None; otherwise its date is shown.
        if (caption.isNullOrEmpty() || caption == "None") downloadTranscript.visibility = View.GONE else downloadTranscriptDate.text =
            caption

        updateUsage(roomData.previousMonthDuration, roomData.currentMonthDuration)
        // If updateUsage hid this view because the date is missing, it stays invisible; only its
        // text is set again.
        latestUpdateText.text = getString(R.string.latest_update, roomData.dateUpdated)
    }

    private fun forgetRoomDialog() {
        // This only shows the confirmation. Deletion happens in onDeleteCallback, which only the
        // listener set in onCreate calls.
        val dialog = DialogConfirmationMessage.newInstance(
            DialogConfirmationMessageContract(
                requestKey = RequestKeys.RK_OK_DELETE_ROOM,
                gravity = DialogGravity.NODE,
                title = getString(R.string.delete_room_dialog_title),
                message = getString(R.string.delete_room_dialog_message),
            )
        )
        // The contract's request key code doubles as the fragment tag. Shown on the child fragment
        // manager, where this dialog listens for its results.
        dialog.show(childFragmentManager,
            dialog.contract.requestKey.code
        )
    }

    private fun downLoadCaptionDialog() {
        // The suggested file name is the room name and the transcript date, e.g. "Room A_01.01.2026.txt".
        createDocumentLauncher.launch("${roomData.name}_${roomData.captionUpdated}.txt")
    }

    /**
     * The transcript is stored under the room's token. Each text the store holds is written to
     * the chosen document by TranscriptDownloadCollector; with no token nothing is written.
     */
    fun saveFile(uri: Uri) {
        // lifecycleScope cancels the collection when the fragment is destroyed.
        lifecycleScope.launch {
            // A mutable box handed to TranscriptDownloadCollector together with this sheet and the
            // uri; downloadTranscript writes whatever text it holds.
            val content = Ref.ObjectRef<String>()
            // Starts as an empty string, so the box never holds null when it is read.
            content.element = ""
            roomData.token?.let { key ->
                DataStoreManager.getOrCreate(requireActivity().applicationContext)
                    .readValue(key)
                    .collect(TranscriptDownloadCollector(content, this@RoomQrDialog, uri))
            }
        }
    }

    fun downloadTranscript(uri: Uri?, content: Ref.ObjectRef<String>) {
        // A null uri throws here. If the resolver returns no stream, nothing is written, and use
        // closes the stream even when writing fails.
        requireContext().contentResolver.openOutputStream(uri!!)?.use { out ->
            out.write(content.element.toByteArray())
            out.flush()
        }
    }

    /**
     * Saves the bitmap as a JPEG in the shared Pictures folder, then opens a chooser that sends it
     * together with the share link as text.
     */
    private fun shareQrImage(bitmap: Bitmap) {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "image/jpeg"
        }
        val timeStamp: String = System.currentTimeMillis().toString()
        // The file name is IMG_ followed by the current time in milliseconds.
        val title = "IMG_$timeStamp.jpg"
        val contentValues = ContentValues()
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, title)
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        contentValues.put(
            MediaStore.Images.Media.RELATIVE_PATH,
            Environment.DIRECTORY_PICTURES
        )
        // IS_PENDING 1 keeps the entry hidden from other apps until the JPEG is fully written and
        // the flag is cleared below.
        contentValues.put(MediaStore.Images.Media.IS_PENDING, 1)

        val resolver = requireActivity().contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        // The JPEG is written at quality 70 on the 0 to 100 scale. If insert returns null, nothing
        // is saved and the chooser later sends only the text.
        uri?.let { resolver.openOutputStream(it) }?.use { output ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, output)
        }
        // Cleared first so that the update changes only IS_PENDING, which publishes the image.
        contentValues.clear()
        contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
        uri?.let {
            resolver.update(it, contentValues, null, null)
        }
        if (uri != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)

        startActivity(Intent.createChooser(shareIntent, "Host access"))

    }

    /**
     * Colors and content are first set to defaults and then overridden: the final background is
     * white and the pixels use masterQrColor.
     */
    private fun createImageGeneration(): QrCodeOptions {
        return QrCodeOptions().apply {
            pixelColor = 0xFF_FFFFFF.toInt()
            backgroundColor = 0xFF_000000.toInt()
            content = null
            hasContent = false
            format = BarcodeFormat.QR_CODE

            // Escaped line breaks in the text become real ones
            if (shareText.isNotEmpty()) {
                content = shareText.replace("\\n", "\n")
            }
            // hasContent is true only when the link is non-empty; with an empty shareText, content
            // stays null.
            hasContent = !(content as String?).isNullOrEmpty()

            backgroundColor = 0xFF_FFFFFF.toInt()

            pixelColor = requireContext().getColor(R.color.masterQrColor)
        }
    }


    /**
     * This resets and re-enables the update button, then shows both month values in minutes.
     */
    fun updateUsage(previousValue: Int, currentValue: Int) {
        updateRoomButton.reset()
        updateRoomButton.isEnabled = true
        currentMonthValue.text = getString(R.string.usage_minutes, currentValue)
        previousMonthValue.text = getString(R.string.usage_minutes, previousValue)
        // INVISIBLE rather than GONE keeps the row's space in the layout when there is no update
        // date.
        if (roomData.dateUpdated.isNullOrEmpty()) latestUpdateText.visibility = View.INVISIBLE else latestUpdateText.text =
            getString(R.string.latest_update, roomData.dateUpdated)

    }
}
