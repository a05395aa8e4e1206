/*
 * Shows a chat screen: a message list driven by a chatkit MessagesListAdapter, an input box whose
 * send button changes look while text is typed, and a bottom padding view resized from keyboard
 * insets. Messages come from two places: the stored chat history from the database's chat DAO,
 * which clears and rebuilds the adapter on every emission, and live signals from the view model's
 * chat flow, which are added one at a time. onViewCreated wires these in order, and the adapter
 * must exist before the DAO observer feeds it. Outgoing text has newlines encoded as &nbsp; and
 * loaded history decodes them back.
 */
package com.lorvotix.seltarix.main.ui.fragments.chats

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager

import androidx.core.content.ContextCompat as ResourceUtils
import app.core.ChatRecord
import app.core.KeyboardHelper
import app.core.LoggerHolder
import app.core.PreferenceStore
import com.lorvotix.seltarix.core.utils.FragmentViewBindingProperty
import com.lorvotix.seltarix.main.BaseSessionFragment
import com.stfalcon.chatkit.messages.MessageHolders
import com.stfalcon.chatkit.messages.MessageHolders.DefaultDateHeaderViewHolder
import com.stfalcon.chatkit.messages.MessageHolders.DefaultIncomingImageMessageViewHolder
import com.stfalcon.chatkit.messages.MessageHolders.DefaultIncomingTextMessageViewHolder
import com.stfalcon.chatkit.messages.MessageHolders.DefaultOutcomingImageMessageViewHolder
import com.stfalcon.chatkit.messages.MessageHolders.DefaultOutcomingTextMessageViewHolder
import com.stfalcon.chatkit.messages.MessagesListAdapter

import com.seltarix.seltarix.R
import com.lorvotix.seltarix.analytics.ScreenName
import com.lorvotix.seltarix.main.databinding.FragmentChatBinding
import com.lorvotix.seltarix.main.ui.fragments.chats.chatholders.CustomIncomingTextMessageViewHolder
import com.lorvotix.seltarix.main.ui.fragments.chats.models.Message
import com.lorvotix.seltarix.main.ui.fragments.chats.models.User
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.newrelic.agent.android.instrumentation.Instrumented
import com.stfalcon.chatkit.messages.MessageInput

import kotlinx.coroutines.launch

import kotlin.math.roundToInt

@Instrumented
class ChatFragment : BaseSessionFragment(R.layout.fragment_chat) {

    override val screenName: ScreenName
        get() = ScreenName.SCREEN_CONTENT

    private val binding by FragmentViewBindingProperty(FragmentChatBinding::bind)

    /**
     * Main-thread handler used to defer the insets layout work to a later pass; it holds at most
     * the latest posted runnable and is cleared in onDestroyView.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Obtained from the activity's ViewModelProvider in onViewCreated, so it is scoped to the
     * activity rather than to this fragment's view.
     */
    private lateinit var viewModel: VmChat
    private lateinit var adapter: MessagesListAdapter<Message>

    /**
     * True while the user types: the divider gets connectButtonColor and the send button the
     * normal sent icon. False restores the outgoing background colour and the default send icon;
     * called on submit and when typing stops on an empty field.
     */
    private fun highlightLine(highlight: Boolean) {
        if (highlight) {
            binding.view.setBackgroundColor(requireContext().getColor(R.color.connectButtonColor))
            binding.input.button.background =
                ResourceUtils.getDrawable(
                    requireContext(),
                    R.drawable.chat_sent_message_icon_normal
                )
        } else {
            binding.view.setBackgroundColor(requireContext().getColor(R.color.colorChatOutgoingBackground))
            binding.input.button.background =
                ResourceUtils.getDrawable(requireContext(), R.drawable.chat_send_message_icon)
        }
    }

    /**
     * Only an offset of zero, meaning no keyboard space is reserved, moves the input back; the
     * view check keeps binding access away from a fragment without a view.
     */
    private fun onBottomOffsetUpdated(offset: Int) {
        if (view != null && offset == 0) {
            maybeMoveContentDown(this)
        }
    }

    private fun maybeMoveContentDown(fragment: ChatFragment) {
        // A translationY of zero is the input's resting position, so there is nothing to animate.
        if (fragment.binding.input.translationY == 0f) {
            // already down
            return
        }

        // Animates the input back to its resting position on a hardware layer.
        fragment.binding.input.animate()
            .translationY(0f)
            .withLayer()

        fragment.binding.input.animate()
            .translationY(0f)
            .withLayer()
    }

