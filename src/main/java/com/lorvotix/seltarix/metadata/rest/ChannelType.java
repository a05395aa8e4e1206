/*
 * Channel directions, each carrying a lowercase string value.
 */
package com.lorvotix.seltarix.metadata.rest;

enum ChannelType {
    OUTGOING("outgoing"),
    INCOMING("incoming");

    public final String value;

    ChannelType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
