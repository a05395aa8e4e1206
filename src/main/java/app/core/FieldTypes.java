/*
 * Holds the shared protobuf map-entry format: STRING keys and MESSAGE values, with
 * PreferenceValue's default instance as the default value.
 */
package app.core;

import androidx.datastore.preferences.protobuf.WireFormat$FieldType;

public abstract class FieldTypes {
    public static final MapEntryDefaults mapEntryFormat;
    static {
        mapEntryFormat = new MapEntryDefaults(WireFormat$FieldType.STRING, WireFormat$FieldType.MESSAGE, PreferenceValue.getDefaultInstance());
    }
}
