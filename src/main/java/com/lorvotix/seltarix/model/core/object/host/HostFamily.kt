/*
 * Serializable marker type for a key's host family, with no members.
 */
package com.lorvotix.seltarix.model.core.`object`.host

import java.io.Serializable

interface HostFamily : Serializable