    /**
     * Runs on each DAO emission and rebuilds the whole list: the adapter is cleared and every
     * non-hidden record is added again.
     */
    private fun onMessagesLoaded(messages: List<ChatRecord>) {
        if (messages.isEmpty()) {
            binding.emptyGroup.visibility = View.VISIBLE
            adapter.clear()
            adapter.notifyDataSetChanged()
        } else {
            adapter.clear()

            for (message in messages) {
                // Hidden records are skipped, so a list of only hidden records still leaves the
                // adapter empty and the empty group visible.
                if (message.hidden) continue

                val rawText = message.text
                val text = if (rawText != null && rawText.isNotEmpty()) {
                    // Convert HTML message to human readable string
                    val htmlTmp = rawText.replace("&amp;", "&")
                    val htmlText = htmlTmp.replace("&nbsp;", "\n")
                    htmlText.replace("&nbsp", "\n")
                } else {
                    ""
                }

                val date = viewModel.getDateFromString(message.time)
                val author = message.author

                // The author serves as both the user id and, via toString, the display name; the
                // adapter compares that id with the sender id to pick incoming or outgoing
                // layouts.
                adapter.addToStart(
                    object : Message(
                        null,
                        text,
                        date,
                        object : User(author, author.toString()) {}
                    ) {}, true
                )
            }
            // Checked after the loop because hidden records may have left nothing to show.
            if (adapter.isEmpty()) {
                binding.emptyGroup.visibility = View.VISIBLE
            } else {
                binding.emptyGroup.visibility = View.GONE
            }
            adapter.notifyDataSetChanged()
        }
    }

    private fun prepareMessageList() {
        // Starts from chatkit's default holders and app layouts for date headers, text and image
        // messages, then swaps in a custom holder and layout for incoming text only.
        val config = MessageHolders().apply {
            customContentTypes = ArrayList()
            dateHeaderHolder = DefaultDateHeaderViewHolder::class.java
            dateHeaderLayout = R.layout.item_date_header
            incomingTextConfig = MessageHolders.HolderConfig(
                DefaultIncomingTextMessageViewHolder::class.java,
                R.layout.item_incoming_text_message
            )
            outcomingTextConfig = MessageHolders.HolderConfig(
                DefaultOutcomingTextMessageViewHolder::class.java,
                R.layout.item_outcoming_text_message
            )
            incomingImageConfig = MessageHolders.HolderConfig(
                DefaultIncomingImageMessageViewHolder::class.java,
                R.layout.item_incoming_image_message
            )
            outcomingImageConfig = MessageHolders.HolderConfig(
                DefaultOutcomingImageMessageViewHolder::class.java,
                R.layout.item_outcoming_image_message
            )

            // custom ViewHolder for messages
            incomingTextConfig.holder = CustomIncomingTextMessageViewHolder::class.java
            incomingTextConfig.layout = R.layout.chat_incoming_message_layout
        }

        // The preference store's name is the sender id for the adapter; messages whose user id
        // equals it are drawn as outgoing. The cast throws if the storage is another type.
        val currentUserId = (viewModel.sessionDataStorage as PreferenceStore).name

        // No image loader is passed, so image messages get no loader to fetch their pictures.
        adapter = MessagesListAdapter(currentUserId, config, null)
        binding.messagesList.setAdapter(adapter)
    }

    /**
     * Only the two chat data signal types reach the list; every other signal is just logged with
     * its id.
     */
    private fun processEvent(incomingSignal: IncomingSignal) {
        when(incomingSignal) {
            is IncomingSignal.IncomingChatData -> {
                processIncomingChatMessage(incomingSignal)
            }

            is IncomingSignal.IncomingPrivateChatData -> {
                processIncomingPrivateChatMessage(incomingSignal)
            }

            else -> {
                LoggerHolder.log("Unused signal ${incomingSignal.signalId}")
            }
        }
    }

    private fun processIncomingChatMessage(chatData: IncomingSignal.IncomingChatData) {
        val messageText = chatData.text
        val date = viewModel.getDateFromString(chatData.time)
        val userId = chatData.author
        // Public chat names join author and user details with a space, e.g. author "u1" and
        // details "guest" give "u1 guest".
        val name = "${chatData.author} ${chatData.userDetails}"
        adapter.addToStart(
            object : Message(
                null,
                messageText,
                date,
                object : User(userId, name) {}
            ) {}, true
        )
    }

    private fun processIncomingPrivateChatMessage(chatData: IncomingSignal.IncomingPrivateChatData) {
        val messageText = chatData.text
        val date = viewModel.getDateFromString(chatData.time)
        val userId = chatData.author
        // Private chat messages show the bare author as the name.
        val name = chatData.author
        adapter.addToStart(
            object : Message(
                null,
                messageText,
                date,
                object : User(userId, name) {}
            ) {}, true
        )
    }

