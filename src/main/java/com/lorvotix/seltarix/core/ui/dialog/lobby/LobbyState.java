/*
 * Two lobby states, WAITING and DECLINED, as plain constants without data.
 */
package com.lorvotix.seltarix.core.ui.dialog.lobby;

public enum LobbyState {
    WAITING, DECLINED
}
