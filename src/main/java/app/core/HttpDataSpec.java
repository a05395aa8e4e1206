package app.core;

import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Immutable specification of data to load.
 *
 * <p>An instance defines a single piece of data (i.e. a single HTTP resource, or part of
 * one), including the {@link Uri} used to obtain it and any other http headers to attach
 * to the HTTP request.
 */
public final class HttpDataSpec {

  /**
   * The Uri being requested.
   */
  public final Uri uri;

  public final long position;

  public final long length;

  public final long key;

  public final int httpMethod;

  public final byte[] httpBody;

  public final Map httpRequestHeaders;

  public final int flags;

  /**
   * Always builds a GET with no body and no headers. Position and length must be non-negative, so
   * a length of 0 passes. The key must be positive or -1.
   */
  public HttpDataSpec(Uri uri, long position, long length, long key, int flags) {
    Map httpRequestHeaders = Collections.EMPTY_MAP;
    Checks.checkArgument(position >= 0L);
    Checks.checkArgument(length >= 0L);
    // -1 marks an unset value
    Checks.checkArgument(key > 0L || key == -1L);

    this.uri = uri;
    this.httpMethod = 1;
    this.httpBody = null;
    this.position = position;
    this.length = length;
    this.key = key;
    this.flags = flags;
    // Headers are copied into an unmodifiable map so the spec cannot change after construction.
    this.httpRequestHeaders = Collections.unmodifiableMap(new HashMap(httpRequestHeaders));
  }

  @Override
  public final String toString() {
    String httpString;

    // Method code 1 is GET, 2 is POST and 3 is HEAD. Any other code throws AssertionError.
    switch (httpMethod) {
      case 2:
        httpString = "POST";
        break;
      case 3:
        httpString = "HEAD";
        break;
      case 1:
        httpString = "GET";
        break;
      default: {
        throw new AssertionError(httpMethod);
      }
    }

    String uriString = String.valueOf(uri);
    String bodyString = Arrays.toString(httpBody);
    // This is only a starting capacity. The builder grows past it, so a low estimate costs
    // copying, not correctness.
    int capacity = Outlines.addLength(uriString.length() + (httpString.length() + 94), bodyString) + "null".length();
    StringBuilder builder = new StringBuilder(capacity);
    builder.append("DataSpec[").append(httpString).append(" ").append(uriString)
            .append(", ").append(bodyString).append(", ").append(position);
    Outlines.appendBetween(builder, ", ", length, ", ");

    return builder.append(key).append(", null, ").append(flags).append("]").toString();
  }
}
