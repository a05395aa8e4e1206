/*
 * Shows an incoming chat message in a row view. The constructor finds the sender-name and text
 * views once, and each onBind lets the base ChatKit holder bind first and then writes the sender's
 * name and the message text into those two views.
 */
package com.lorvotix.seltarix.main.ui.fragments.chats.chatholders;

import app.core.Checks;

import android.view.View;
import android.widget.TextView;

import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.main.ui.fragments.chats.models.Message;
import com.lorvotix.seltarix.main.ui.fragments.chats.models.User;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.stfalcon.chatkit.messages.MessageHolders;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class CustomIncomingTextMessageViewHolder extends MessageHolders.IncomingTextMessageViewHolder<Message> {

    @NotNull
    private final TextView username;

    @NotNull
    private final TextView messageText;

    @Override
    public void onBind(@NotNull Message message) {
        Checks.checkNotNullParameter(message, "message");
        // The base binding runs first, so the two setText calls below are applied after whatever
        // it sets.
        super.onBind(message);
        TextView textView = this.username;
        User user = message.getUser();
        // A message without a user gets a null name, which TextView shows as empty text.
        textView.setText(user != null ? user.getName() : null);
        this.messageText.setText(message.getMessageText());
    }

    public CustomIncomingTextMessageViewHolder(@NotNull View itemView, @Nullable Object obj) {
        super(itemView, obj);
        Checks.checkNotNullParameter(itemView, "itemView");
        // The item layout must contain views with ids messageName and messageText. Both are looked
        // up once per holder, not on every bind.
        View findViewById = itemView.findViewById(R.id.messageName);
        Checks.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.username = (TextView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.messageText);
        Checks.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.messageText = (TextView) findViewById2;
    }
}
