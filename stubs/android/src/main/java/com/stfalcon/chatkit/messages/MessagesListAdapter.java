// Stand-in for chatkit's MessagesListAdapter (not served): the messages, newest first, with a date
// header before each day's first message; the author's own messages (senderId) use the outgoing
// holders. Written from the app's callers (ChatFragment): addToStart, clear, isEmpty.
package com.stfalcon.chatkit.messages;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MessagesListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final List<Object> items = new ArrayList<>();
    private final String senderId;
    private final MessageHolders holders;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * The imageLoader is ignored in this stub, so no avatar or image is ever loaded, unlike
     * chatkit, which hands it to its holders.
     */
    public MessagesListAdapter(String senderId, MessageHolders holders, ImageLoader imageLoader) {
        this.senderId = senderId;
        this.holders = holders;
    }

    void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void addToStart(MESSAGE message, boolean scroll) {
        boolean isNewMessageToday = !isPreviousSameDate(message.getCreatedAt());
        if (isNewMessageToday) {
            items.add(0, message.getCreatedAt() != null ? message.getCreatedAt() : new Date());
        }
        items.add(0, message);
        notifyItemRangeInserted(0, isNewMessageToday ? 2 : 1);
        if (layoutManager != null && scroll) {
            layoutManager.scrollToPosition(0);
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    private boolean isPreviousSameDate(Date date) {
        if (items.isEmpty() || !(items.get(0) instanceof IMessage)) return false;
        Date previous = ((IMessage) items.get(0)).getCreatedAt();
        if (previous == null || date == null) return previous == date;
        Calendar a = Calendar.getInstance();
        a.setTime(previous);
        Calendar b = Calendar.getInstance();
        b.setTime(date);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (!(item instanceof IMessage)) return MessageHolders.VIEW_TYPE_DATE_HEADER;
        IMessage message = (IMessage) item;
        boolean outgoing = message.getUser() != null && senderId != null && senderId.equals(message.getUser().getId());
        // Every message is typed as text here, negated when outgoing; chatkit also gives image
        // messages with a URL, and registered custom content, their own types.
        return outgoing ? -MessageHolders.VIEW_TYPE_TEXT_MESSAGE : MessageHolders.VIEW_TYPE_TEXT_MESSAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return holders.getHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MessageHolders.BaseViewHolder<Object>) holder).onBind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
