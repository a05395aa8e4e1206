/*
 * Outcome of an update: success, cancelled, or unknown.
 */
package com.lorvotix.seltarix.updater;

public enum UpdateResult {
    Success,
    Cancelled,
    Unknown;
}
