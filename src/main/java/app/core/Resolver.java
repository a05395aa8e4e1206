/*
 * A single-method contract that turns a source and a request into a ResolveResult, with a shared
 * ResolverDefault.
 */
package app.core;

public interface Resolver {

    ResolverDefault DEFAULT_INSTANCE = new ResolverDefault();

    ResolveResult resolve(ResolveSource source, ResolveRequest request);
}
