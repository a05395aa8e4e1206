/*
 * Routes a view click to one of many target-specific actions, chosen by the integer id given at
 * construction. The target's runtime type must match what that id's branch casts to, or the click
 * throws ClassCastException. Many branches only invoke an optional callback stored on the target
 * and skip it when that callback is null. Others clear text fields, toggle password masking, send
 * fragment results, navigate or open a URL. Any id outside 0 to 19 falls to the default branch,
 * which treats the target as WidgetSettings.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.i;

import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.authorization.ui.buttons.UpdateRoomDataButton;
import com.lorvotix.seltarix.authorization.ui.roomlist.RoomListFragment;
import com.lorvotix.seltarix.core.ui.view.SearchView;
import com.lorvotix.seltarix.main.ui.buttons.BaseControlButton$FullscreenState;
import com.lorvotix.seltarix.main.ui.buttons.ButtonFullscreenMode;
import com.lorvotix.seltarix.main.ui.buttons.ButtonMute;
import com.lorvotix.seltarix.main.ui.buttons.ButtonSubtitles;
import com.lorvotix.seltarix.main.ui.languages.DynamicLanguageBottomDialogFragment;
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList;
import com.lorvotix.seltarix.main.ui.polls.WidgetPollResultAnswersList;
import com.lorvotix.seltarix.main.ui.polls.WidgetPolls;
import com.lorvotix.seltarix.main.ui.settings.WidgetSettings;
import com.lorvotix.seltarix.main.ui.views.CaptioningWidget;

import kotlin.reflect.KFunction;

public final class ClickHandler implements View.OnClickListener {

   /**
    * Selects the branch in onClick. The values 0 to 19 have their own cases, and every other value
    * is handled as a WidgetSettings cancel click.
    */
   public final int id;
   /**
    * The object the chosen branch acts on. It is cast per id, so the pairing of id and target type
    * is fixed by whoever creates the handler.
    */
   public final Object target;

   public ClickHandler(int id, Object target) {
      this.id = id;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      switch(this.id) {
         case 0: {
            ButtonFullscreenMode mode = (ButtonFullscreenMode) this.target;
            // The button's state is only read here, not changed. A click in the Default state asks
            // for fullscreen through the on callback, and any other state uses the off callback.
            if (mode.getCurrentState() == BaseControlButton$FullscreenState.Default) {
               Action onToggleOn = mode.onToggleFullscreenModeOn;
               if (onToggleOn != null) {
                  onToggleOn.invoke();
               }
            } else {
               Action onToggleOff = mode.onToggleFullscreenModeOff;
               if (onToggleOff != null) {
                  onToggleOff.invoke();
               }
            }
            break;
         }
         case 1: {
            ButtonMute mute = (ButtonMute) this.target;
            // The state is logged before toggleState, so the log shows the state the click started
            // from.
            AppLog.logger.debug("ButtonMute onCLickListener currentMuteState:" + mute.currentMuteState);
            // The toggle runs before the check, so the callback matches the new state. For
            // example, Unmuted toggles to Muted and onMuted is invoked.
            mute.toggleState();
            if (mute.currentMuteState == ButtonMute.MuteState.Muted) {
               Action onMuted = mute.onMuted;
               if (onMuted != null) {
                  onMuted.invoke();
               }
            } else {
               Action onUnmuted = mute.onUnmuted;
               if (onUnmuted != null) {
                  onUnmuted.invoke();
               }
            }
            break;
         }
         case 2: {
            ButtonSubtitles subtitles = (ButtonSubtitles) this.target;
            Logger logger = AppLog.logger;
            logger.debug("ButtonSubtitles onCLickListener currentSubtitlesState:" + subtitles.currentSubtitlesState);
            // A tap while On turns subtitles off, a tap while Off turns them on: the callback runs
            // first, then the state, drawable and content description are updated.
            if (subtitles.currentSubtitlesState == ButtonSubtitles.Subtitles.On) {
               Action onSubtitlesOff = subtitles.onSubtitlesOff;
               if (onSubtitlesOff != null) {
                  onSubtitlesOff.invoke();
               }
               subtitles.currentSubtitlesState = ButtonSubtitles.Subtitles.Off;
               subtitles.refreshDrawableState();
               // The description set here uses the string named for the opposite state, so after
               // switching off it holds the subtitles-on text.
               subtitles.setContentDescription(subtitles.getContext().getString(R.string.cd_btn_subtitles_subtitles_on));
               break;
            }
            // This log line is reached only on the Off-to-On path, because the On branch breaks
            // out of the switch first.
            logger.debug("ButtonSubtitles setSubtitlesOn currentSubtitlesState:" + subtitles.currentSubtitlesState);
            Action onSubtitlesOn = subtitles.onSubtitlesOn;
            if (onSubtitlesOn != null) {
               onSubtitlesOn.invoke();
            }
            subtitles.currentSubtitlesState = ButtonSubtitles.Subtitles.On;
            subtitles.refreshDrawableState();
            subtitles.setContentDescription(subtitles.getContext().getString(R.string.cd_btn_subtitles_subtitles_off));
            break;
         }
         // The widget handles the click itself, and this handler adds nothing around it.
         case 3:
            ((CaptioningWidget) this.target).handleActionClick();
            break;
         case 4: {
            ClearTextIconDelegate delegate = (ClearTextIconDelegate) this.target;
            EditText editText = delegate.editText;
            // With no edit text attached, nothing happens. With a null Editable the clear is
            // skipped, but the icon is still refreshed.
            if (editText != null) {
               Editable text = editText.getText();
               if (text != null) {
                  text.clear();
               }

               delegate.refreshIconState();
            }
            break;
         }
         case 5: {
            i dialog = (NetworkQualityDialog) this.target;
            dialog.m();
            break;
         }
         case 6: {
            i dialog = (StreamingOptionsDialog) this.target;
            // An empty Bundle is sent under the key "streamingOptionsCancel", so the result
            // carries no extras. It is sent before n is called on the dialog.
            Bundle bundle = Bundle.EMPTY;
            CommonUtils.checkNotNullExpressionValue(bundle, "EMPTY");
            SharedHelpers.setFragmentResult(bundle, dialog, "streamingOptionsCancel");
            dialog.n(false, false);
            break;
         }
         case 7:
            ((ClosablePanel) this.target).close();
            break;
         case 8: {
            DynamicLanguageBottomDialogFragment dialog = (DynamicLanguageBottomDialogFragment) this.target;
            EditText searchField = dialog.searchField;
            // A missing search field is reported as an uninitialized-property error, and nothing
            // is cleared.
            if (searchField == null) {
               CommonUtils.throwUninitializedProperty("editTextSearch");
               throw null;
            }

            searchField.getText().clear();
            // The query is reset to an empty string before the adapter is refilled, so
            // buildLanguageItems builds the items with an empty query.
            dialog.searchQuery = "";
            DynamicLanguageAdapter adapter = dialog.adapter;
            if (adapter != null) {
               adapter.items = dialog.buildLanguageItems();
               adapter.refreshItems();
            }
            break;
         }
         case 9: {
            ConfirmationDialog dialog = (ConfirmationDialog) this.target;
            // Once the dialog's state has been saved, the click does nothing, and neither the
            // result nor the n call happens.
            if (!dialog.isStateSaved()) {
               dialog.sendResult();
               dialog.n(false, false);
            }
            break;
         }
         case 10:
            ((com.google.android.material.datepicker.g) this.target).t();
            break;
         case 11: {
            ResultDialog dialog = (ResultDialog) this.target;
            // Uses the same saved-state guard as the confirmation dialog, with the result sent
            // before n is called.
            if (!dialog.isStateSaved()) {
               dialog.sendResult();
               dialog.n(false, false);
            }
            break;
         }
         case 12: {
            PasswordToggleDelegate delegate = (PasswordToggleDelegate) this.target;
            TextView editText = delegate.editText;
            if (editText != null) {
               // The caret end is read before the transformation method changes and is restored
               // afterwards. A negative value is not restored.
               int selectionEnd = editText.getSelectionEnd();
               TextView current = delegate.editText;
               // The password is shown only when it is currently masked by a
               // PasswordTransformationMethod. Any other method, including none, switches to
               // masking.
               if (current != null && current.getTransformationMethod() instanceof PasswordTransformationMethod) {
                  delegate.editText.setTransformationMethod(null);
               } else {
                  delegate.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
               }

               if (selectionEnd >= 0) {
                  delegate.editText.setSelection(selectionEnd);
               }

               delegate.refreshIconState();
            }
            break;
         }
         case 13: {
            RoomListFragment fragment = (RoomListFragment) this.target;
            // The navigator is looked up for the authorization flow and then navigates to
            // R.id.login with no arguments or options.
            NavigationUtils.findNavigator(fragment, FlowNavigators.forFlow(AuthorizationFlow.Companion)).navigate(R.id.login, null, null);
            break;
         }
         case 14:
            ((SearchView) this.target).searchEditText.getText().clear();
            break;
         case 15: {
            LinkDialog dialog = (LinkDialog) this.target;
            // The dialog is closed before a VIEW intent is started for its url, parsed with
            // Uri.parse.
            dialog.closeDialog();
            dialog.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(dialog.url)));
            break;
         }
         case 16: {
            RoomInfoFragment fragment = (RoomInfoFragment) this.target;
            UpdateRoomDataButton button = fragment.updateRoomButton;
            if (button == null) {
               CommonUtils.throwUninitializedProperty("updateRoomButton");
               throw null;
            }

            // The click acts as a toggle. While Updating, the button returns to idle. Otherwise
            // the button is set to updating, the update callback runs and the button is disabled.
            // Each access re-reads the field and checks that it is initialized.
            if (button.getCurrentState() == UpdateRoomDataButton.UpdateState.Updating) {
               UpdateRoomDataButton updateButton = fragment.updateRoomButton;
               if (updateButton == null) {
                  CommonUtils.throwUninitializedProperty("updateRoomButton");
                  throw null;
               }

               updateButton.setIdle();
            } else {
               UpdateRoomDataButton updateButton = fragment.updateRoomButton;
               if (updateButton == null) {
                  CommonUtils.throwUninitializedProperty("updateRoomButton");
                  throw null;
               }

               updateButton.setUpdating();
               KFunction onUpdateRoom = fragment.onUpdateRoom;
               if (onUpdateRoom != null) {
                  ((Action) onUpdateRoom).invoke();
               }

               View buttonView = fragment.updateRoomButton;
               if (buttonView == null) {
                  CommonUtils.throwUninitializedProperty("updateRoomButton");
                  throw null;
               }

               buttonView.setEnabled(false);
            }
            break;
         }
         case 17: {
            Action onCancel = ((WidgetLanguageList) this.target).onCancelClicked;
            if (onCancel != null) {
               onCancel.invoke();
            }
            break;
         }
         case 18: {
            Action onBack = ((WidgetPollResultAnswersList) this.target).onBackButtonClicked;
            if (onBack != null) {
               onBack.invoke();
            }
            break;
         }
         case 19: {
            WidgetPolls polls = (WidgetPolls) this.target;
            ParamAction onCancel = polls.onCancelClicked;
            // Unlike the other cancel callbacks, this one receives the widget itself as its
            // argument. PollsState.INITIAL is then passed to the view model's state through j.
            if (onCancel != null) {
               onCancel.invoke(polls);
            }

            kotlinx.coroutines.flow.h state = polls.getViewModel().state;
            PollsState initial = PollsState.INITIAL;
            state.j(null, initial);
            break;
         }
         // Reached for every id not matched above, including negative ids and ids above 19.
         default: {
            Action onCancel = ((WidgetSettings) this.target).onCancelClicked;
            if (onCancel != null) {
               onCancel.invoke();
            }
         }
      }
   }
}
