/*
 * Holds two audience flags that NetEvent.toModel copies into Event.
 */
package com.lorvotix.seltarix.data.network.seltarix.model;

public class MobileData {
    boolean allow_audience_video;
    boolean audience_access_to_auto_volume;
}
