// Stand-in for Cicerone 5.x under its old coordinates (ru.terrakok.cicerone, not served; the served
// com.github.terrakok:cicerone 7.x has another package and API), written from the older version's
// callers. Holds one Router and its NavigatorHolder.
package ru.terrakok.cicerone;

public class Cicerone<T extends Router> {
    private final T router;

    private Cicerone(T router) {
        this.router = router;
    }

    public static Cicerone<Router> create() {
        return new Cicerone<>(new Router());
    }

    public T getRouter() {
        return router;
    }

    public NavigatorHolder getNavigatorHolder() {
        return router;
    }
}
