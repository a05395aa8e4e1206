/*
 * Six poll states, DRAFT through COMPLETED, plus UNKNOWN.
 */
package com.lorvotix.seltarix.voting.models;

public enum PollStatus {
    DRAFT,
    RUNNING,
    CLOSED,
    CANCELLED,
    COMPLETED,
    UNKNOWN;
}
