/*
 * Value holder for an overscroll glow color and draw padding, both fixed at construction, with
 * equality, hashing and a text form built from those two fields.
 */
package app.core

class OverscrollConfiguration {
    @JvmField
    val glowColor: Long = ColorFactory.fromArgb(4284900966L)

    @JvmField
    val drawPadding: EdgeInsets = EdgeInsets(0f, 0f, 0f, 0f)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != OverscrollConfiguration::class.java) return false
        other as OverscrollConfiguration
        // Colors are compared through ColorValues.areEqual rather than plain ==.
        return ColorValues.areEqual(this.glowColor, other.glowColor) && this.drawPadding == other.drawPadding
    }

    override fun hashCode(): Int {
        // Combines the two fields in the same order equals checks them, so equal configurations
        // hash equally.
        var result = this.glowColor.hashCode()
        result = 31 * result + this.drawPadding.hashCode()
        return result
    }

    override fun toString(): String {
        val builder = StringBuilder("OverscrollConfiguration(glowColor=")
        // The separator text and builder go to appendColor together, and the padding is appended
        // after that call returns.
        ColorFormatting.appendColor(this.glowColor, ", drawPadding=", builder)
        return builder.append(this.drawPadding).append(')').toString()
    }
}
