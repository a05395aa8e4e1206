package com.lorvotix.seltarix.main.roles.rmtc.adapter;

/**
 * The participant list's order by name.
 */
public enum SortOrder {
    ASCENDING,
    DESCENDING
}
