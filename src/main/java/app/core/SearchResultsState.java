/*
 * Wraps a single SearchResults value as a SearchResultBase subtype.
 */
package app.core;

public final class SearchResultsState extends SearchResultBase {
    public final SearchResults results;

    public SearchResultsState(SearchResults searchResults) {
        this.results = searchResults;
    }
}
