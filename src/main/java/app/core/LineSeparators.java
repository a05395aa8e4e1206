/*
 * Reads the platform line separator once, and uses a newline when the property is unset.
 */
package app.core;

public abstract class LineSeparators
{
   public static final String lineSeparator = System.getProperty("line.separator", "\n");
}
