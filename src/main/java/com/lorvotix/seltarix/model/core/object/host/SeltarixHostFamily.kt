/*
 * Marker HostFamily chosen when a key's host lexeme contains L.
 */
package com.lorvotix.seltarix.model.core.`object`.host

class SeltarixHostFamily : HostFamily
