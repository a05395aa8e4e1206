/*
 * Lazily creates and keeps Android edge effects for the four edges of a scrolling surface. Each
 * getter builds its effect on first use through createEdgeEffect and returns the same instance
 * afterwards. Every new effect gets the holder's color and, when set, its packed size. On API 31
 * and later, effects come from EdgeEffectApi31, and on earlier versions a GlowEdgeEffect is used.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.widget.EdgeEffect;

public final class EdgeEffectHolder {

   public final Context context;
   public final int color;
   /**
    * Holds the width in the high 32 bits and the height in the low 32 bits. A value of 0 means no
    * size is applied to new effects.
    */
   public long size;

   public EdgeEffect leftEdge;
   public EdgeEffect rightEdge;
   public EdgeEffect topEdge;
   public EdgeEffect bottomEdge;
   public EdgeEffect startOverscroll;
   public EdgeEffect endOverscroll;
   public EdgeEffect topOverscroll;
   public EdgeEffect bottomOverscroll;


   public EdgeEffectHolder(Context context, int color) {
      this.context = context;
      this.color = color;
      this.size = 0;
   }

   /**
    * A null effect counts as finished, so absent edges never report activity.
    */
   public static boolean isNotFinished(EdgeEffect effect) {
      if (effect == null) {
         return false;
      }
      return !effect.isFinished();
   }

   public static boolean hasStretch(EdgeEffect effect) {
      if (effect == null) {
         return false;
      }
      // Below API 31 the distance is taken as 0, so this always returns false there.
      float distance = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? EdgeEffectApi31.INSTANCE.getDistance(effect) : 0.0F;
      return distance != 0.0F;
   }

   public final EdgeEffect createEdgeEffect() {
      EdgeEffect effect;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
         effect = EdgeEffectApi31.INSTANCE.create(this.context, null);
      } else {
         effect = new GlowEdgeEffect(this.context);
      }

      effect.setColor(this.color);
      // The size is applied only when it is set at creation time. Effects already created keep the
      // size they were given.
      if (!PackedSizes.areEqual(this.size, 0L)) {
         long size = this.size;
         // The packed value is split into width and height for setSize. For example, (100 << 32) |
         // 50 gives a width of 100 and a height of 50.
         effect.setSize((int) (size >> 32), (int) (size & 4294967295L));
      }

      return effect;
   }

   public final EdgeEffect getLeftEdge() {
      EdgeEffect edge = this.leftEdge;
      // The effect is created once and cached in the field, so later calls reuse the same
      // instance.
      if (edge == null) {
         edge = this.createEdgeEffect();
         this.leftEdge = edge;
      }
      return edge;
   }

   public final EdgeEffect getRightEdge() {
      EdgeEffect edge = this.rightEdge;
      if (edge == null) {
         edge = this.createEdgeEffect();
         this.rightEdge = edge;
      }

      return edge;
   }

   public final EdgeEffect getBottomEdge() {
      EdgeEffect edge = this.bottomEdge;
      if (edge == null) {
         edge = this.createEdgeEffect();
         this.bottomEdge = edge;
      }

      return edge;
   }

   public final EdgeEffect getTopEdge() {
      EdgeEffect edge = this.topEdge;
      if (edge == null) {
         edge = this.createEdgeEffect();
         this.topEdge = edge;
      }

      return edge;
   }
}
