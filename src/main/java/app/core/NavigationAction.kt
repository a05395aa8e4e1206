/*
 * Runs the callback and then navigates according to actionId. Id 0 goes to the select_language1
 * route and id 1 goes to select_language2. Ids 2, 3, 4 and every other id pop the back stack. The
 * callback always runs before the navigation call.
 */
package app.core

import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController

class NavigationAction(
    val callback: Action,
    val navController: ViewModelHandle,
    val actionId: Int
) : Action {
    override fun invoke() {
        when (actionId) {

            0 -> {
                callback.invoke()
                NavigationController.`navigate$default`(navController, "select_language1", null, null, 6, null)
            }

            1 -> {
                callback.invoke()
                NavigationController.`navigate$default`(navController, "select_language2", null, null, 6, null)
            }

            2 -> {
                callback.invoke()
                // The branches for ids 2, 3, 4 and else have the same body, so unknown ids also go
                // back one screen.
                NavigationController.popBackStack(navController)
            }

            3 -> {
                callback.invoke()
                NavigationController.popBackStack(navController)
            }

            4 -> {
                callback.invoke()
                NavigationController.popBackStack(navController)
            }

            else -> {
                callback.invoke()
                NavigationController.popBackStack(navController)
            }
        }
    }
}
