/*
 * Parses a raw key string into a Key that holds a host family, a host, the token and a user role.
 * decode() first rejects whitespace, then splits on "-" and tries the optional prefixes in order.
 * RawHost and RawUserRole recognise a prefix, and ValidatableToken rejects a blank token part.
 * Anything unrecognised becomes an audio-only participant on the Heroku family and default host,
 * with the whole string as token. The result is kept in the key field, so decode() must run before
 * key(), and a later decode() overwrites it.
 */
package com.lorvotix.seltarix.model.core.`object`.key

import com.lorvotix.seltarix.data.view.UserRole
import com.lorvotix.seltarix.model.core.`object`.host.DefaultHost
import com.lorvotix.seltarix.model.core.`object`.host.HerokuHostFamily
import com.lorvotix.seltarix.model.core.`object`.key.exception.InvalidTokenException
import com.lorvotix.seltarix.model.core.`object`.key.exception.KeyContainsWhitespacesException

/**
 * Matches only when every character of the token is non-whitespace; an empty token also fails,
 * since + needs at least one character.
 */
private const val WHITESPACE_VALIDATION_PATTERN = """\S+"""

/**
 * Separates the host, role and token lexemes; the token part may itself contain it.
 */
private const val LEXEM_SEPARATOR = "-"

class DefaultDecodableKey(private val token: String) : DecodableKey {

    /**
     * Null until a decode() succeeds; a decode() that throws leaves the previous value in place.
     */
    private var key: Key? = null

    // Key is split on "-" into optional host lexeme (x/L), optional role lexeme (I/M/S) and the token itself
    override fun decode() {
        // Runs before any splitting, so a key with spaces throws KeyContainsWhitespacesException
        // whatever its prefixes.
        if (keyContainsWhitespaces()) throw KeyContainsWhitespacesException()

        // Fallbacks built with the full, unsplit token, so an unrecognised prefix stays part of
        // the token.
        val audioOnly = {
            DefaultKey(
                HerokuHostFamily(),
                DefaultHost(),
                token,
                UserRole.PARTICIPANT_AUDIO_ONLY
            )
        }
        val hasVideo = {
            DefaultKey(
                HerokuHostFamily(),
                DefaultHost(),
                token,
                UserRole.PARTICIPANT_HAS_VIDEO
            )
        }

        when {
            // Checked before splitting, so the stored token keeps the suffix and any role prefix;
            // only a leading host lexeme is taken off. DefaultServerToken strips "-vid" later. For
            // example, "x-abc-vid" yields ReserveHost with "abc-vid" as the token.
            token.endsWith("-vid") -> {
                // With limit 2 only the first "-" splits, so lexemes[1] holds everything after it,
                // suffix included.
                val lexemes = token.split(LEXEM_SEPARATOR, limit = 2)
                val host = RawHost(lexemes[0])
                // A host is taken only when another "-" remains; for "abc-vid", lexemes[1] is
                // "vid", so the whole token goes to hasVideo().
                key = if (lexemes[1].contains(LEXEM_SEPARATOR) && host.valid()) {
                    DefaultKey(host.family(), host.host(), lexemes[1], UserRole.PARTICIPANT_HAS_VIDEO)
                } else hasVideo()
            }
            else -> {
                // Without a limit every "-" splits; split returns at least one element, so the
                // size is 1, 2 or more.
                val lexemes = token.split(LEXEM_SEPARATOR)
                when (lexemes.size) {
                    // No separator, e.g. "abc": the whole string is the token of an audio-only
                    // participant.
                    1 -> {
                        key = audioOnly()
                    }
                    2 -> when (lexemes[1]) {
                        "vid" -> {
                            key = hasVideo()
                        }
                        else -> {
                            val role = RawUserRole(lexemes[0])
                            when {
                                role.valid() -> {
                                    val validToken = ValidatableToken(lexemes[1])
                                    if (validToken.valid()) {
                                        key = DefaultKey(
                                            HerokuHostFamily(), DefaultHost(),
                                            validToken.token, role.role()
                                        )
                                    } else throw InvalidTokenException()
                                }
                                else -> {
                                    // For example, "x-abc" gives ReserveHost on the Heroku family
                                    // as an audio-only participant with token "abc".
                                    val host = RawHost(lexemes[0])
                                    when {
                                        host.valid() -> {
                                            val validToken = ValidatableToken(lexemes[1])
                                            if (validToken.valid()) {
                                                key = DefaultKey(
                                                    host.family(), host.host(),
                                                    validToken.token, UserRole.PARTICIPANT_AUDIO_ONLY
                                                )
                                            } else throw InvalidTokenException()
                                        }
                                        else -> {
                                            // Neither prefix matched, e.g. "foo-bar", so the whole
                                            // string becomes the token.
                                            key = audioOnly()
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                        // Three or more lexemes: the order host, role, token is tried first.
                        val host = RawHost(lexemes[0])
                        when {
                            host.valid() -> {
                                // For example, "x-S-" throws InvalidTokenException, since the
                                // rejoined token part is empty.
                                val role = RawUserRole(lexemes[1])
                                when {
                                    role.valid() -> {
                                        // Rejoining lets the token itself contain "-". For
                                        // example, "xL-S-ab-cd" gives ReserveHost, the Seltarix
                                        // family, SPEAKER and token "ab-cd".
                                        val decodableToken = lexemes.subList(2, lexemes.size).joinToString(separator = LEXEM_SEPARATOR)
                                        val validToken = ValidatableToken(decodableToken)

                                        when {
                                            validToken.valid() -> {
                                                key = DefaultKey(host.family(), host.host(), decodableToken, role.role())
                                            }
                                            else -> throw InvalidTokenException()
                                        }
                                    }
                                    else -> {
                                        // Host without role: the second lexeme stays in the token,
                                        // so "x-a-b" gives token "a-b".
                                        val decodableToken = lexemes.subList(1, lexemes.size).joinToString(separator = LEXEM_SEPARATOR)
                                        val validToken = ValidatableToken(decodableToken)
                                        when {
                                            validToken.valid() -> {
                                                key = DefaultKey(
                                                    host.family(), host.host(), decodableToken,
                                                    UserRole.PARTICIPANT_AUDIO_ONLY
                                                )
                                            }
                                            else -> throw InvalidTokenException()
                                        }
                                    }
                                }
                            }
                            else -> {
                                // No host prefix; a role prefix such as "I-a-b" gives INTERPRETER
                                // on the default host with token "a-b".
                                val role = RawUserRole(lexemes[0])
                                when {
                                    role.valid() -> {
                                        val decodableToken = lexemes.subList(1, lexemes.size).joinToString(separator = LEXEM_SEPARATOR)

                                        val validToken = ValidatableToken(decodableToken)
                                        when {
                                            validToken.valid() -> {
                                                key = DefaultKey(
                                                    HerokuHostFamily(), DefaultHost(),
                                                    decodableToken, role.role()
                                                )
                                            }
                                            else -> {
                                                throw InvalidTokenException()
                                            }
                                        }
                                    }
                                    else -> {
                                        // For example, "a-b-c" keeps all three lexemes as its
                                        // token.
                                        key = audioOnly()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the stored result; calling it before a successful decode() throws
     * IllegalStateException.
     */
    override fun key(): Key {
        return key ?: throw IllegalStateException("It's needed to decode the key before getting it")
    }

    /**
     * Compiles the pattern on each call and needs the whole token to match.
     */
    private fun keyContainsWhitespaces(): Boolean = !WHITESPACE_VALIDATION_PATTERN.toRegex().matches(token)
}
