/*
 * Exposes the OpenTok API key the app should currently use.
 */
package com.lorvotix.seltarix.model.core

interface OpenTokApiKeyProvider {
    val apiKey: String
}
