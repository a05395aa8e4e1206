// Stand-in for Cicerone 5.x under its old coordinates (ru.terrakok.cicerone, not served; the served
// com.github.terrakok:cicerone 7.x has another package and API), written from the older version's
// callers. A destination.
package ru.terrakok.cicerone;

public abstract class Screen {
    protected String screenKey = getClass().getCanonicalName();

    public String getScreenKey() {
        return screenKey;
    }
}
