/*
 * Immutable chat sender for ChatKit: an id and a display name, both nullable and fixed at
 * construction.
 */
package com.lorvotix.seltarix.main.ui.fragments.chats.models;

import com.stfalcon.chatkit.commons.models.IUser;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public class User implements IUser {

    @Nullable
    private final String userId;

    @Nullable
    private final String username;

    /**
     * Returns the empty string for every user, whatever its id or name.
     */
    @NotNull
    public String getAvatar() {
        return "";
    }

    public User(@Nullable String userId, @Nullable String username) {
        this.userId = userId;
        this.username = username;
    }

    @Override
    @Nullable
    public String getId() {
        return this.userId;
    }

    /**
     * Returns the same field as getUsername; the incoming message holder shows this value as the
     * sender name.
     */
    @Nullable
    public String getName() {
        return this.username;
    }

    @Nullable
    public final String getUserId() {
        return this.userId;
    }

    @Nullable
    public final String getUsername() {
        return this.username;
    }
}
