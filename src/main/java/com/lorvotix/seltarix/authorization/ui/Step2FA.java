/*
 * Two ordered constants, FIRST and SECOND, naming steps and carrying no data.
 */
package com.lorvotix.seltarix.authorization.ui;

public enum Step2FA {
    FIRST, SECOND
}