    override fun onDestroyView() {
        // A layout pass still pending from an insets dispatch must not run without the view.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Listens for insets on the root view. It takes the IME bottom inset and falls back to the
     * navigation bar inset when that is zero, then cancels any pending runnable so only the latest
     * dispatch does layout work.
     */
    private fun updateRequiredMargins() {
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.root
        ) { _, windowInsets ->
            var realHeight = windowInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            var navigationBarHeight = realHeight
            val navigationBarsInset =
                windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            if (navigationBarHeight == 0) {
                navigationBarHeight = navigationBarsInset
            }
            if (navigationBarHeight == 0) {
                navigationBarHeight = windowInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            }
            handler.removeCallbacksAndMessages(null)
            val finalNavigationBarHeight = navigationBarHeight
            handler.post {
                // Animates the change only when the keyboard inset is positive, the padding view
                // is over twice its minimum height, or a fallback height is positive; otherwise
                // the resize jumps.
                if (realHeight > 0 || binding.bottomPaddingView.height > binding.bottomPaddingView.minimumHeight * 2 || finalNavigationBarHeight > 0) {
                    val autoTransition: Transition = AutoTransition()
                    autoTransition.setDuration(150L)
                    TransitionManager.beginDelayedTransition(binding.root, autoTransition)
                }
                // The IME height is read again from the decor view's root insets at run time; the
                // !! throws if no root insets are available.
                val decorView = requireActivity().window.decorView
                val imeHeight = ViewCompat.getRootWindowInsets(
                    decorView
                )!!.getInsets(WindowInsetsCompat.Type.ime()).bottom
                val resources = requireContext().resources
                val identifier =
                    resources.getIdentifier("config_navBarInteractionMode", "integer", "android")
                // 0: three-button, 1: two-button, 2: gesture navigation
                val navigationMode = if (identifier > 0) resources.getInteger(identifier) else 0
                // Gesture mode divides the IME height by 1.35, modes 0 and 1 by 1.54, and any
                // other mode scales the dispatched height instead. For example an IME height of
                // 540 gives 400 in gesture mode and ceil(350.6) = 351 in mode 0.
                if (navigationMode == 2) {
                    realHeight = Math.ceil(imeHeight / 1.35).roundToInt()
                } else realHeight =
                    if (navigationMode == 0 || navigationMode == 1) {
                        Math.ceil(imeHeight / 1.54).roundToInt()
                    } else {
                        Math.ceil(realHeight / 1.54).roundToInt()
                    }
                val paddingView = binding.bottomPaddingView
                val layoutParams = paddingView.layoutParams as ViewGroup.LayoutParams
                // Height excludes the minimum height while the bottom padding uses the full value;
                // with realHeight 351 and a minimum of 20 the height becomes 331.
                layoutParams.height = realHeight - binding.bottomPaddingView.minimumHeight
                paddingView.layoutParams = layoutParams
                binding.bottomPaddingView.setPadding(
                    binding.bottomPaddingView.paddingLeft,
                    binding.bottomPaddingView.paddingTop,
                    binding.bottomPaddingView.paddingRight,
                    realHeight
                )
                // A zero result sends the input back down through maybeMoveContentDown.
                onBottomOffsetUpdated(realHeight)
                // When space is reserved but the keyboard is not reported visible, it is opened on
                // the input, provided the view still exists.
                if (realHeight > 0 && !KeyboardHelper.isKeyboardVisible(this@ChatFragment)) {
                    if (view != null) {
                        KeyboardHelper.showKeyboard(binding.input)
                    }
                }
            }
            windowInsets
        }
    }

    override fun showParticipantsList() {}

    /**
     * The confirmation fragment is never shown from this screen.
     */
    override fun shouldWeShowConfirmationFragment(): Boolean {
        return false
    }

    override fun stopStreaming() {
    }

    fun goToLogin(title: String, message: String) {
        TODO("Not yet implemented")
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Activity scope lets this fragment share the view model with others in the same activity.
        viewModel = ViewModelProvider(requireActivity())[VmChat::class.java]

        lifecycleScope.launch {
            // Observed with the view lifecycle so events stop when the view is destroyed; a null
            // value would throw at the !!.
            viewModel._chatFlow.observe(viewLifecycleOwner) {
                processEvent(it!!)
            }
        }

        binding.input.setInputListener(object : MessageInput.InputListener {
            // Clears the typing highlight, encodes each newline as &nbsp; (so "hi" newline "all"
            // is sent as "hi&nbsp;all") and sends with the role "moderator". Returning true tells
            // MessageInput the input was accepted.
            override fun onSubmit(input: CharSequence?): Boolean {
                highlightLine(false)
                var chatMessage = input.toString()
                // Change all line endings to &nbsp;
                chatMessage = if (chatMessage.isEmpty()) "" else chatMessage.replace("\n", "&nbsp;")
                viewModel.sendChatMessage(chatMessage, "moderator")
                return true
            }

        })

        binding.input.setTypingListener(object : MessageInput.TypingListener {
            override fun onStartTyping() {
                highlightLine(true)
            }

            // A paused typist keeps the highlight; it is dropped only when the field is empty.
            override fun onStopTyping() {
                val currentTextLength = binding.input.inputEditText.text.length
                if (currentTextLength == 0) {
                    highlightLine(false)
                }
            }
        })

        // The empty state shows until onMessagesLoaded decides otherwise.
        binding.emptyGroup.visibility = View.VISIBLE

        viewModel.setChatMessageFlow(viewModel._chatMessageFlow)
        viewModel.setBinding(binding, this)

        updateRequiredMargins()
        // Must come before the DAO observer below, since onMessagesLoaded uses the adapter.
        prepareMessageList()

        viewModel.database.chatDao().getChatMessages().asLiveData().observe(viewLifecycleOwner) {
            onMessagesLoaded(it)
        }
        // Called after the DAO observer is registered.
        viewModel.loadChatHistory()
    }
}
