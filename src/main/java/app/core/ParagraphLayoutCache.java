/*
 * Caches text layout work for one string and style. The intrinsics are kept per layout direction,
 * and paragraphs are built from them under given constraints. The height measured for a given max
 * width is also kept. setDensity must be called with a non-null density before any layout, because
 * building the intrinsics requires it. A change in density or font scale clears all cached results
 * through clear, while the text, style and line settings are kept.
 */
package app.core;

import androidx.compose.ui.unit.LayoutDirection;

import kotlin.collections.EmptyList;

public final class ParagraphLayoutCache {

   public String text;
   public TextStyleSpec textStyle;
   public FontResolver fontFamilyResolver;
   public int maxLines;
   public boolean softWrap;
   public int minLines;
   public int overflow;
   public DensityInfo density;
   /**
    * The width for which the cached value below was measured. -1 means no entry, which is why a
    * request for width -1 never hits the cache.
    */
   public int lastMaxWidth;
   /**
    * Holds the rounded-up paragraph height that was measured at lastMaxWidth.
    */
   public int lastLineCount;
   public TextParagraph paragraph;
   public LayoutInputState layoutInput;
   public ParagraphMeasurer textLayout;
   public LayoutDirection layoutDirection;

   /**
    * Density and font scale packed as float bits, with density in the high 32 bits and font scale
    * in the low 32. This is compared in setDensity to detect a real change.
    */
   public long lastDensity;
   public long lastSize;
   public long lastConstraints;
   public boolean dirty;

   public ParagraphLayoutCache(String text, TextStyleSpec textStyle, FontResolver fontFamilyResolver, int maxLines, boolean softWrap, int minLines, int overflow) {
      this.text = text;
      this.textStyle = textStyle;
      this.fontFamilyResolver = fontFamilyResolver;
      this.maxLines = maxLines;
      this.softWrap = softWrap;
      this.minLines = minLines;
      this.overflow = overflow;
      this.lastDensity = DensityPacking.UNSPECIFIED;
      this.lastSize = SizeMath.intSize(0, 0);
      this.lastConstraints = ConstraintsFactory.createInitial(0, 0, 0, 0);
      this.lastMaxWidth = -1;
      this.lastLineCount = -1;
   }

   public final ParagraphMeasurer resolveLayoutInput(LayoutDirection layoutDirection) {
      ParagraphMeasurer layoutInput = this.textLayout;
      // The intrinsics are rebuilt only when none exist, when the direction differs from the
      // cached one, or when fonts report they are stale.
      if (layoutInput == null || layoutDirection != this.layoutDirection || layoutInput.hasStaleFonts()) {
         this.layoutDirection = layoutDirection;
         String text = this.text;
         // The style is resolved against the direction before measuring, which is why a direction
         // change forces a rebuild.
         TextStyleSpec textStyle = CommonUtils.resolveDefaults(this.textStyle, layoutDirection);
         DensityInfo density = this.density;
         // Fails if setDensity has not been given a density yet.
         CommonUtils.checkNotNull(density);
         FontResolver fontFamilyResolver = this.fontFamilyResolver;
         EmptyList spanStyles = EmptyList.INSTANCE;
         layoutInput = new TextParagraphIntrinsics(text, textStyle, spanStyles, spanStyles, fontFamilyResolver, density);
      }
      this.textLayout = layoutInput;
      return layoutInput;
   }

   public final TextParagraph layoutParagraph(long constraints, LayoutDirection layoutDirection) {
      ParagraphMeasurer layoutInput = this.resolveLayoutInput(layoutDirection);
      // The constraints are adjusted using softWrap, overflow and the maximum intrinsic width
      // before the paragraph is built.
      long finalConstraints = SharedHelpers.finalConstraints(constraints, this.softWrap, this.overflow, layoutInput.maxIntrinsicWidth());
      int minLines = (this.softWrap || this.maxLines != 2) && this.minLines >= 1 ? this.minLines : 1;
      // Soft wrap off with ellipsis overflow lays out a single line; otherwise maxLines, at least 1,
      // is kept.
      int maxLines = (this.softWrap || this.overflow != 2) && this.maxLines >= 1 ? this.maxLines : 1;

      return new TextParagraph((TextParagraphIntrinsics) layoutInput, minLines, maxLines, finalConstraints);
   }

   /**
    * Returns the rounded-up height of the text laid out at maxWidth with unbounded height, cached
    * for the last width only. For example, calling with 300 twice lays out once, and a following
    * call with 200 lays out again and replaces the entry.
    */
   public final int lineCountFor(int maxWidth, LayoutDirection layoutDirection) {
      int lastMaxWidth = this.lastMaxWidth;
      if (maxWidth == lastMaxWidth && lastMaxWidth != -1) {
         return this.lastLineCount;
      } else {
         lastMaxWidth = NavOptionsFactory.ceilToInt(this.layoutParagraph(ConstraintsFactory.create(0, maxWidth, 0, Integer.MAX_VALUE), layoutDirection).getHeight());
         this.lastMaxWidth = maxWidth;
         this.lastLineCount = lastMaxWidth;
         return lastMaxWidth;
      }
   }

   /**
    * Drops all cached layout results but keeps the inputs and the density, so the next request
    * recomputes from scratch.
    */
   public final void clear() {
      this.paragraph = null;
      this.textLayout = null;
      this.layoutDirection = null;
      this.lastMaxWidth = -1;
      this.lastLineCount = -1;
      this.lastConstraints = ConstraintsFactory.createInitial(0, 0, 0, 0);
      this.lastSize = SizeMath.intSize(0, 0);
      this.dirty = false;
   }

   public final void setDensity(DensityInfo density) {
      DensityInfo previousDensity = this.density;
      long currentDensity = density != null ? DensityPacking.pack(density.getDensity(), density.getFontScale()) : DensityPacking.UNSPECIFIED;
      // The first density assignment does not clear anything, because no layout could have been
      // built without a density.
      if (previousDensity == null) {
         this.density = density;
         this.lastDensity = currentDensity;
      } else if (density == null || this.lastDensity != currentDensity) {
         this.density = density;
         this.lastDensity = currentDensity;
         this.clear();
      }
   }

   @Override
   public final String toString() {
      StringBuilder builder = (new StringBuilder()).append("ParagraphLayoutCache(paragraph=");
      String paragraphText;
      if (this.paragraph != null) {
         paragraphText = "<paragraph>";
      } else {
         paragraphText = null;
      }

      builder = builder.append(paragraphText).append(", lastDensity=");
      long packedDensity = this.lastDensity;
      StringBuilder densityText = new StringBuilder();
      densityText.append("InlineDensity(density=");
      // The packed density is unpacked with the same bit layout used by DensityPacking, with the
      // high 32 bits as density and the low 32 bits as font scale.
      densityText.append(Float.intBitsToFloat((int) (packedDensity >> 32)));
      densityText.append(", fontScale=");
      densityText.append(Float.intBitsToFloat((int) (packedDensity & 4294967295L)));
      densityText.append(')');

      return builder.append(densityText.toString()).append(')').toString();
   }
}
