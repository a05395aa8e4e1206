// Stand-in for chatkit's MessageInput (not served): a text field and a send button. The send button
// hands the text to the InputListener and clears the field when it accepts it; the TypingListener
// hears typing start on the first change and stop 1.5 s after the last, as chatkit's does.
// Written from the app's callers (ChatFragment).
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class MessageInput extends LinearLayout {

    public interface InputListener {
        boolean onSubmit(CharSequence input);
    }

    public interface TypingListener {
        void onStartTyping();

        void onStopTyping();
    }

    private final EditText messageInput;
    private final ImageButton messageSendButton;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InputListener inputListener;
    private TypingListener typingListener;
    private boolean isTyping;

    private final Runnable typingTimerRunnable = () -> {
        if (isTyping) {
            isTyping = false;
            if (typingListener != null) typingListener.onStopTyping();
        }
    };

    public MessageInput(Context context) {
        this(context, null);
    }

    /**
     * The children are built in code and attrs reach only LinearLayout in this stub, unlike
     * chatkit, which inflates its own layout, styles the field and buttons from its attributes and
     * can show an attachment button.
     */
    public MessageInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        messageInput = new EditText(context);
        messageSendButton = new ImageButton(context);
        addView(messageInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(messageSendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        messageSendButton.setOnClickListener(v -> {
            CharSequence input = messageInput.getText();
            if (inputListener != null && inputListener.onSubmit(input)) {
                messageInput.setText("");
            }
            handler.removeCallbacks(typingTimerRunnable);
            handler.post(typingTimerRunnable);
        });
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                messageSendButton.setEnabled(s.length() > 0);
                if (s.length() > 0) {
                    if (!isTyping) {
                        isTyping = true;
                        if (typingListener != null) typingListener.onStartTyping();
                    }
                    handler.removeCallbacks(typingTimerRunnable);
                    // The stop delay is fixed at 1500 ms in this stub, whereas chatkit takes it
                    // from its delayTypingStatus attribute.
                    handler.postDelayed(typingTimerRunnable, 1500);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public EditText getInputEditText() {
        return messageInput;
    }

    public ImageButton getButton() {
        return messageSendButton;
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setTypingListener(TypingListener typingListener) {
        this.typingListener = typingListener;
    }
}
