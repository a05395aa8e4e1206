/*
 * A UI event with no data: every ShowRmtcModal equals every other, all share one hash code, and
 * each prints as ShowRMTCModal(show=true).
 */
package app.core;

public final class ShowRmtcModal implements UiEvent {

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ShowRmtcModal) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(true);
    }

    @Override
    public final String toString() {
        return "ShowRMTCModal(show=true)";
    }
}
