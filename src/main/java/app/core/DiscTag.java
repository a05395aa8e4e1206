/*
 * PacketMessage subtype with fixed answers: value 0, never empty, an empty payload and the name
 * "Disc"; the constructor's byte goes only to the superclass.
 */
package app.core;

public final class DiscTag extends PacketMessage {
        public DiscTag(byte b) {
            super(b);
        }

        @Override
        public final byte getValue() {
            return 0;
        }

        @Override
        public final boolean isEmpty() {
            return false;
        }

        @Override
        public final byte[] getPayload() {
            return new byte[0];
        }

        @Override
        public final String getName() {
            return "Disc";
        }
    }
