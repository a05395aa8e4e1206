/*
 * Builds a fixed list of eight constraint controllers from one ConstraintTrackers object, then
 * serves them by index and tears them down. The network tracker is shared by four of them: two
 * TrackerConstraintController instances with different integer arguments, plus the network state
 * and network type controllers.
 */
package app.core

import android.content.Context
import android.net.ConnectivityManager
import androidx.media2.common.FileMediaItem
import androidx.media2.common.MediaItem

class ConstraintControllerList : ConstraintController {

    /**
     * Holds the eight controllers once the tracker constructor has run; the no-argument
     * constructor leaves it unassigned, so calling get or release on such an instance throws
     * UninitializedPropertyAccessException.
     */
    lateinit var controllers: ArrayList<*>

    constructor(trackers: ConstraintTrackers) {
        val chargingController =
            TrackerConstraintController(trackers.chargingTracker as ConstraintStateTracker, 0)
        val batteryLevelController =
            TrackerConstraintController(trackers.batteryLevelTracker as BatteryLevelTracker)
        val storageController =
            TrackerConstraintController(trackers.storageTracker as ConstraintStateTracker, 4)
        val networkTracker = trackers.networkTracker as ConstraintStateTracker
        val networkController =
            TrackerConstraintController(networkTracker, 2)
        val networkModeController =
            TrackerConstraintController(networkTracker, 3)
        val networkStateController = NetworkStateController(networkTracker)
        val networkTypeController = NetworkTypeController(networkTracker)
        val context = trackers.context as Context
        // The string passed here is the value of Context.CONNECTIVITY_SERVICE; the resulting
        // manager is needed only to build the last entry of the list.
        val connectivityManager =
            context.getSystemService("connectivity") as ConnectivityManager
        controllers =
            arrayListOf<BaseConstraintController>(
                chargingController,
                batteryLevelController,
                storageController,
                networkController,
                networkModeController,
                networkStateController,
                networkTypeController,
                androidx.work.impl.constraints.a(connectivityManager)
            )
    }

    constructor()

    @Suppress("UNCHECKED_CAST")
    fun release() {
        // Only elements that are FileMediaItem instances get the d() call; every other element is
        // skipped.
        for (controller in controllers as ArrayList<MediaItem>) {
            if (controller is FileMediaItem) {
                controller.d()
            }
        }

        // Runs after the loop, so any get afterwards throws IndexOutOfBoundsException for every
        // index.
        controllers.clear()
    }

    override operator fun get(index: Int): ConstraintState {
        return controllers[index] as ConstraintStateImpl
    }
}
