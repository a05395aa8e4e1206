/*
 * Three targets, Source, Secondary or Both, as plain data-free constants.
 */
package com.lorvotix.seltarix.main.service;

public enum AudioLevelTarget {
    Source, Secondary, Both
}
