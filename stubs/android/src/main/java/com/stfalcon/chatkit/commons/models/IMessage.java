// Stand-in for chatkit's (com.github.stfalcon:chatkit, not served) IMessage: the message model
// MessagesListAdapter shows. Written from the app's callers (chats/models/Message).
package com.stfalcon.chatkit.commons.models;

import java.util.Date;

public interface IMessage {
    String getId();

    String getText();

    IUser getUser();

    Date getCreatedAt();
}
