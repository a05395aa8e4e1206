// Stand-in for chatkit's MessageHolders (not served): which view holder class and layout each
// kind of row uses (date header, incoming/outgoing text and image). Its fields are public because
// the app's code fills them itself, as chatkit's constructor and setIncomingTextConfig do; the
// default holders bind the ids of chatkit's layouts (messageText, messageTime), looked up by name
// in the app's resources. Written from the app's callers (ChatFragment,
// CustomIncomingTextMessageViewHolder).
package com.stfalcon.chatkit.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.models.IMessage;

import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MessageHolders {

    static final int VIEW_TYPE_DATE_HEADER = 130;
    static final int VIEW_TYPE_TEXT_MESSAGE = 131;

    public Class<? extends BaseViewHolder<Date>> dateHeaderHolder;
    public int dateHeaderLayout;
    public HolderConfig incomingTextConfig;
    public HolderConfig outcomingTextConfig;
    public HolderConfig incomingImageConfig;
    public HolderConfig outcomingImageConfig;
    /**
     * getHolder never reads this list, so custom content types get no holder of their own. Chatkit
     * builds rows for the content types registered with it.
     */
    public List<Object> customContentTypes = new ArrayList<>();

    RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_DATE_HEADER:
                return newHolder(parent, dateHeaderLayout, dateHeaderHolder, null);
            case VIEW_TYPE_TEXT_MESSAGE:
                return newHolder(parent, incomingTextConfig.layout, incomingTextConfig.holder, incomingTextConfig.payload);
            default:
                // Every view type except the date header and incoming text falls through to the
                // outgoing text holder, including image and custom types. Chatkit picks the image
                // and custom holders for those types.
                return newHolder(parent, outcomingTextConfig.layout, outcomingTextConfig.holder, outcomingTextConfig.payload);
        }
    }

    private RecyclerView.ViewHolder newHolder(ViewGroup parent, int layout, Class<?> holderClass, Object payload) {
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        try {
            Constructor<?> constructor = holderClass.getDeclaredConstructor(View.class, Object.class);
            constructor.setAccessible(true);
            return (RecyclerView.ViewHolder) constructor.newInstance(v, payload);
        } catch (NoSuchMethodException e) {
            try {
                Constructor<?> constructor = holderClass.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                return (RecyclerView.ViewHolder) constructor.newInstance(v);
            } catch (Exception e2) {
                throw new UnsupportedOperationException("Can't create " + holderClass, e2);
            }
        } catch (Exception e) {
            throw new UnsupportedOperationException("Can't create " + holderClass, e);
        }
    }

    static TextView findText(View itemView, String idName) {
        // Ids are looked up by name in the app's resources. A layout that lacks the id leaves the
        // view null, and the row shows no text. Chatkit binds its own ids directly.
        int id = itemView.getResources().getIdentifier(idName, "id", itemView.getContext().getPackageName());
        return id == 0 ? null : (TextView) itemView.findViewById(id);
    }

    @SuppressWarnings("rawtypes")
    public static class HolderConfig {
        public Class<? extends BaseViewHolder> holder;
        public int layout;
        public Object payload;

        public HolderConfig(Class<? extends BaseViewHolder> holder, int layout) {
            this.holder = holder;
            this.layout = layout;
        }

        public HolderConfig(Class<? extends BaseViewHolder> holder, int layout, Object payload) {
            this(holder, layout);
            this.payload = payload;
        }
    }

    public abstract static class BaseViewHolder<DATA> extends RecyclerView.ViewHolder {
        protected Object payload;

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public BaseViewHolder(View itemView, Object payload) {
            super(itemView);
            this.payload = payload;
        }

        public abstract void onBind(DATA data);
    }

    /** A message row: the time under it (chatkit's messageTime). */
    public static class BaseMessageViewHolder<MESSAGE extends IMessage> extends BaseViewHolder<MESSAGE> {
        protected TextView time;

        public BaseMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
            time = findText(itemView, "messageTime");
        }

        @Override
        public void onBind(MESSAGE message) {
            if (time != null && message.getCreatedAt() != null) {
                time.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(message.getCreatedAt()));
            }
        }
    }

    /** A text row: the text (chatkit's messageText). */
    public static class IncomingTextMessageViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {
        protected TextView text;

        public IncomingTextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
            text = findText(itemView, "messageText");
        }

        @Override
        public void onBind(MESSAGE message) {
            super.onBind(message);
            if (text != null) text.setText(message.getText());
        }
    }

    public static class OutcomingTextMessageViewHolder<MESSAGE extends IMessage> extends IncomingTextMessageViewHolder<MESSAGE> {
        public OutcomingTextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
        }
    }

    public static class IncomingImageMessageViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {
        /**
         * This holder binds only the time: the stub has no image view and calls no ImageLoader.
         * Chatkit's image holders load the image through the adapter's ImageLoader.
         */
        public IncomingImageMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
        }
    }

    public static class OutcomingImageMessageViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {
        public OutcomingImageMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
        }
    }

    public static class DefaultIncomingTextMessageViewHolder extends IncomingTextMessageViewHolder<IMessage> {
        public DefaultIncomingTextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
        }
    }

    public static class DefaultOutcomingTextMessageViewHolder extends OutcomingTextMessageViewHolder<IMessage> {
        public DefaultOutcomingTextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
        }
    }

    public static class DefaultIncomingImageMessageViewHolder extends IncomingImageMessageViewHolder<IMessage> {
        public DefaultIncomingImageMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
        }
    }

    public static class DefaultOutcomingImageMessageViewHolder extends OutcomingImageMessageViewHolder<IMessage> {
        public DefaultOutcomingImageMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
        }
    }

    /** The date header row: the day (chatkit's messageText in item_date_header). */
    public static class DefaultDateHeaderViewHolder extends BaseViewHolder<Date> {
        protected TextView text;

        public DefaultDateHeaderViewHolder(View itemView) {
            super(itemView);
            text = findText(itemView, "messageText");
        }

        @Override
        public void onBind(Date date) {
            if (text != null) text.setText(new SimpleDateFormat("d MMMM yyyy", Locale.getDefault()).format(date));
        }
    }
}
