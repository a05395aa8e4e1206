package app.core;

import java.nio.charset.Charset;

/**
 * Shared UTF-8 Charset. Every Java platform must support UTF-8, so forName cannot fail here.
 */
public abstract class Utf8Charsets {

  /** UTF-8: eight-bit UCS Transformation Format. */
  public static final Charset UTF_8 = Charset.forName("UTF-8");
}
