package common

/**
 * A fragment nested in a screen that takes deep-link tokens: the token goes to its parent.
 */
interface TokenHostFragment
