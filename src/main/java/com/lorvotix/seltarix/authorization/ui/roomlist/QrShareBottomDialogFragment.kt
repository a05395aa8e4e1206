/*
 * Shows one room in a bottom sheet. It encodes a host-access link built from the room's token and
 * pin as a QR image, which the user can share as a JPEG. It also saves the room's transcript, read
 * from DataStoreManager under the token, into a document the user picks, and passes update and
 * delete requests back to the host through the two callbacks. onCreate fills shareText before
 * onViewCreated encodes it, so that order matters. The views bound in onCreateView are lateinit,
 * so the public setters work only once the view exists.
 */
package com.lorvotix.seltarix.authorization.ui.roomlist

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidmads.library.qrgenearator.QRGEncoder
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorvotix.seltarix.authorization.LayoutRes
import com.lorvotix.seltarix.authorization.StringRes
import com.lorvotix.seltarix.authorization.ViewIds
import com.lorvotix.seltarix.authorization.extensions.formatMonth
import com.lorvotix.seltarix.authorization.ui.buttons.UpdateRoomDataButton
import com.lorvotix.seltarix.core.StyleRes
import com.lorvotix.seltarix.core.roomlist.RoomListModel
import com.lorvotix.seltarix.core.storage.DataStoreManager
import com.lorvotix.seltarix.core.themes.ThemeColors
import com.lorvotix.seltarix.core.ui.dialog.showCommonMessageDialog
import com.lorvotix.seltarix.core.ui.dialog.showDeleteRoomDialog
import com.lorvotix.seltarix.core.utils.disableView
import com.lorvotix.seltarix.core.utils.enableView
import com.lorvotix.seltarix.core.utils.hideView
import com.lorvotix.seltarix.core.utils.makeViewInvisible
import com.lorvotix.seltarix.core.views.QrCodeView
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every value shown, shared or saved comes from roomData, and both callbacks receive that same
 * instance.
 */
