/*
 * Holds one Service that is created when the class is initialized.
 */
package app.core;

public abstract class ServiceHolder {

    public static final Service instance = new Service();
}
