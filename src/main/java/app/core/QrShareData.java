/*
 * Immutable value holding a share link, its token, pin and event name, and two flags, with
 * equality, hash and text built from all six fields. Only link is checked non-null; the other
 * strings may be null.
 */
package app.core;

public final class QrShareData extends BaseChange {

    public final String link;

    public final boolean isMaster;
    public final String token;

    public final String pin;

    public final boolean isFloorEnabled;
    public final String eventName;

    public QrShareData(String link, boolean isMaster, String token, String pin, boolean isFloorEnabled, String eventName) {
        Checks.checkParameter(link, "link");
        this.link = link;
        this.isMaster = isMaster;
        this.token = token;
        this.pin = pin;
        this.isFloorEnabled = isFloorEnabled;
        this.eventName = eventName;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QrShareData)) {
            return false;
        }
        QrShareData qrShareData = (QrShareData) obj;
        return Checks.isEqual(this.link, qrShareData.link) && this.isMaster == qrShareData.isMaster && Checks.isEqual(this.token, qrShareData.token) && Checks.isEqual(this.pin, qrShareData.pin) && this.isFloorEnabled == qrShareData.isFloorEnabled && Checks.isEqual(this.eventName, qrShareData.eventName);
    }

    @Override
    public final int hashCode() {
        // Each field folds in as h = h * 31 + hash, with null strings counting as 0 and
        // Boolean.hashCode giving 1231 for true and 1237 for false; a link hashing to 2 with
        // isMaster false gives (2 * 31 + 1237) * 31 = 40269 here.
        int linkHash = (this.link.hashCode() * 31 + Boolean.hashCode(this.isMaster)) * 31;
        String token = this.token;
        int tokenHash = (linkHash + (token == null ? 0 : token.hashCode())) * 31;
        String pin = this.pin;
        int pinHash = ((tokenHash + (pin == null ? 0 : pin.hashCode())) * 31 + Boolean.hashCode(this.isFloorEnabled)) * 31;
        String eventName = this.eventName;
        return pinHash + (eventName != null ? eventName.hashCode() : 0);
    }

    public final String toString() {
        // The text is labeled QrShareModal and lists all six fields, token and pin included, in
        // declaration order.
        StringBuilder builder = new StringBuilder("QrShareModal(link=");
        builder.append(this.link);
        builder.append(", isMaster=");
        builder.append(this.isMaster);
        builder.append(", token=");
        builder.append(this.token).append(", pin=").append(this.pin).append(", isFloorEnabled=");
        builder.append(this.isFloorEnabled);
        builder.append(", eventName=");
        builder.append(this.eventName);
        builder.append(")");
        return builder.toString();
    }
}
