package app.core;

/**
 * Where the program talks to: the REST api, the statistics service, the site (the SSO login page and
 * the chat live on it) and the MQTT broker, with the certificate pin for the statistics client.
 */
public final class ServerConfig {
    public final String pinPattern;
    public final String pinSha256Fingerprint;
    public final String baseUrl;
    public final String statisticUrl;
    public final String activeDirectoryUrl;
    public final String chatUrl;
    public final String mqttUrl;

    public ServerConfig(String pinPattern, String pinSha256Fingerprint, String baseUrl, String statisticUrl, String siteUrl, String mqttUrl) {
        this.pinPattern = pinPattern;
        this.pinSha256Fingerprint = pinSha256Fingerprint;
        this.baseUrl = baseUrl;
        this.statisticUrl = statisticUrl;
        this.activeDirectoryUrl = siteUrl;
        this.chatUrl = siteUrl;
        this.mqttUrl = mqttUrl;
    }

    public final String getMqttUrl() {
        return mqttUrl;
    }
}
