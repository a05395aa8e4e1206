/*
 * Marker Host chosen when a key's host lexeme contains x.
 */
package com.lorvotix.seltarix.model.core.`object`.host

class ReserveHost : Host
