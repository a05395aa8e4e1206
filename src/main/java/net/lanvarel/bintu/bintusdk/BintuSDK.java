package net.lanvarel.bintu.bintusdk;

import android.os.Build;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lanvarel.bintu.bintusdk.handler.BooleanResultHandler;
import net.lanvarel.bintu.bintusdk.handler.JsonHttpResponseHandlerAdapter;
import net.lanvarel.bintu.bintusdk.handler.OrganisationResponseHandler;
import net.lanvarel.bintu.bintusdk.handler.StateResponseHandler;
import net.lanvarel.bintu.bintusdk.handler.StreamInfoListResponseHandler;
import net.lanvarel.bintu.bintusdk.handler.StreamInfoResponseHandler;
import net.lanvarel.bintu.bintusdk.handler.StringResponseHandler;
import net.lanvarel.bintu.bintusdk.handler.TagsResponseHandler;
import net.lanvarel.bintu.bintusdk.stream.State;
import net.lanvarel.bintu.bintusdk.stream.StreamInfo;
import net.lanvarel.bintu.bintusdk.util.CreateApiEndpoints;
import net.lanvarel.bintu.bintusdk.util.JsonParser;
import net.lanvarel.bintu.bintusdk.util.StreamBuilder;
import net.lanvarel.bintu.bintusdk.util.StreamFilter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Endpoint URLs come from the inherited CreateApiEndpoints methods. Every call is asynchronous and
 * reports only through its handler, never by return value.
 */
public class BintuSDK extends CreateApiEndpoints {

	private AsyncHttpClient client = null;

	private String apiKey = "";
	private String baseURL = "";


	/**
	 * BintuSDK SDK
	 *
	 * @param apiKey The API key.
	 */
	public BintuSDK(String apiKey) {
		init(apiKey);
	}

	/**
	 * BintuSDK SDK
	 *
	 * @param apiKey  The API key.
	 * @param baseURL The base URL of the API.
	 */
	public BintuSDK(String apiKey, String baseURL) {
		init(apiKey);
		// The one-argument constructor leaves baseURL empty and never calls updateBaseURL, so
		// endpoints keep whatever CreateApiEndpoints starts with.
		this.baseURL = baseURL;
		updateBaseURL(baseURL);
	}

	/**
	 * Initialization.
	 *
	 * @param apiKey The API key.
	 */
	private void init(String apiKey) {
		// 80 and 443 are the HTTP and HTTPS ports the client uses.
		client = new AsyncHttpClient(80, 443);

		this.apiKey = apiKey;

		// Order matters: setApiKey removes all headers before adding the key. Calling it after
		// setUserAgent or setContentType would drop those headers.
		setApiKey(apiKey);
		setUserAgent();
		setContentType();
	}


	/**
	 * Set the API key.
	 *
	 * @param apiKey The API key.
	 */
	private void setApiKey(String apiKey) {
		client.removeAllHeaders();
		client.addHeader("X-BINTU-APIKEY", apiKey);
	}


	/**
	 * Set the user agent header.
	 */
	private void setUserAgent() {
		// Example value: "android; 9; net.lanvarel.bintu.bintusdk; 0.3.1". getClass() is the
		// runtime class, so a subclass in another package reports that package instead.
		client.addHeader("X-BINTU-USERAGENT",
				"android; " + Build.VERSION.RELEASE + "; " + this.getClass().getPackage().getName() + "; " + getVersion());
	}


	/**
	 * Set the content type to JSON.
	 */
	private void setContentType() {
		// These headers go on every request. createStream also passes "application/json"
		// explicitly as the entity type.
		client.addHeader("Accept", "application/json");
		client.addHeader("ContentType", "application/json");
	}


