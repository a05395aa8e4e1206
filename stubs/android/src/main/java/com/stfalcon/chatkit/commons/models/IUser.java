// Stand-in for chatkit's IUser (not served): the author of a message. Written from the app's
// callers (chats/models/User).
package com.stfalcon.chatkit.commons.models;

public interface IUser {
    String getId();

    String getName();

    String getAvatar();
}
