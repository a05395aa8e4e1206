/*
 * Vote states: active, deleted, or skipped.
 */
package com.lorvotix.seltarix.voting.models;

public enum PollVoteStatus {
    ACTIVE,
    DELETED,
    SKIPPED;
}
