/*
 * Computes when the sun crosses a fixed altitude below the horizon, for a latitude, longitude and
 * epoch-millisecond time. computeTimes writes the results into the mutable sunset, sunrise and
 * state fields, which mean nothing before it runs. The no-argument constructor leaves them zero,
 * and UNSET holds state -3.
 */
package app.core;

public final class SunTimes {
    public static final SunTimes UNSET = new SunTimes(-3, -9223372036854775807L, -1L);
    public static SunTimes sharedInstance;
    public long sunset;
    public long sunrise;
    public int state;


    public SunTimes(int state, long sunset, long sunrise) {
        this.state = state;
        this.sunset = sunset;
        this.sunrise = sunrise;
    }

    public SunTimes() {

    }

    public void computeTimes(double lat, double lon, long time) {
        // Float arithmetic converts the epoch-millisecond time into fractional days past the fixed
        // offset.
        float daysSinceJ2000 = (time - 946728000000L) / 8.64E07F;
        float anomalyRadians = 0.01720197F * daysSinceJ2000 + 6.24006F;
        double anomaly = anomalyRadians;
        double eclipticLongitudeRadians = anomaly +
                Math.sin(anomaly) * 0.03341960161924362 + // 1st correction
                Math.sin(2.0F * anomalyRadians) * 0.00034906598739326 + // 2nd correction
                Math.sin(anomalyRadians * 3.0F) * 5.236000106378924e-06 + // 3rd correction
                1.796593063 + // perihelion of Earth
                Math.PI;
        double longitudeOffset = -lon / 360.0;
        // Rounds to the nearest whole day, adjusted by longitude, so noon is computed for the day
        // closest to the given time.
        double noonTime = Math.round(daysSinceJ2000 - 0.0009F - longitudeOffset) + 0.0009F + longitudeOffset;
        double julianNoonDate = noonTime +
                Math.sin(anomaly) * 0.0053 +
                Math.sin(2.0 * eclipticLongitudeRadians) * -0.0069;
        double degreeOfSunrise = Math.asin(Math.sin(0.4092797040939331) * Math.sin(eclipticLongitudeRadians));
        double latRadians = 0.01745329238474369 * lat;
        // -6 degrees below the horizon
        double sunTimeCosAnswer = (Math.sin(-0.10471975803375244) - Math.sin(degreeOfSunrise) * Math.sin(latRadians)) /
                (Math.cos(degreeOfSunrise) * Math.cos(latRadians));
        if (sunTimeCosAnswer >= 1.0) { // never rise, the sun is below this degree
            state = 1;
            sunset = -1L;
            sunrise = -1L;
            return;
        }

        if (sunTimeCosAnswer <= -1.0) {  // never set, the sun is above this degree
            state = 0;
            sunset = -1L;
            sunrise = -1L;
            return;
        }

        // Hour angle as a fraction of a day. For example, a cosine of 0 gives acos = π/2, or 0.25
        // day, which puts sunrise and sunset 21,600,000 ms either side of noon.
        double computedSunriseAngle = (float) (Math.acos(sunTimeCosAnswer) / 6.283185307179586);

        sunset = Math.round((julianNoonDate + computedSunriseAngle) * 8.64E07) + 946728000000L;
        sunrise = Math.round((julianNoonDate - computedSunriseAngle) * 8.64E07) + 946728000000L;
        // State is 0 only when time lies strictly between sunrise and sunset, as in the never-set
        // case, and 1 otherwise.
        if ((sunrise < time) && (sunset > time)) {
            state = 0;
        } else {
            state = 1;
        }
    }
}
