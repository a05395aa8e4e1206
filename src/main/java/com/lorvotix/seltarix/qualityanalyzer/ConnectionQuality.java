/*
 * Two-level connection quality: acceptable or not good.
 */
package com.lorvotix.seltarix.qualityanalyzer;

public enum ConnectionQuality {
    ACCEPTABLE,
    NOT_GOOD;
}
