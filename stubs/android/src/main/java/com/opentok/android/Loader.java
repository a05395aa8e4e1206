// Stand-in for the OpenTok Android SDK, written from the app's callers: the native library loader.
// The stand-in has no native library, so there is nothing to load.
package com.opentok.android;

final class Loader {

    private Loader() {
    }

    static void load() {
    }
}
