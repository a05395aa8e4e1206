/*
 * Builds a navigation graph that starts at the route confirmation. The constructor gets the
 * navigator for ConfirmationDestination from the provider and passes it to the base class. build
 * then creates the graph through the base class, adds the collected nodes, sets that start route
 * and returns the graph.
 */
package app.core;

import java.util.ArrayList;

public final class ConfirmationNavBuilder extends BaseCacheEntry {

    public final NavProvider provider;
    public final String startRoute;
    public final ArrayList nodes = new ArrayList();

    public ConfirmationNavBuilder(NavProvider navigatorProvider) {
        super(navigatorProvider.getNavigator(ByteUtils.classOf(ConfirmationDestination.class)), null);
        Checks.checkNotNullParameter(navigatorProvider, "provider");
        this.provider = navigatorProvider;
        this.startRoute = "confirmation";
    }

    public final NavGraphBuilt build() {
        NavGraphBuilt navGraph = (NavGraphBuilt) super.createDestination();
        Checks.checkNotNullParameter(this.nodes, "nodes");
        CompositeHelper graph = navGraph.graph;
        for (Object item : this.nodes) {
            DestinationNode node = (DestinationNode) item;
            // Null entries in nodes are skipped; any other entry must be a DestinationNode or the
            // cast above throws.
            if (node != null) {
                graph.addNode(node);
            }
        }
        String route = this.startRoute;
        if (route != null) {
            graph.setStartRoute(route);
            return navGraph;
        }
        Object existingRoute = this.destinationRoute;
        if (existingRoute != null) {
            throw new IllegalStateException("You must set a start destination route");
        }
        throw new IllegalStateException("You must set a start destination id");
    }
}
