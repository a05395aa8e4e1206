/*
 * Empty marker interface that bounds T in ViewState and CompoundViewState.
 */
package com.lorvotix.seltarix.ui.common

interface View
