/*
 * Stand-in for Branch's server (the deep-link service the served Branch SDK 5.2.0 calls), which can't
 * be had here. It is plugged in through the SDK's own networking hook (Branch.setBranchRemoteInterface)
 * and answers the SDK's open and install requests as Branch does for a clicked link: the link the app
 * was opened with (the request's app link or intent URI) is resolved to its data, the link's query
 * parameters, with Branch's own keys; without a link the session has no data. Other requests get an
 * empty answer.
 */
package stubs.branch;

import android.app.Application;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

import io.branch.referral.Branch;
import io.branch.referral.network.BranchRemoteInterface;

public final class BranchServer extends BranchRemoteInterface {

    /**
     * A server answering the requests of {@code app}'s Branch instance from now on. Robolectric makes an
     * application for each test in one process, while Branch keeps the instance the first one made in
     * static fields: as at a process start, that one is shut down and the application's is made again
     * (what SeltarixApp.onCreate made) before the server is plugged in.
     */
    public static BranchServer install(Application app) throws ReflectiveOperationException {
        Method shutDown = Branch.class.getDeclaredMethod("shutDown");
        shutDown.setAccessible(true);
        shutDown.invoke(null);
        BranchServer server = new BranchServer();
        Branch.getAutoInstance(app).setBranchRemoteInterface(server);
        return server;
    }

    @Override
    public BranchResponse doRestfulGet(String url) {
        return new BranchResponse("{}", 200);
    }

    @Override
    public BranchResponse doRestfulPost(String url, JSONObject payload) {
        boolean install = url.endsWith("v1/install");
        if (!install && !url.endsWith("v1/open")) return new BranchResponse("{}", 200);
        try {
            String link = payload.optString("android_app_link_url", payload.optString("external_intent_uri", ""));
            JSONObject data = new JSONObject().put("+is_first_session", install);
            Uri uri = Uri.parse(link);
            boolean clicked = uri.isHierarchical() && uri.getQuery() != null;
            data.put("+clicked_branch_link", clicked);
            if (clicked) {
                data.put("~referring_link", link);
                for (String name : uri.getQueryParameterNames()) data.put(name, uri.getQueryParameter(name));
            }
            JSONObject answer = new JSONObject()
                    .put("session_id", "stub-session")
                    .put("randomized_bundle_token", "stub-bundle")
                    .put("randomized_device_token", "stub-device")
                    .put("link", clicked ? link : "")
                    .put("data", data.toString());
            return new BranchResponse(answer.toString(), 200);
        } catch (JSONException e) {
            return new BranchResponse("{}", 500);
        }
    }
}
