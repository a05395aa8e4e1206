/*
 * Marker HostFamily used whenever a key's host lexeme has no L.
 */
package com.lorvotix.seltarix.model.core.`object`.host

class HerokuHostFamily : HostFamily
