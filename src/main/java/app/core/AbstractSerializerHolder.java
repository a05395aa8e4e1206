/*
 * Abstract class that implements HolderContract and adds no members of its own.
 */
package app.core;

public abstract class AbstractSerializerHolder implements HolderContract {
}
