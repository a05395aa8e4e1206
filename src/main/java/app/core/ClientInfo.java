/*
 * Immutable value describing a client device and application build through twelve nullable fields.
 * equals, hashCode and toString all cover the same twelve fields in constructor order. Two
 * instances with matching fields therefore compare equal, hash alike and print identically.
 */
package app.core;

public final class ClientInfo extends BaseValue {
    public final String applicationBuild;
    public final String country;
    public final String device;
    public final String fingerprint;
    public final String hardware;
    public final String locale;
    public final String manufacturer;
    public final String mccMnc;
    public final String model;
    public final String osBuild;
    public final String product;
    public final Integer sdkVersion;

    /**
     * Stores each argument as given. The parameter order (sdkVersion first, applicationBuild last)
     * differs from the field declaration order, so callers must pass values positionally in
     * exactly this sequence.
     */
    public ClientInfo(Integer sdkVersion, String model, String hardware, String device, String product, String osBuild, String manufacturer, String fingerprint, String locale, String country, String mccMnc, String applicationBuild) {
        this.sdkVersion = sdkVersion;
        this.model = model;
        this.hardware = hardware;
        this.device = device;
        this.product = product;
        this.osBuild = osBuild;
        this.manufacturer = manufacturer;
        this.fingerprint = fingerprint;
        this.locale = locale;
        this.country = country;
        this.mccMnc = mccMnc;
        this.applicationBuild = applicationBuild;
    }

    /**
     * Walks the fields in constructor order and returns true only when every pair matches. Each
     * step treats two nulls as equal and null against non-null as different, so the first mismatch
     * falls through to the final false.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Anything that is not a BaseValue, including null, is unequal because instanceof is false
        // for null.
        if (!(obj instanceof BaseValue)) {
            return false;
        }
        BaseValue baseValue = (BaseValue) obj;
        Integer sdkVersion = this.sdkVersion;
        if (sdkVersion != null ? sdkVersion.equals(((ClientInfo) baseValue).sdkVersion) : ((ClientInfo) baseValue).sdkVersion == null) {
            String model = this.model;
            if (model != null ? model.equals(((ClientInfo) baseValue).model) : ((ClientInfo) baseValue).model == null) {
                String hardware = this.hardware;
                if (hardware != null ? hardware.equals(((ClientInfo) baseValue).hardware) : ((ClientInfo) baseValue).hardware == null) {
                    String device = this.device;
                    if (device != null ? device.equals(((ClientInfo) baseValue).device) : ((ClientInfo) baseValue).device == null) {
                        String product = this.product;
                        if (product != null ? product.equals(((ClientInfo) baseValue).product) : ((ClientInfo) baseValue).product == null) {
                            String osBuild = this.osBuild;
                            if (osBuild != null ? osBuild.equals(((ClientInfo) baseValue).osBuild) : ((ClientInfo) baseValue).osBuild == null) {
                                String manufacturer = this.manufacturer;
                                if (manufacturer != null ? manufacturer.equals(((ClientInfo) baseValue).manufacturer) : ((ClientInfo) baseValue).manufacturer == null) {
                                    String fingerprint = this.fingerprint;
                                    if (fingerprint != null ? fingerprint.equals(((ClientInfo) baseValue).fingerprint) : ((ClientInfo) baseValue).fingerprint == null) {
                                        String locale = this.locale;
                                        if (locale != null ? locale.equals(((ClientInfo) baseValue).locale) : ((ClientInfo) baseValue).locale == null) {
                                            String country = this.country;
                                            if (country != null ? country.equals(((ClientInfo) baseValue).country) : ((ClientInfo) baseValue).country == null) {
                                                String mccMnc = this.mccMnc;
                                                if (mccMnc != null ? mccMnc.equals(((ClientInfo) baseValue).mccMnc) : ((ClientInfo) baseValue).mccMnc == null) {
                                                    String applicationBuild = this.applicationBuild;
                                                    // The last field uses an explicit if/else instead of
                                                    // a ternary but keeps the same null rules. Reaching
                                                    // true here means all twelve fields matched.
                                                    if (applicationBuild == null) {
                                                        if (((ClientInfo) baseValue).applicationBuild == null) {
                                                            return true;
                                                        }
                                                    } else if (applicationBuild.equals(((ClientInfo) baseValue).applicationBuild)) {
                                                        return true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Folds the fields in the same order as equals. Each step multiplies the running value by
     * 1000003 and XORs in the next field's hash, with int overflow wrapping. A null field
     * contributes 0, so its step only multiplies. This is how equal instances get equal hashes.
     */
    @Override
    public final int hashCode() {
        Integer sdkVersion = this.sdkVersion;
        // The seed XORs the sdkVersion hash with 1000003 before the first multiply. An Integer
        // hashes to its own value, so sdkVersion 30 starts from (30 ^ 1000003) * 1000003 before
        // model is XORed in.
        int hashCode = (((sdkVersion == null ? 0 : sdkVersion.hashCode()) ^ 1000003) * 1000003) ^ (this.model == null ? 0 : this.model.hashCode());
        String hardware = this.hardware;
        int hashCode2 = (hashCode * 1000003) ^ (hardware == null ? 0 : hardware.hashCode());
        String device = this.device;
        int hashCode3 = (hashCode2 * 1000003) ^ (device == null ? 0 : device.hashCode());
        String product = this.product;
        int hashCode4 = (hashCode3 * 1000003) ^ (product == null ? 0 : product.hashCode());
        String osBuild = this.osBuild;
        int hashCode5 = (hashCode4 * 1000003) ^ (osBuild == null ? 0 : osBuild.hashCode());
        String manufacturer = this.manufacturer;
        int hashCode6 = (hashCode5 * 1000003) ^ (manufacturer == null ? 0 : manufacturer.hashCode());
        String fingerprint = this.fingerprint;
        int hashCode7 = (hashCode6 * 1000003) ^ (fingerprint == null ? 0 : fingerprint.hashCode());
        String locale = this.locale;
        int hashCode8 = (hashCode7 * 1000003) ^ (locale == null ? 0 : locale.hashCode());
        String country = this.country;
        int hashCode9 = (hashCode8 * 1000003) ^ (country == null ? 0 : country.hashCode());
        String mccMnc = this.mccMnc;
        int hashCode10 = (hashCode9 * 1000003) ^ (mccMnc == null ? 0 : mccMnc.hashCode());
        String applicationBuild = this.applicationBuild;
        return (hashCode10 * 1000003) ^ (applicationBuild != null ? applicationBuild.hashCode() : 0);
    }

