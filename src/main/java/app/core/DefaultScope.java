/*
 * A single shared instance of BaseScope that adds no members.
 */
package app.core;

public final class DefaultScope extends BaseScope {
    public static final DefaultScope INSTANCE = new DefaultScope();
}
