/*
 * Keep-annotated entry point whose load call delegates native library loading to Loader.load.
 */
package com.opentok.android;

import androidx.annotation.Keep;

@Keep
public final class OpenTokNativeLibLoader {

  public final void load() {
    Loader.load();
  }
}
