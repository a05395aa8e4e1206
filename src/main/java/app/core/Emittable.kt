package app.core

/** What a session connection manager emits on its event channel. */
interface Emittable
