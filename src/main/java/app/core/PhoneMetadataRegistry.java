/*
 * Holds a metadata cache and a resource for libphonenumber's phone-number metadata path. The
 * constructor also builds resources for short-number and alternate-format metadata, two value
 * holders and five concurrent maps.
 */
package app.core;

import java.util.concurrent.ConcurrentHashMap;

public final class PhoneMetadataRegistry {
    public final MetadataCache cache = new MetadataCache();
    public final MetadataResource phoneNumberMetadataResource = new MetadataResource("/io/michaelrocks/libphonenumber/android/data/PhoneNumberMetadataProto");

    static {
        // Runs once on class initialization, building a registry with the default metadata loader.
        new PhoneMetadataRegistry(new DefaultMetadataLoader());
    }

    public PhoneMetadataRegistry(MetadataLoader metadataLoader) {
        new MetadataResource("/io/michaelrocks/libphonenumber/android/data/ShortNumberMetadataProto");
        new MetadataResource("/io/michaelrocks/libphonenumber/android/data/PhoneNumberAlternateFormatsProto");
        new ValueHolder(new LazyInit(2));
        new ValueHolder(new TrieBuffer(1));
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
    }
}
