package com.lorvotix.seltarix.application.deeplink;

import com.airbnb.deeplinkdispatch.BaseRegistry;
import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.base.Utils;
import com.lorvotix.seltarix.application.SeltarixDeepLinkHandler;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public final class AppDeepLinkModuleRegistry extends BaseRegistry {

  public AppDeepLinkModuleRegistry() {
    super(getUnmodifiableSubclassesList(), Utils.readMatchIndexFromStrings(new String[]{matchIndex0()}),
        new HashSet<>(Arrays.asList(new String[0])));
  }

  private static String matchIndex0() {
    return "";
  }

  private static List<DeepLinkEntry> getUnmodifiableSubclassesList() {
    List<DeepLinkEntry> deepLinkEntryList = new LinkedList<>();
    // Type.METHOD makes the target a method on the handler class instead of an activity class.
    deepLinkEntryList.add(
        new DeepLinkEntry("seltarix://open", DeepLinkEntry.Type.METHOD, SeltarixDeepLinkHandler.class, "openUsingDeepLink")
    );
    // Wrapping the list stops later additions to the registry's entry list through the returned
    // reference.
    return Collections.unmodifiableList(deepLinkEntryList);
  }
}