class QrShareBottomDialogFragment(
    private val roomData: RoomListModel,
    private val updateData: (RoomListModel) -> Unit,
    private val removeRoom: (RoomListModel) -> Unit
) : BottomSheetDialogFragment() {
    /** The framework recreates the sheet through this after rotation or process restore. */
    constructor() : this(RoomListModel(null, null, null, null, null, null, null, 0, 0, "", "", ""), {}, {})

    /**
     * This is a property initializer so that registration happens before the fragment is started,
     * as the Activity Result API requires. A null Uri means the picker closed without a choice,
     * and that case also opens the failure dialog.
     */
    private val downloadLauncher = registerForActivityResult(
        ActivityResultContracts.CreateDocument("text/plain")
    ) { uri: Uri? ->
        if (uri != null) {
            saveFile(uri)
        } else {
            showDownloadFailedDialog()
        }
    }

    private fun launchDownload() {
        // The suggested name joins the room name and transcript date, so "Lobby" and "x" give
        // "Lobby_x.txt". String templates render a null field as the word null.
        val fileName = "${roomData.roomName}_${roomData.transcriptDate}.txt"
        downloadLauncher.launch(fileName)
    }

    fun currentRoom() = roomData

    fun showDownloadFailedDialog() {
        showCommonMessageDialog {
            title("Download failed")
            message("Please try in Virtual Rooms")
        }
    }

    fun showTranscriptDownloaded() {
        Toast.makeText(context, "Transcript downloaded", Toast.LENGTH_LONG).show()
    }

    private var shareText: String = ""

    fun updateShareText(roomData1: RoomListModel) {
        // The token and pin go into the query string unencoded. This must run before
        // onViewCreated, because the QR encoder reads shareText there.
        shareText = "https://app.meetinghost.example/loginlink?token=${roomData1.token}&pin=${roomData1.pin}"
    }

    /**
     * The token is the DataStore key, so a room with a null token writes nothing and shows no
     * message.
     */
    fun saveFile(uri: Uri) {
        lifecycleScope.launch {
            var transcript = ""
            currentRoom().token?.let { key: String ->
                DataStoreManager.getOrCreate(requireActivity().applicationContext)
                    .readValue(key)
                    .collect { transcription: String? ->
                        transcript = transcription.orEmpty()
                        try {
                            // Stream I/O runs on the IO dispatcher. The toast and dialog that
                            // follow run back on lifecycleScope's main dispatcher.
                            withContext(Dispatchers.IO) {
                                requireContext().contentResolver.openOutputStream(uri)?.use { out ->
                                    out.write(transcript.toByteArray())
                                    out.flush()
                                }
                            }
                            showTranscriptDownloaded()
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Exception) {
                            e.printStackTrace()
                            showDownloadFailedDialog()
                        }
                    }
            }
        }
    }

    /**
     * Returns the content Uri of a new Pictures entry named IMG_ plus epoch milliseconds, or null
     * when the insert fails.
     */
    fun saveBitmap(bitmap: Bitmap): Uri? {
        val name = "IMG_" + System.currentTimeMillis().toString() + ".jpg"
        // The entry stays pending until the image data has been written
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg")
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            // IS_PENDING set to 1 keeps the entry hidden from other apps while the bytes are
            // written.
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }
        val resolver = requireActivity().contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        val stream = uri?.let { resolver.openOutputStream(it) }
        if (stream != null) {
            // JPEG quality 70 trades file size against sharpness, and use closes the stream even
            // if compress throws.
            stream.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 70, it) }
        }
        // Clearing the values first means the update changes only IS_PENDING and does not resend
        // the name, type and path.
        contentValues.clear()
        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
        if (uri != null) {
            resolver.update(uri, contentValues, null, null)
        }

        return uri
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet recreated from saved state has lost its room and callbacks, so it closes.
        if (savedInstanceState != null) dismiss()
        // The style has to be set in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, StyleRes.CaptionDialog)
        updateShareText(roomData)

        // These keys link this sheet to the delete dialog shown through showDeleteRoomDialog.
        // Passing this as the lifecycle owner removes the listeners when the sheet is destroyed.
        // Only the OK key leads to removal.
        childFragmentManager.setFragmentResultListener(
            "DialogDeleteRoomMessage_OK",
            this
        ) { _, result ->
            removeRoom()
        }

        // Both cancel keys go to onDeleteCanceled, which does nothing, so the sheet simply stays
        // open.
        childFragmentManager.setFragmentResultListener(
            "DialogDeleteRoomMessage_CANCEL",
            this
        ) { _, result ->
            onDeleteCanceled()
        }

        childFragmentManager.setFragmentResultListener(
            "DialogDeleteRoomMessage_CANCELED",
            this
        ) { requestKey, bundle ->
            onDeleteCanceled()
        }
    }

    /**
     * This zero-argument overload calls the constructor lambda of the same name; Kotlin picks
     * between them by argument count.
     */
    private fun removeRoom() {
        removeRoom.invoke(roomData)
    }

    private fun onDeleteCanceled() {}

    private lateinit var qrIcon: QrCodeView
    private lateinit var roomName: TextView
    private lateinit var roomToken: TextView
    private lateinit var roomPassword: TextView
    private lateinit var latestUpdateText: TextView
    private lateinit var currentMonthValue: TextView
    private lateinit var previousMonthValue: TextView
    private lateinit var shareMasterAccess: LinearLayout
    private lateinit var forgetRoom: LinearLayout
    private lateinit var updateRoomButton: UpdateRoomDataButton
    private lateinit var downloadTranscript: LinearLayout
    private lateinit var downloadTranscriptDate: TextView
    private lateinit var scrollView: NestedScrollView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog attaches the returned root itself.
        val root = inflater.inflate(
            LayoutRes.bottom_sheat_qr_dialog,
            container,
            false
        )
        qrIcon = root.findViewById(ViewIds.qrCodeView)
        roomName = root.findViewById(ViewIds.roomName)
        roomToken = root.findViewById(ViewIds.tokenText)
        roomPassword = root.findViewById(ViewIds.passwordText)
        latestUpdateText = root.findViewById(ViewIds.latestUpdateText)
        currentMonthValue = root.findViewById(ViewIds.currentMonthValue)
        previousMonthValue = root.findViewById(ViewIds.previousMonthValue)
        shareMasterAccess = root.findViewById(ViewIds.shareMasterAccess)
        forgetRoom = root.findViewById(ViewIds.forgetRoom)
        updateRoomButton = root.findViewById(ViewIds.updateRoomButton)
        downloadTranscript = root.findViewById(ViewIds.downloadTranscript)
        downloadTranscriptDate = root.findViewById(ViewIds.downloadTranscriptDate)
        scrollView = root.findViewById(ViewIds.scrollView)
        return root
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The encoder is built from shareText at a size of 250, so a later updateShareText call
        // does not change the QR already shown.
        val qrgEncoder =
            QRGEncoder(
                shareText,
                null,
                "TEXT_TYPE",
                250
            )
        qrgEncoder.h(Color.WHITE)
        qrgEncoder.i(requireContext().getColor(ThemeColors.masterQrColor))

        qrIcon.setQrCode(qrgEncoder.bitmap)
        // Tapping the QR image and tapping the share row do the same thing.
        qrIcon.setOnClickListener { shareBitmap(qrgEncoder.bitmap) }

        shareMasterAccess.setOnClickListener { shareBitmap(qrgEncoder.bitmap) }
        forgetRoom.setOnClickListener {
            showDeleteRoomDialog {
                // handled via fragment results
            }
        }
        downloadTranscript.setOnClickListener {
            launchDownload()
        }

        roomName.text = roomData.roomName
        roomToken.text = getString(StringRes.token_text, roomData.token)
        roomPassword.text = getString(StringRes.password_text, roomData.pin)

        updateRoomButton.setOnClickListener {
            // The button toggles. A tap while Updating resets it; otherwise it starts the update,
            // notifies the host and disables itself. It stays disabled until enableUpdateButton or
            // setRoomStats enables it again.
            if (updateRoomButton.currentState == UpdateRoomDataButton.UpdateState.Updating) {
                updateRoomButton.resetState()
            } else {
                updateRoomButton.startUpdate()
                updateData(roomData)
                updateRoomButton.disableView()
            }
        }

        setTranscriptDate(roomData.transcriptDate)
        setRoomStats(roomData.previousMonth, roomData.currentMonth)
        // This runs after setRoomStats, so the text is always filled in. If setRoomStats made the
        // view invisible because latestUpdate was empty, it stays invisible.
        latestUpdateText.text = getString(StringRes.latest_update, roomData.latestUpdate)
    }

    /**
     * Each share adds a new MediaStore image. When saveBitmap returns null, only the link text is
     * sent.
     */
    fun shareBitmap(bitmap: Bitmap) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/jpeg"
        val uri = saveBitmap(bitmap)
        if (uri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, uri)
        }
        intent.putExtra(Intent.EXTRA_TEXT, shareText)

        startActivity(Intent.createChooser(intent, "Host access"))
    }

    /**
     * The host calls this after an update finishes so another update can be requested.
     */
    fun enableUpdateButton() {
        updateRoomButton.resetState()
        updateRoomButton.enableView()
    }

    fun setTranscriptDate(date: String?) {
        // null, "" and "None" all mean there is no transcript and hide the download row. Any other
        // value is shown as the date.
        if (date.isNullOrEmpty() || date == "None") {
            downloadTranscript.hideView()
        } else {
            downloadTranscriptDate.text = date
        }
    }

    /**
     * Formatting is delegated to formatMonth. The latest-update line reads roomData rather than a
     * parameter, so new stats passed here do not change that line.
     */
    fun setRoomStats(previousMonth: Int, currentMonth: Int) {
        updateRoomButton.resetState()
        updateRoomButton.enableView()
        currentMonthValue.text = formatMonth(currentMonth)
        previousMonthValue.text = formatMonth(previousMonth)
        if (roomData.latestUpdate.isNullOrEmpty()) {
            latestUpdateText.makeViewInvisible()
        } else {
            latestUpdateText.text = getString(StringRes.latest_update, roomData.latestUpdate)
        }
    }
}
