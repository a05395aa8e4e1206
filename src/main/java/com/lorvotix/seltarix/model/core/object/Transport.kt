/*
 * Empty marker interface; sessions hold their transports as lists of this type.
 */
package com.lorvotix.seltarix.model.core.`object`

interface Transport
