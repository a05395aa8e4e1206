/*
 * Two streaming choices, Audio and AudioAndVideo, as data-free constants.
 */
package com.lorvotix.seltarix.main.roles.speaker;

public enum StreamingOption {
    Audio, AudioAndVideo
}
