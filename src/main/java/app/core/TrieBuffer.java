package app.core;

/**
 * A class R8 merged from several; kind tells which one an instance stands for (VmEnterToken keeps
 * one of kind 27, its role resolver, which it does not call).
 */
public final class TrieBuffer {
    public final int kind;

    public TrieBuffer(int kind) {
        this.kind = kind;
    }
}
