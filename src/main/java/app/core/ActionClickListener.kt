package app.core

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvotix.seltarix.app.CompleteUpdateAction
import com.lorvotix.seltarix.main.roles.speaker.StreamingOption
import io.branch.referral.validators.IntegrationValidatorDialogRowItem
import kotlin.jvm.internal.Ref

/** Click listener that runs one of several handlers, chosen by [action]. */
class ActionClickListener(val action: Int, val target: Any, val argument: Any) :
    View.OnClickListener {
    /**
     * target and argument are cast by action with no check, so a mismatched pairing throws
     * ClassCastException on click.
     */
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val holder = target as LanguageRowHolder
                val languageAdapter = argument as LanguageAdapter
                val adapterPos = holder.absoluteAdapterPosition
                // A detached holder reports NO_POSITION; the click is then dropped rather than
                // indexing languages with -1.
                if (adapterPos != RecyclerView.NO_POSITION) {
                    languageAdapter.clickListener.invoke(languageAdapter, languageAdapter.languages[adapterPos])
                }
            }

            1 -> {
                val holder = target as LanguageViewHolder
                val languageAdapter = argument as LanguageListAdapter
                val adapterPos = holder.absoluteAdapterPosition
                if (adapterPos != RecyclerView.NO_POSITION) {
                    languageAdapter.clickListener.invoke(languageAdapter, languageAdapter.languages[adapterPos])
                }
            }

            2 -> {
                val baseSessionFragment = target as BaseSessionFragment
                val eventservice = argument as EventService
                // Exactly one modal event is posted per click, chosen by rmtcFragment.
                if (baseSessionFragment.rmtcFragment) {
                    eventservice.post(ShowRmtcModal())
                } else {
                    eventservice.post(ShowDefaultModal())
                }

            }

            3 -> {
                val binding = target as ChoiceBinding
                val choiceFragment = argument as ChoiceFragment
                val streamingOptionAny =
                    when (binding.streamingOptionsGroup.checkedRadioButtonId) {
                        binding.audioOption.id -> StreamingOption.Audio
                        binding.audioVideoOption.id -> StreamingOption.AudioAndVideo
                        else -> throw IllegalStateException("Unknown checked id")
                    }
                with(choiceFragment) {
                    // The choice is stored under "streamingOptionsSave" before n is called.
                    FragmentResultUtils.setResult(
                        BundleUtils.bundleOf("selectedOption" to streamingOptionAny),
                        choiceFragment, "streamingOptionsSave",
                    )
                    n(
                        false,
                        false,
                    )
                }

            }

            4 -> {
                val holder = target as LanguageHolder
                val languageAdapter = argument as LanguageAdapter2
                val adapterPos = holder.absoluteAdapterPosition
                if (adapterPos != RecyclerView.NO_POSITION) {
                    // The item at this position must be a DynamicListModel, or the cast throws.
                    languageAdapter.clickHandler.invoke(languageAdapter, (languageAdapter.items[adapterPos] as DynamicListModel).language)
                }
            }

            5 -> {
                val itemClicked = target as IntegrationValidatorDialogRowItem
                val context = argument as Context
                val builder = AlertDialog.Builder(context)
                builder.setMessage("null\n")
                val linkView = TextView(context)
                linkView.movementMethod = LinkMovementMethod.getInstance()
                linkView.gravity = 1
                linkView.text = Html.fromHtml("<a href=null</a>")
                builder.setView(linkView)
                builder.setCancelable(false)
                builder.setPositiveButton("OK", OkButtonListener())
                builder.create().show()
            }

            6 -> {
                val adapter = target as MessageAdapter
                (argument as MessageViewHolder).item as MessageItem
            }

            7 -> {
                val dialog = target as InviteQrDialog
                val qrCode = argument as Bitmap
                dialog.shareQrCode(qrCode)
            }

            8 -> {
                val bottomSheetLayout = target as BottomSheetLayout
                val onClickListener = argument as View.OnClickListener
                // The wrapped listener gets the same view first; the sheet is dismissed with event
                // 1 only after it returns.
                onClickListener.onClick(v)
                bottomSheetLayout.dismissWithEvent(1)
            }

            9 -> {
                val bottomSheetLayout = target as BottomSheetLayout
                val onConfirm = argument as CompleteUpdateAction
                // Unlike action 8, the sheet is dismissed with event 3 before the update action
                // runs.
                bottomSheetLayout.dismissWithEvent(3)
                onConfirm.invoke()
            }

            else -> {
                // Any action outside 0 to 9 lands here.
                val isExpanded = target as Ref.BooleanRef
                val holder = argument as ExpandableRowHolder
                // Each click flips the shared flag: expanded shows every line at weight 4,
                // collapsed shows one line at weight 2.
                isExpanded.element = !isExpanded.element
                ((holder.answerText as TextView).layoutParams as LinearLayout.LayoutParams).weight = if (isExpanded.element) 4f else 2f
                (holder.answerText as TextView).maxLines = if (isExpanded.element) Int.MAX_VALUE else 1
            }
        }
    }
}
