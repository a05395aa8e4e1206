/*
 * Four connection states held by AppState's per-channel audio and video fields.
 */
package com.lorvotix.seltarix.data

enum class ChannelConnection {
    NONE, INPUT, OUTPUT, DUPLEX
}
