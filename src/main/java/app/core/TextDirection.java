package app.core;

/**
 * Text direction of caption text.
 */
public final class TextDirection {
    private TextDirection() {
    }

    /** True when the first strongly directional character is right-to-left (Hebrew, Arabic ...). */
    public static boolean isRtl(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            switch (Character.getDirectionality(text.charAt(i))) {
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                    return true;
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                    return false;
                default:
                    break;
            }
        }
        return false;
    }
}
