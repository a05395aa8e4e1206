/*
 * Dispatches deep links through the library's base delegate with exactly one registry,
 * AppDeepLinkModuleRegistry. The second constructor also forwards a map of parameter annotation
 * class names.
 */
package com.lorvotix.seltarix.application.deeplink;

import com.airbnb.deeplinkdispatch.BaseDeepLinkDelegate;

import java.util.Arrays;
import java.util.Map;

public final class DeepLinkDelegate extends BaseDeepLinkDelegate {
  public DeepLinkDelegate(AppDeepLinkModuleRegistry appDeepLinkModuleRegistry) {
    // Arrays.asList wraps the lone registry in the list form the base class takes.
    super(Arrays.asList(appDeepLinkModuleRegistry));
  }

  public DeepLinkDelegate(AppDeepLinkModuleRegistry appDeepLinkModuleRegistry,
      Map<String, String> parametersAnnotationClassMap) {
    super(Arrays.asList(appDeepLinkModuleRegistry), parametersAnnotationClassMap);
  }
}
