/*
 * Declares one suspending operation that runs a block against a node.
 */
package app.core

import androidx.compose.ui.node.m

interface NodeScopeRunner {
    public suspend fun runInNode(node: m, block: Action<*>): Any
}
