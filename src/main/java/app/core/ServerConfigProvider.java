/*
 * Builds ServerConfig objects for a default and a reserve server from shared preferences. Both
 * methods first test the default inter-service API URL key. When that key is missing or blank they
 * return a hard-coded config; otherwise they read six keys with their own prefix and require each
 * one. Every config takes, in this order, a pin pattern, a SHA-256 fingerprint, an inter-service
 * API URL, a stats API URL, a site URL and an MQTT URL.
 */
package app.core;

public final class ServerConfigProvider {
    public final SharedPrefsHolder sharedPrefs;

    /**
     * A null preferences holder is rejected here at construction.
     */
    public ServerConfigProvider(SharedPrefsHolder sharedPrefsHolder) {
        super();
        Checks.checkNotNullParameter(sharedPrefsHolder, "sp");
        this.sharedPrefs = sharedPrefsHolder;
    }

    public final ServerConfig getDefaultConfig() {
        String apiUrl = this.sharedPrefs.getPreferences().getString("default_inter_service_api_url_key", null);
        // Without a stored configuration the built-in endpoints are used
        if (apiUrl == null || StringSearch.isBlank(apiUrl)) {
            return new ServerConfig("primary.example", "++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI=", "https://primary.example/api/", "https://primary.example/stat/api/v2/", "https://primary.example/", "wss://broker.example/mqtt");
        }
        // Once the API URL key is stored, every other default_ key must be stored too; a missing
        // one fails Checks.checkNotNull.
        String sow = this.sharedPrefs.getPreferences().getString("default_seltarix_pin_pattern", null);
        Checks.checkNotNull(sow);
        String sha256 = this.sharedPrefs.getPreferences().getString("default_seltarix_sha256_fingerprint", null);
        Checks.checkNotNull(sha256);
        String apiUrlF = this.sharedPrefs.getPreferences().getString("default_inter_service_api_url_key", null);
        Checks.checkNotNull(apiUrlF);
        String statsUrl = this.sharedPrefs.getPreferences().getString("default_stat_service_api_url_key", null);
        Checks.checkNotNull(statsUrl);
        String siteUrl = this.sharedPrefs.getPreferences().getString("default_url_key", null);
        Checks.checkNotNull(siteUrl);
        String mqtt = this.sharedPrefs.getPreferences().getString("default_mqtt", null);
        Checks.checkNotNull(mqtt);
        return new ServerConfig(sow, sha256, apiUrlF, statsUrl, siteUrl, mqtt);
    }

    /**
     * The reserve fallback depends on the default_ API URL key, not a reserve_ one, so a stored
     * default config makes all six reserve_ keys mandatory.
     */
    public final ServerConfig getReserveConfig() {
        String apiUrl = this.sharedPrefs.getPreferences().getString("default_inter_service_api_url_key", null);
        // A value that StringSearch.isBlank accepts counts as missing and selects the built-in
        // reserve endpoints.
        if (apiUrl == null || StringSearch.isBlank(apiUrl)) {
            return new ServerConfig("reserve.example", "++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI=", "https://reserve.example/api/", "https://reserve.example/stat/api/v2/", "https://reserve.example/", "wss://broker.example/mqtt");
        }
        String apiUrl2 = this.sharedPrefs.getPreferences().getString("reserve_seltarix_pin_pattern", null);
        Checks.checkNotNull(apiUrl2);
        String sha256 = this.sharedPrefs.getPreferences().getString("reserve_seltarix_sha256_fingerprint", null);
        Checks.checkNotNull(sha256);
        String interServiceUrl = this.sharedPrefs.getPreferences().getString("reserve_inter_service_api_url_key", null);
        Checks.checkNotNull(interServiceUrl);
        String statsUrl = this.sharedPrefs.getPreferences().getString("reserve_stat_service_api_url_key", null);
        Checks.checkNotNull(statsUrl);
        String siteUrl = this.sharedPrefs.getPreferences().getString("reserve_url_key", null);
        Checks.checkNotNull(siteUrl);
        String mqtt = this.sharedPrefs.getPreferences().getString("reserve_mqtt", null);
        Checks.checkNotNull(mqtt);
        return new ServerConfig(apiUrl2, sha256, interServiceUrl, statsUrl, siteUrl, mqtt);

    }
}
