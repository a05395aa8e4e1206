/*
 * Builds the MetadataRoles enum serializer from its values(); Metadata.serializers calls it lazily
 * for the role element.
 */
package com.lorvotix.seltarix.metadata.rest;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.internal.EnumsKt;

public final class MetadataRolesProvider implements Function0 {
    @Override
    public final Object invoke() {
        return EnumsKt.createSimpleEnumSerializer("com.lorvotix.seltarix.metadata.rest.MetadataRoles", MetadataRoles.values());
    }
}
