/*
 * Drives a RecyclerView of chat items, where each MessageItem wraps either a ChatMessage or a Date
 * used as a day header. getItemViewType turns each item into a numeric code, onCreateViewHolder
 * maps that code to a layout and holder class from the MessageHolders factory, and
 * onBindViewHolder attaches click handlers before the holder binds the value. The items, factory,
 * currentUserId and clickableViews must be set before use. addMessageAtStart inserts at the top
 * and notifies observers itself.
 */
package app.core;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvotix.seltarix.main.ui.fragments.chats.models.Message;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public final class MessageAdapter extends AdapterDataObservable {
    public ArrayList items;
    public MessageHolders factory;
    public String currentUserId;
    public LinearLayoutManager layoutManager;
    public HolderListener listener;
    /**
     * Maps view ids inside a message layout to click handling; each id found in a bound message
     * view gets a ClickDelegate.
     */
    public SparseArray clickableViews;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // A ChatMessage whose user id equals currentUserId gives -131, one from another user gives
        // 131, and a Date gives 130.
        Object value = ((MessageItem) this.items.get(position)).value;
        String currentUserId = this.currentUserId;
        boolean outgoing;
        int viewType;
        if (value instanceof ChatMessage) {
            outgoing = ((ChatMessage) value).getUser().getId().contentEquals(currentUserId);
            viewType = 131;
        } else {
            outgoing = false;
            viewType = 130;
        }
        // messages sent by the current user use the negated view type
        return outgoing ? viewType * -1 : viewType;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BindableHolder holder = (BindableHolder) viewHolder;
        MessageItem item = (MessageItem) this.items.get(position);
        Object value = item.value;
        ActionClickListener clickListener = new ActionClickListener(6, this, item);
        IndexedLongClickListener longClickListener = new IndexedLongClickListener(0, this, item);
        SparseArray clickableViews = this.clickableViews;
        if (value instanceof ChatMessage) {
            SelectableMessageHolder messageHolder = (SelectableMessageHolder) holder;
            // Holders are reused across positions, so the selection flag left from an earlier item
            // is cleared on every bind.
            messageHolder.isSelected = false;
            holder.itemView.setOnLongClickListener(longClickListener);
            holder.itemView.setOnClickListener(clickListener);
            for (int index = 0; index < clickableViews.size(); index++) {
                int viewId = clickableViews.keyAt(index);
                View view = holder.itemView.findViewById(viewId);
                if (view != null) {
                    // Ids that are missing from this layout are skipped, so one registry can serve
                    // layouts that lack some of the ids.
                    view.setOnClickListener(new ClickDelegate(clickableViews, viewId, view, value));
                }
            }
        } else if (value instanceof Date) {
            MessageViewHolder dateHolder = (MessageViewHolder) holder;
        }
        // Every item, header or message, is bound last, after its listeners are set.
        holder.onBind(value);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MessageHolders factory = this.factory;
        HolderListener listener = this.listener;
        // Negative codes are outgoing messages: -132 picks the outgoing image holder and -131 the
        // outgoing text holder. Positive codes reach the switch.
        if (viewType != -132) {
            if (viewType != -131) {
                switch (viewType) {
                    case 130:
                        return MessageHolders.createViewHolder(parent, factory.dateHeaderLayout, (Class) factory.dateHeaderHolder, listener);
                    case 131: {
                        NodeResult incomingText = (NodeResult) factory.incomingTextHolder;
                        return MessageHolders.createViewHolder(parent, incomingText.layout, (Class) incomingText.holderClass, listener);
                    }
                    case 132: {
                        NodeResult incomingImage = (NodeResult) factory.incomingImageHolder;
                        return MessageHolders.createViewHolder(parent, incomingImage.layout, (Class) incomingImage.holderClass, listener);
                    }
                    // Any other code, such as -130, is rejected. A non-empty contentTypes list
                    // makes Outlines.unexpectedElement supply the thrown error instead of the
                    // IllegalStateException.
                    default: {
                        Iterator iterator = factory.contentTypes.iterator();
                        if (iterator.hasNext()) {
                            throw Outlines.unexpectedElement(iterator);
                        }
                        throw new IllegalStateException("Wrong message view type. Please, report this issue on GitHub with full stacktrace in description.");
                    }
                }
            }
            NodeResult outgoingText = (NodeResult) factory.outgoingTextHolder;
            return MessageHolders.createViewHolder(parent, outgoingText.layout, (Class) outgoingText.holderClass, listener);
        }
        NodeResult outgoingImage = (NodeResult) factory.outgoingImageHolder;
        return MessageHolders.createViewHolder(parent, outgoingImage.layout, (Class) outgoingImage.holderClass, listener);
    }

    public final void addMessageAtStart(Message message) {
        Date createdAt = message.getCreatedAt();
        ArrayList items = this.items;
        boolean sameDay;
        // Only a ChatMessage at the top is compared; if the top item is a header or the list is
        // empty, the new message always gets its own header.
        if (items.size() > 0 && ((MessageItem) items.get(0)).value instanceof ChatMessage) {
            Date lastCreatedAt = ((ChatMessage) ((MessageItem) items.get(0)).value).getCreatedAt();
            if (createdAt == null || lastCreatedAt == null) {
                throw new IllegalArgumentException("Dates must not be null");
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(createdAt);
            Calendar lastCalendar = Calendar.getInstance();
            lastCalendar.setTime(lastCreatedAt);
            // Two dates share a day when era, year and day of year match in the default time zone;
            // messages a minute apart across midnight count as different days.
            sameDay = calendar.get(Calendar.ERA) == lastCalendar.get(Calendar.ERA)
                    && calendar.get(Calendar.YEAR) == lastCalendar.get(Calendar.YEAR)
                    && calendar.get(Calendar.DAY_OF_YEAR) == lastCalendar.get(Calendar.DAY_OF_YEAR);
        } else {
            sameDay = false;
        }
        // a new day starts with a date header
        if (!sameDay) {
            // The header goes in first and the message is then inserted before it, which leaves
            // the message at position 0 and its header at 1.
            items.add(0, new MessageItem(message.getCreatedAt()));
        }
        items.add(0, new MessageItem(message));
        // One item was inserted when the day matched, two otherwise.
        dataObservable.notifyItemRangeInserted(0, sameDay ? 1 : 2);
        LinearLayoutManager linearLayoutManager = this.layoutManager;
        if (linearLayoutManager != null) {
            linearLayoutManager.scrollToPosition(0);
        }
    }
}