    /**
     * Builds a one-line dump labelled AndroidClientInfo, listing fields in constructor order.
     */
    @Override
    public final String toString() {
        // Concatenating with an empty string turns a null sdkVersion into the text null.
        // StringBuilder.append likewise writes null for the null string fields below.
        String sdkVersion = this.sdkVersion + "";
        String model = this.model;
        String hardware = this.hardware;
        String device = this.device;
        String product = this.product;
        String osBuild = this.osBuild;
        String manufacturer = this.manufacturer;
        String fingerprint = this.fingerprint;
        String locale = this.locale;
        String country = this.country;
        String mccMnc = this.mccMnc;
        String applicationBuild = this.applicationBuild;
        StringBuilder sb = new StringBuilder();
        sb.append("AndroidClientInfo{sdkVersion=");
        sb.append(sdkVersion);
        sb.append(", model=");
        sb.append(model);
        sb.append(", hardware=");
        sb.append(hardware);
        sb.append(", device=");
        sb.append(device);
        sb.append(", product=");
        sb.append(product);
        sb.append(", osBuild=");
        sb.append(osBuild);
        sb.append(", manufacturer=");
        sb.append(manufacturer);
        sb.append(", fingerprint=");
        sb.append(fingerprint);
        sb.append(", locale=");
        sb.append(locale);
        sb.append(", country=");
        sb.append(country);
        sb.append(", mccMnc=");
        sb.append(mccMnc);
        sb.append(", applicationBuild=");
        // The final value and the closing brace are handed to StringBuilderUtils.appendAndBuild,
        // whose result is returned.
        return StringBuilderUtils.appendAndBuild(sb, applicationBuild, "}");
    }
}
