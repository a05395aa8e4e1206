/*
 * Maps the API's interface strings to enum constants and back. Each constant stores its API string
 * in value, and Companion.fromValue compares an incoming string against the three known values in
 * turn.
 */
package com.lorvotix.seltarix.datastore.models;

import app.core.Checks;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public enum InterfaceOptions {
    WebMeet("WEB_MEET"), Classroom("WEB_MEET_CLASSROOM"), EventPro("ON_SITE"), Unknown("UNKNOWN");

    public final String value;

    InterfaceOptions(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    @NotNull
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        @NotNull
        public final InterfaceOptions fromValue(String apiValue) {
            if (Checks.areEqual(apiValue, WebMeet.getValue())) {
                return WebMeet;
            } else if (Checks.areEqual(apiValue, Classroom.getValue())) {
                return Classroom;
            } else if (Checks.areEqual(apiValue, EventPro.getValue())) {
                return EventPro;
            }
            return Unknown;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultMarker) {
            this();
        }
    }
}