	/**
	 * Validation of the API key.
	 *
	 * @param handler Result handler
	 */
	private void validateApiKey(final BooleanResultHandler handler) {
		client.post(validateApiKey(apiKey), new JsonHttpResponseHandlerAdapter() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// A response without "success" takes the failure path with a JSONException.
				if (response.has("success")) {
					boolean successful = false;
					try {
						// If "success" cannot be read as a boolean, the handler still fires, with
						// false.
						successful = response.getBoolean("success");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					handler.handle(successful);
				} else {
					JsonParser.parseFailureJsonRespone(statusCode, response, handler,
							new JSONException("Missing expected key."));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
				JsonParser.parseFailureJsonRespone(statusCode, response, handler, t);
			}
		});
	}


	/**
	 * A public method for reading information about the stream.
	 *
	 * @param streamId  public stream id
	 * @param callback  Returns the requested StreamInfo object on success.
	 */
	public void getStream(final String streamId, final StreamInfoResponseHandler callback) {
		client.get(getStream(streamId), new JsonHttpResponseHandlerAdapter() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// The whole success body is handed to StreamInfo. Failures forward the status code
				// and any JSON body to JsonParser.
				StreamInfo streamInfo = new StreamInfo(response);
				callback.handle(streamInfo);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
				Log.e("TEST", statusCode + " : " + Arrays.toString(headers) + response, t);
				JsonParser.parseFailureJsonRespone(statusCode, response, callback, t);
			}
		});
	}


	/**
	 * Creates a new stream.
	 *
	 * @param callback  Returns the newly created StreamInfo object on success.
	 */
	public void createStream(StreamInfoResponseHandler callback) {
		// Sends an empty JSON object, so the request carries no tags or other settings.
		JSONObject json = new JSONObject();
		createStream(json, callback);
	}


	/**
	 * Creates a new stream with tags.
	 *
	 * @param tags      Tags of the stream.
	 * @param callback  Returns the newly created StreamInfo object on success.
	 */
	public void createStream(String[] tags, StreamInfoResponseHandler callback) {
		JSONObject json = new JSONObject();
		JSONArray ar;
		try {
			ar = new JSONArray();
			// A null tags array throws NullPointerException here. An empty array sends "tags": [].
			for (String tag : tags) {
				ar.put(tag);
			}
			json.put("tags", ar);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		createStream(json, callback);
	}


	/**
	 * Creates a new stream with a completed object provided by StreamBuilder.class.
	 *
	 * @param streamBuilder The builder.
	 * @param callback      Returns the newly created StreamInfo object on success.
	 */
	public void createStream(StreamBuilder streamBuilder, StreamInfoResponseHandler callback) {
		JSONObject json = streamBuilder.toJSON();
		createStream(json, callback);
	}


	/**
	 * Create a stream with a JSON formatted Object.
	 *
	 * @param json      Some JSON object with additional information.
	 * @param callback  Returns the newly created StreamInfo object on success.
	 */
	private void createStream(JSONObject json, final StreamInfoResponseHandler callback) {
		StringEntity entity = null;
		try {
			entity = new StringEntity(json.toString(), "application/json", "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// No Context is passed, and the body's content type is given explicitly as JSON.
		client.post(null, createStream(), entity, "application/json", new JsonHttpResponseHandlerAdapter() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				StreamInfo streamInfo = new StreamInfo(response);
				callback.handle(streamInfo);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
				JsonParser.parseFailureJsonRespone(statusCode, response, callback, t);
			}
		});
	}


	/**
	 * Returns a list of all streams.
	 *
	 * @param callback A List of all StreamInfo objects on success.
	 */
	public void getStreams(final StreamInfoListResponseHandler callback) {
		// An empty map sends no query parameters, so the list is unfiltered.
		getStreams(new HashMap<String, String>(), callback);
	}


	/**
	 * Returns a list of all streams.
	 *
	 * @param streamState Filters the list by StreamState.class eg. live, etc.
	 * @param callback    A List of all StreamInfo objects on success.
	 */
	public void getStreams(State streamState, final StreamInfoListResponseHandler callback) {
		Map<String, String> params = new HashMap<>();
		// The query value is State.toString(), so renaming a State constant or overriding toString
		// changes the request.
		params.put("state", streamState.toString());
		getStreams(params, callback);
	}


	/**
	 * Returns a list of all streams.
	 *
	 * @param streamFilter Filters the list by provided information.
	 * @param callback     A List of all StreamInfo objects on success.
	 */
	public void getStreams(StreamFilter streamFilter, final StreamInfoListResponseHandler callback) {
		Map<String, String> params = streamFilter.getQuery();
		getStreams(params, callback);
	}


	/**
	 * Access point of getStreams(*).
	 *
	 * @param params   A key value list of filters.
	 * @param callback A List of all StreamInfo objects on success.
	 * @private
	 */
	private void getStreams(Map<String, String> params, final StreamInfoListResponseHandler callback) {
		// Map entries become query-string parameters of the GET.
		RequestParams reqParams = new RequestParams(params);
		client.get(getStreams(), reqParams, new JsonHttpResponseHandlerAdapter() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
				List<StreamInfo> streams = new ArrayList<>();
				// Elements that are not JSON objects are skipped, so the list can be shorter than
				// the response array.
				for (int i = 0; i < response.length(); i++) {
					try {
						streams.add(new StreamInfo(response.getJSONObject(i)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				callback.handle(streams);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
				JsonParser.parseFailureJsonRespone(statusCode, response, callback, t);
			}
		});
	}


	/**
	 * Delivers a list of existing tags.
	 *
	 * @param callback A List of all existing Tags on success.
	 */
	public void getTags(final TagsResponseHandler callback) {
		client.get(getTag(), new JsonHttpResponseHandlerAdapter() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
				// The array keeps the response length. Entries with a missing, null or unreadable
				// "tag" stay null, so callers must expect null elements.
				String[] tags = new String[response.length()];
				for (int i = 0; i < tags.length; i++) {
					try {
						JSONObject o = response.getJSONObject(i);
						if (o.has("tag") && !o.isNull("tag")) {
							tags[i] = o.getString("tag");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				callback.handle(tags);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
				JsonParser.parseFailureJsonRespone(statusCode, response, callback, t);
			}
		});
	}


	/**
	 * Starts a stream.
	 *
	 * @param streamId The stream id from the target stream.
	 * @param callback Delivers the current state of the stream on success.
	 * @private
	 */
	@SuppressWarnings("unused")
	private void startStream(String streamId, final StateResponseHandler callback) {
		// Sends type=stream as a form field. stopStream posts the same field to its own endpoint.
		RequestParams params = new RequestParams();
		params.add("type", "stream");

		client.post(startStream(streamId), params, new JsonHttpResponseHandlerAdapter() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				JsonParser.parseStreamStateJsonResponse(response, callback);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
				JsonParser.parseFailureJsonRespone(statusCode, response, callback, t);
			}
		});
	}


	/**
	 * Stop to stream manually.
	 *
	 * @param streamId The stream id from the target stream.
	 * @param callback Delivers the current state of the stream on success.
	 * @private
	 */
	@SuppressWarnings("unused")
	private void stopStream(String streamId, final StateResponseHandler callback) {
		RequestParams params = new RequestParams();
		params.add("type", "stream");

		client.post(stopStream(streamId), params, new JsonHttpResponseHandlerAdapter() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				JsonParser.parseStreamStateJsonResponse(response, callback);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
				JsonParser.parseFailureJsonRespone(statusCode, response, callback, t);
			}
		});
	}


	/**
	 * Deleting of a stream.
	 *
	 * @param streamId The stream id from the target stream.
	 * @param callback Delivers the current state of the stream on success.
	 * @private
	 */
	@SuppressWarnings("unused")
	private void deleteStream(String streamId, final StateResponseHandler callback) {
		// The DELETE carries no body, and a successful response is parsed as a stream state.
		client.delete(deleteStream(streamId), new JsonHttpResponseHandlerAdapter() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				JsonParser.parseStreamStateJsonResponse(response, callback);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
				JsonParser.parseFailureJsonRespone(statusCode, response, callback, t);
			}
		});
	}


	/**
	 * Validates user credentials.
	 *
	 * @param email    The user's mail address.
	 * @param password The user's password.
	 * @param callback Returns an API key on success.
	 * @private
	 */
	@SuppressWarnings("unused")
	private void validateUserCredentials(String email, String password, final StringResponseHandler callback) {
		RequestParams params = new RequestParams();
		params.add("email", email);
		params.add("password", password);
		client.post(validateUserCredentials(), params, new JsonHttpResponseHandlerAdapter() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// The callback gets null, not a failure, unless "success" is true and "apiKey" is
				// present.
				String apiKey = null;
				if (response.has("success")) {
					try {
						if (response.getBoolean("success") && response.has("apiKey")) {
							apiKey = response.getString("apiKey");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				callback.handle(apiKey);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
				JsonParser.parseFailureJsonRespone(statusCode, response, callback, t);
			}
		});
	}


	/**
	 * Creates a new user.
	 *
	 * @param email         The user's mail address.
	 * @param password      The user's password.
	 * @param organisation  The organisation.
	 * @param callback      Returns the id of the new user on success.
	 * @private
	 */
	@SuppressWarnings("unused")
	private void createUser(String email, String password, String organisation, final StringResponseHandler callback) {
		RequestParams params = new RequestParams();
		params.add("email", email);
		params.add("password", password);
		params.add("organisation", organisation);

		client.post(createUser(), params, new JsonHttpResponseHandlerAdapter() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// The id stays null when the response has no "id" or it cannot be read as a
				// string.
				String id = null;
				if (response.has("id")) {
					try {
						id = response.getString("id");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				callback.handle(id);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
				JsonParser.parseFailureJsonRespone(statusCode, response, callback, t);
			}
		});
	}


	/**
	 * Reading of the public settings of a organisation.
	 *
	 * @param organisationID The organisation id.
	 * @param callback       Delivers the organisation profile on success.
	 * @private
	 */
	@SuppressWarnings("unused")
	private void getOrganistationPublicProfile(String organisationID, final OrganisationResponseHandler callback) {
		client.get(getOrganisationPublicProfile(organisationID), new JsonHttpResponseHandlerAdapter() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				JsonParser.parseOrganisationProfileJsonObject(response, callback);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
				JsonParser.parseFailureJsonRespone(statusCode, response, callback, t);
			}
		});
	}


	/**
	 * Get the organisations profile.
	 *
	 * @param callback Delivers the organisation profile on success.
	 * @private
	 */
	@SuppressWarnings("unused")
	private void getOrganisationProfile(final OrganisationResponseHandler callback) {
		client.get(getOrganisationProfile(), new JsonHttpResponseHandlerAdapter() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				JsonParser.parseOrganisationProfileJsonObject(response, callback);

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
				JsonParser.parseFailureJsonRespone(statusCode, response, callback, t);

			}
		});
	}


	/**
	 * Set the push URL.
	 *
	 * @param streamID The stream id from the target stream.
	 * @param pushURL  The push URL.
	 * @param callback Returns the updated StreamInfo object on success.
	 */
	public void setPushUrl(String streamID, String pushURL, final StreamInfoResponseHandler callback) {
		RequestParams params = new RequestParams();
		// The push URL goes as the "url" form field of a PUT, and the success body is parsed as
		// the updated stream.
		params.add("url", pushURL);

		client.put(putStreamPushURL(streamID), params, new JsonHttpResponseHandlerAdapter() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				StreamInfo streamInfo = new StreamInfo(response);
				callback.handle(streamInfo);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
				JsonParser.parseFailureJsonRespone(statusCode, response, callback, t);
			}
		});
	}


	/**
	 * Delivers the current version as string.
	 *
	 * @return current version.
	 */
	public static String getVersion() {
		// This value is also part of the user-agent header, so changing it changes what every
		// request reports.
		return "0.3.1";
	}
}
