/*
 * Three UI roles: speaker, interpreter and audience, with no data.
 */
package com.lorvotix.seltarix.metadata.rest;

enum MetadataRoles {
    UI_SPEAKER,
    UI_INTERPRETER,
    UI_AUDIENCE
}
