package app.core

import com.lorvotix.seltarix.datastore.models.ModelSession

/**
 * A room session changed (e.g. became active); the listening session re-applies auto volume.
 */
data class SessionChangedEvent(val session: ModelSession)
