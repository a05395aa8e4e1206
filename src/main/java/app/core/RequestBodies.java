package app.core;

import okhttp3.MediaType;

public abstract class RequestBodies {

    public static final ConverterFactoryImpl create(ClientConfig clientInfo, MediaType mediaType) {
        // Only mediaType is null-checked; clientInfo is passed to ClientViewModel unchecked.
        Intrinsics.checkNotNullParameter(mediaType, "contentType");
        return new ConverterFactoryImpl(mediaType, new ClientViewModel(clientInfo));
    }
}
