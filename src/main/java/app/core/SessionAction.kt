package app.core

/** An action the connection manager runs, sent on its error channel. */
interface SessionAction
