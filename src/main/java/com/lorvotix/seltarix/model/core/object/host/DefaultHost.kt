/*
 * Marker Host with no members, returned by RawHost.host() when there is no x.
 */
package com.lorvotix.seltarix.model.core.`object`.host

class DefaultHost : Host
