/*
 * Encoder options that add a ZXing Data Matrix SymbolShapeHint and a padding value to the content,
 * charset and margin passed to the superclass.
 */
package app.core;

import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import java.nio.charset.Charset;

public final class SymbolShapeEncoder extends EncoderOptions {
  public final SymbolShapeHint shapeHint;
  public final int padding;

  public SymbolShapeEncoder(String content, Charset encoding, int margin, SymbolShapeHint shapeHint, int padding) {
    super(content, encoding, margin);
    this.shapeHint = shapeHint;
    this.padding = padding;
  }
}
