// Stand-in for Cicerone 5.x under its old coordinates (ru.terrakok.cicerone, not served; the served
// com.github.terrakok:cicerone 7.x has another package and API), written from the older version's
// callers. Where the current Navigator is set while its screen is in front.
package ru.terrakok.cicerone;

public interface NavigatorHolder {
    void setNavigator(Navigator navigator);

    void removeNavigator();
}
