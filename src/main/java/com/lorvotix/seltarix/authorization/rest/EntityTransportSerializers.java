/*
 * Builds a serializers module once, when the class is first initialized, so EntityTransport values
 * can be written and read polymorphically as the Rtmp, WebRtc or Bintu subtype. Each subtype is
 * registered with the serializer from its companion. The builder's registration maps are then
 * handed to a MapSerialModule, which is kept as the shared module.
 */
package com.lorvotix.seltarix.authorization.rest;

import app.core.ClassRefs;
import app.core.MapSerialModule;

import kotlinx.serialization.modules.SerializersModuleBuilder;

import java.util.HashMap;

public abstract class EntityTransportSerializers {
    public static final MapSerialModule module;

    static {
        SerializersModuleBuilder builder = new SerializersModuleBuilder();
        builder.registerPolymorphicSerializer(ClassRefs.kotlinClass(EntityTransport.class), ClassRefs.kotlinClass(EntityTransport$Rtmp.class), EntityTransport$Rtmp.Companion.serializer());
        builder.registerPolymorphicSerializer(ClassRefs.kotlinClass(EntityTransport.class), ClassRefs.kotlinClass(EntityTransport$WebRtc.class), EntityTransport$WebRtc.Companion.serializer());
        builder.registerPolymorphicSerializer(ClassRefs.kotlinClass(EntityTransport.class), ClassRefs.kotlinClass(EntityTransport$Bintu.class), EntityTransport$Bintu.Companion.serializer());
        HashMap namedSerializers = builder.polyBase2NamedSerializers;
        HashMap defaultDeserializers = builder.polyBase2DefaultDeserializerProvider;
        HashMap contextualProviders = builder.class2ContextualProvider;
        HashMap serializers = builder.polyBase2Serializers;
        HashMap defaultSerializers = builder.polyBase2DefaultSerializerProvider;
        // The argument order here differs from the order the maps are read above, and all five are
        // HashMaps, so a swapped pair would still compile; check the constructor's parameter order
        // before reordering.
        module = new MapSerialModule(contextualProviders, serializers, defaultSerializers, namedSerializers, defaultDeserializers);
    }
}
