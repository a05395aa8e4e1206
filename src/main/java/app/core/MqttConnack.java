/*
 * MQTT message with a session-present flag and a return code, both left at false and 0 by the
 * constructor. Its variable header is always empty, and toString appends both values to the
 * inherited text.
 */
package app.core;

public final class MqttConnack extends ByteEncoder {

    public boolean sessionPresent;
    public int returnCode;

    @Override
    public final String getMessageName() {
        return "Con";
    }

    @Override
    public final byte[] getVariableHeader() {
        return new byte[0];
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append(" session present:");
        sb.append(this.sessionPresent);
        sb.append(" return code: ");
        sb.append(this.returnCode);
        return sb.toString();
    }

    public MqttConnack(byte b) {
        super(b);
    }
}
