/*
 * Every instance reports the same static TrieBuffer as its node key, whatever its active flag.
 */
package app.core;

public final class ConstantProvider extends LambdaBase implements KeyedNode {
    public static final TrieBuffer defaultConfig = new TrieBuffer(18);
    public boolean active;

    @Override
    public final Object getNodeKey() {
        return defaultConfig;
    }
}
