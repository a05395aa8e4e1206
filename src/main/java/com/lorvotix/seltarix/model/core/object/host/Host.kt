/*
 * Empty marker type for a key's host; ConvertableHost switches on its subclass.
 */
package com.lorvotix.seltarix.model.core.`object`.host

interface Host
