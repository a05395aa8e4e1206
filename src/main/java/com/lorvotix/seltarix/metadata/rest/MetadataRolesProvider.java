package com.lorvotix.seltarix.metadata.rest;

import app.core.ByteUtils;
import core.Function0;

/**
 * Builds the MetadataRoles enum serializer, which is held lazily in slot 1 of
 * Metadata.serializers.
 */
public final class MetadataRolesProvider implements Function0 {
    @Override
    public final Object invoke() {
        Metadata.Companion companion = Metadata.Companion;
        return ByteUtils.createEnumSerializer("com.lorvotix.seltarix.metadata.rest.MetadataRoles", MetadataRoles.values());
    }
}
