/*
 * Runs one session-initialization attempt from the fields set on this builder. When a.r is set it
 * only stores itself in a.i().n and returns. Otherwise it saves the current activity's referrer,
 * picks the link to pass to branch.q, and may report an instant result early. It then builds a
 * request with branch.h and checks the stored key. Finally, the state in branch.i and a.m on the
 * activity intent decide whether branch.r starts the request or the callback gets an error.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import io.branch.referral.Branch$SessionState;
import io.branch.referral.Defines$Jsonkey;
import io.branch.referral.a;

public final class SessionInitializer {

  /** Uri to open the session with, if any. */
  public Comparable sessionUri;

  /** Whether the session is being reinitialized. */
  public boolean reinitializing;

  /** {@link InitCallback} notified when initialization finishes. */
  public Object callback;

  /** Whether initialization was started automatically. */
  public boolean autoInit;

  /**
   * Starts session initialization, or defers it until the plugin signals.
   */
  public void initializeSession() {
    DebugLog.logVerbose("Beginning session initialization");
    DebugLog.logVerbose("Session uri is " + sessionUri);
    DebugLog.logVerbose("Callback is " + callback);
    DebugLog.logVerbose("Is auto init " + autoInit);
    DebugLog.logVerbose("Will ignore intent null");
    DebugLog.logVerbose("Is reinitializing " + reinitializing);
    // If the plugin requires deferred init through notifyNativeToInit, cache this builder
    if (a.r) {
      DebugLog.logVerbose("Session init is deferred until signaled by plugin.");
      // Cache this Init Session Builder
      a.i().n = this;
      String pluginLog = "Session initialization deferred until plugin invokes notifyNativeToInit()\nCaching Session Builder "
              + a.i().n
              + "\nuri: "
              + a.i().n.sessionUri
              + "\ncallback: "
              + a.i().n.callback
              + "\nisReInitializing: "
              + a.i().n.reinitializing
              + "\ndelay: 0"
              + "\nisAutoInitialization: "
              + a.i().n.autoInit
              + "\nignoreIntent: null";
      DebugLog.logVerbose(pluginLog);
      return;
    }
    a branch = a.i();
    if (branch == null) {
      LogInstrumentation.i(
          "BranchSDK",
          "Branch is not setup properly, make sure to call getAutoInstance in your application class or declare BranchApp in your manifest.");
      return;
    }
    Activity activity = branch.g();
    Intent intent = activity != null ? activity.getIntent() : null;
    Uri initialReferrer = activity != null ? activity.getReferrer() : null;
    DebugLog.logVerbose("Activity: " + activity);
    DebugLog.logVerbose("Intent: " + intent);
    DebugLog.logVerbose("Initial Referrer: " + initialReferrer);
    // The referrer is saved only when the activity, its intent and the referrer are all present.
    if (activity != null && intent != null && initialReferrer != null) {
      BranchPrefs.getInstance(activity).setInitialReferrer(initialReferrer.toString());
    }

    // Link priority: sessionUri first, then the intent's data when reinitializing and a.m accepts
    // the intent. A reinitialize with neither reports -119 and stops. sessionUri is held as
    // Comparable and cast to Uri, so any other type fails here with ClassCastException.
    if (sessionUri != null) {
      branch.q((Uri) sessionUri, activity);
    } else if (reinitializing && a.m(intent)) {
      branch.q(intent != null ? intent.getData() : null, activity);
    } else if (reinitializing) {
      InitCallback callback = (InitCallback) this.callback;
      if (callback != null) {
        callback.onInitFinished(
            null,
            new InitError("", -119));
      }
      return;
    }

    String instantLog = "isInstantDeepLinkPossible " + branch.k;
    DebugLog.logVerbose(instantLog);
    // branch.k is cleared first so this path runs only once. The callback gets branch.j() at once,
    // and this.callback is then nulled. As a result, the request built below carries no callback
    // and later error paths cannot call it a second time.
    if (branch.k) {
      branch.k = false;
      InitCallback callback = (InitCallback) this.callback;
      if (callback != null) {
        callback.onInitFinished(branch.j(), null);
      }
      RequestParams params = a.i().f;
      Defines$Jsonkey jsonkey = Defines$Jsonkey.RandomizedBundleToken;
      params.put("instant_dl_session", "true");
      branch.a();
      this.callback = null;
    }

    // The request captures callback and autoInit here, which is why the nulling above must come
    // first.
    InitRequest request = branch.h((InitCallback) this.callback, autoInit);
    DebugLog.logDebug("Creating " + request + " from init on thread " + Thread.currentThread().getName());
    String sessionLog = "initializeSession " + request + " delay " + 0;
    DebugLog.logVerbose(sessionLog);
    BranchPrefs prefHelper = branch.b;
    String brachKey = prefHelper.getString("bnc_branch_key");
    Branch$SessionState uninitialised = Branch$SessionState.UNINITIALISED;
    // A missing key or the literal "bnc_no_value" stops here: the state becomes UNINITIALISED and
    // the request's callback gets -114.
    if (brachKey == null
            || prefHelper.getString("bnc_branch_key").equalsIgnoreCase("bnc_no_value")) {
      branch.i = uninitialised;
      if (request.callback != null) {
        request.callback.onInitFinished(
            null,
            new InitError(
                "Trouble initializing Branch.",
                -114));
      }
      DebugLog.logWarning("Warning: Please enter your branch_key in your project's manifest");
      return;
    } else {
      if (BranchConfig.usingTestKey) {
        DebugLog.logWarning("Warning: You are using your test app's Branch Key. Remember to change it to live Branch Key during deployment.");
      }
    }
    // Cache the intent
    Intent intentPassed = branch.g() != null ? branch.g().getIntent() : null;
    // a.m on the current intent decides whether a new session is forced.
    boolean haveDeepLink = a.m(intentPassed);
    Branch$SessionState initState = branch.i;
    String forceLog = "Intent: " + intentPassed + " forceBranchSession: " + haveDeepLink + " initState: " + initState;
    DebugLog.logVerbose(forceLog);
    // A request starts only when the state is UNINITIALISED or a session is forced. In any other
    // state with a.m false, the callback gets -118 and nothing starts.
    if (initState == uninitialised || haveDeepLink) {
      if (haveDeepLink && intentPassed != null) {
        // The extra is removed before starting, so the same intent no longer carries it into a
        // later attempt.
        intentPassed.removeExtra("branch_force_new_session");
      }
      branch.r(request, haveDeepLink);
    } else {
      if (request.callback != null) {
        request.callback.onInitFinished(
            null,
            new InitError(
                "Warning.",
                -118));
      }
    }
  }
}
