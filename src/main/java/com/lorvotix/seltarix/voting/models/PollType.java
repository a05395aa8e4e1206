/*
 * Poll choice types: single, multiple, or unknown.
 */
package com.lorvotix.seltarix.voting.models;

public enum PollType {
    SINGLE,
    MULTIPLE,
    UNKNOWN;
}
