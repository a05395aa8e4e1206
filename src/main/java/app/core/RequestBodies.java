/*
 * Builds a Retrofit Converter.Factory from a kotlinx StringFormat and a content type; a null media
 * type throws before the factory is made.
 */
package app.core;

import kotlinx.serialization.StringFormat;

import okhttp3.MediaType;

import retrofit2.Converter;
import retrofit2.converter.kotlinx.serialization.KotlinSerializationConverterFactory;

public abstract class RequestBodies {

    public static final Converter.Factory create(StringFormat clientInfo, MediaType mediaType) {
        // Retrofit's kotlinx-serialization converter (asConverterFactory) for the given format.
        Checks.checkNotNullParameter(mediaType, "contentType");
        return KotlinSerializationConverterFactory.create(clientInfo, mediaType);
    }
}
