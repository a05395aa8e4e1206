/*
 * Serializes an assignments record by writing its assignments value under one fixed field key
 * through the encoding context it is given.
 */
package app.core;

import java.io.IOException;

public final class AssignmentsEncoder implements ObjectWriter {
    public static final AssignmentsEncoder INSTANCE = new AssignmentsEncoder();

    public static final FieldKey assignmentsDescriptor = FieldKey.of("assignments");

    @Override
    public void encode(Object data, Object context) throws IOException {
        // Both arguments are cast without checks, so the data must be an AssignmentsRecord and the
        // context an EncodingContext, or a ClassCastException is thrown.
        AssignmentsData assignmentsData = (AssignmentsData) data;
        EncodingContext encodingContext = (EncodingContext) context;
        encodingContext.encodeObject(assignmentsDescriptor, ((AssignmentsRecord) assignmentsData).assignments);
    }
}
