/*
 * Holds a kind number and two values, and `invoke` runs the one action that the kind selects,
 * casting `target` and `argument` to the types that branch expects. It returns `Unit` for actions
 * run only for their effects and the computed value for the rest. Actions include dropping
 * listeners and stopping shared tracking, submitting work operations before scheduling, finding a
 * value's path in a composition's slot table, building serialization descriptors and
 * alternative-name maps, opening preferences storage, and opening a declared field for reflection.
 * The fields never change after construction, so repeated calls repeat the same action, and a
 * mismatched kind and value fails at the cast.
 */
package app.core

import android.content.Context
import android.net.ConnectivityManager
import com.lorvotix.seltarix.main.roles.translator.ServiceTranslator
import com.lorvotix.seltarix.updater.AppUpdater
import com.opentok.android.BaseVideoCapturer
import java.lang.reflect.AccessibleObject
import java.util.Objects
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.internal.JsonException
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Stream

// One deferred action per kind; target and argument are the values the action works on.
class ReflectFieldLoader: Action {

    /**
     * Picks the branch in `invoke`; any value outside 0 to 17 reaches the final reflective-field
     * branch.
     */
    @JvmField
    val kind: Int
    @JvmField
    val target: Any?
    @JvmField
    val argument: Any?

    constructor(kind: Int, target: Any?, argument: Any?) {
        this.kind = kind
        this.target = target
        this.argument = argument
    }

    /**
     * `entry` and `logger` are not stored; this constructor always builds kind 6, with `state` and
     * `fragment` placed where that branch casts them.
     */
    constructor(entry: NavBackStackEntry, state: BackStackState, logger: FragmentLogger, fragment: androidx.fragment.app.n) {
        this.kind = 6
        this.target = state
        this.argument = fragment
    }

    override operator fun invoke(): Any? = when (kind) {
        0 -> {
            val controller = target as androidx.work.impl.constraints.controllers.a
            val listener = argument as ConstraintListener<Any?>
            val tracker = controller.a
            // Removing the listener and testing for emptiness under one lock makes the pair
            // atomic; tracking stops only when the last listener leaves, so removing one of two
            // keeps it running.
            synchronized(tracker.lock) {
                if ((tracker.listeners as LinkedHashSet<Any?>).remove(listener) && (tracker.listeners as LinkedHashSet<Any?>).isEmpty()) {
                    tracker.stopTracking()
                }
            }
            Unit
        }
        1 -> {
            val workManager = target as androidx.work.impl.b
            val id = argument as UUID
            val database = workManager.d_2
            val operation = WorkOperation(2, workManager, id)
            // The wrapped operation is submitted through `database.o` before `Scheduling.schedule`
            // is called; kind 2 follows the same order with a name instead of an id.
            database.o(RunnableAdapter(10, operation))
            Scheduling.schedule(workManager.c, workManager.d_2, workManager.f)
            Unit
        }
        2 -> {
            val workManager = target as androidx.work.impl.b
            val name = argument as String
            val database = workManager.d_2
            val operation = WorkNameOperation(database, name, workManager, 0)
            database.o(RunnableAdapter(10, operation))
            Scheduling.schedule(workManager.c, workManager.d_2, workManager.f)
            Unit
        }
        3 -> {
            val owner = target as CompositionOwner
            val value = argument
            val composition = owner.composition
            val slotTable = composition.slotTable
            // When tracing is off, an empty list is returned without opening a reader.
            if (!composition.tracing) {
                emptyList<Any?>()
            } else {
                var position: SlotPosition? = null
                val reader = slotTable.openReader()
                try {
                    // Find the first group whose data or one of whose slots holds the value.
                    var group = 0
                    // Groups are scanned in order, and each group's data is checked before its
                    // slots, so the first match wins; an `ObserverHolder` matches when its wrapped
                    // value is the one sought.
                    search@ while (group < slotTable.groupsSize) {
                        if (reader.hasGroupData(group)) {
                            val data = reader.groupData(group)
                            if (data === value || (data as? ObserverHolder)?.wrapped === value) {
                                position = SlotPosition(group, null)
                                break
                            }
                        }
                        val groups = reader.groups
                        val anchor = SlotTableUtils.dataAnchor(groups, group)
                        val next = group + 1
                        // Groups take five ints each, and the slot count runs up to where the next
                        // group's slots begin, or to `slotsSize` for the last group: an anchor of
                        // 10 and a next start of 13 give 3 slots.
                        val slotCount = (if (next < reader.groupsSize) groups[next * 5 + 4] else reader.slotsSize) - anchor
                        for (index in 0 until slotCount) {
                            val slot = reader.slot(group, index)
                            if (slot === value || (slot as? ObserverHolder)?.wrapped === value) {
                                position = SlotPosition(group, index)
                                break@search
                            }
                        }
                        group++
                    }
                } finally {
                    // Closing in `finally` releases the reader even when the search ends by a
                    // labelled break or an exception.
                    reader.close()
                }
                if (position != null) {
                    val group = position.group
                    val slot = position.slot
                    val path = if (!composition.tracing) {
                        emptyList<Any?>()
                    } else {
                        // A second reader is opened because the first has already been closed.
                        val pathReader = slotTable.openReader()
                        try {
                            SlotPaths.pathTo(pathReader, group, slot)
                        } finally {
                            pathReader.close()
                        }
                    }
                    // The result lists the path inside this table first and then the composition's
                    // parent entries.
                    CollectionUtils.concat(path, composition.parentEntries())
                } else {
                    emptyList<Any?>()
                }
            }
        }
        4 -> {
            (target as BackStackNavigator).pop(argument as NavBackStackEntry, false)
            Unit
        }
        5 -> {
            val serializer = target as EnumSerializer
            val serialName = argument as String
            val values = serializer.values as Array<Enum<*>>
            // The descriptor gets one element per enum constant, in declaration order, each named
            // after the constant and marked as not optional.
            val descriptor: GeneratedDescriptor = EnumDescriptor(serialName, values.size)
            for (value in values) {
                descriptor.addElement(value.name, false)
            }
            descriptor
        }
        6 -> {
            val state = target as BackStackState
            val fragment = argument as androidx.fragment.app.n
            // Each entry in the flow's current value is marked complete; the strings are only
            // built when logging is enabled and are then discarded.
            for (entry in state.transitions.flow.value as Iterable<NavBackStackEntry>) {
                if (FragmentLogger.isLoggable()) {
                    Objects.toString(entry)
                    Objects.toString(fragment)
                }
                state.markComplete(entry)
            }
            Unit
        }
        7 -> {
            val updater = target as AppUpdater
            val listener = argument as UpdateListener
            val manager = updater.updateManager()
            // Both locks are taken in the order manager, then registry, before the listener is
            // removed and the change is reported.
            synchronized(manager) {
                val registry = manager.listenerRegistry
                synchronized(registry) {
                    registry.logger.info("unregisterListener")
                    registry.listeners.remove(listener)
                    registry.notifyChanged()
                }
            }
            Unit
        }
        // Kinds 8 and 9 hand both values straight to the connection's reader helpers and return
        // whatever those return.
        8 -> Http2Connection.ReaderRunnable.d(target as Http2Connection, argument as Http2Stream)
        9 -> Http2Connection.ReaderRunnable.b(target as Http2Connection, argument as Ref.ObjectRef<*>)
        10 -> {
            val descriptor = target as SerialDescriptor
            val json = argument as JsonFormat
            // Maps each alternative name to the index of the element that declared it.
            val map = LinkedHashMap<String, Int>()
            val configuration = json.configuration
            JsonNamingChecks.validate(json, descriptor)
            val elementsCount = descriptor.elementsCount
            for (i in 0 until elementsCount) {
                // `singleOrNull` gives null when an element has no `JsonAlternativeNames`
                // annotation or has several, and such elements are skipped.
                val names = descriptor.getElementAnnotations(i)
                    .filterIsInstance<JsonAlternativeNames>()
                    .singleOrNull()
                    ?.names ?: continue
                for (name in names) {
                    val kindName = if (descriptor.kind == EnumKind) "enum value" else "property"
                    // A name that has already been claimed throws, whether the earlier claim came
                    // from another element or the same one; if "id" is on elements 0 and 2, the
                    // message names both.
                    if (map.containsKey(name)) {
                        throw JsonException(
                            "The suggested name '$name' for $kindName ${descriptor.getElementName(i)} is already one of the names for $kindName ${descriptor.getElementName(map.getValue(name))} in $descriptor"
                        )
                    }
                    map[name] = i
                }
            }
            // When no element declared any alternative names, the shared empty map is returned in
            // place of the new map.
            if (map.isEmpty()) emptyMap<String, Int>() else map
        }
        11 -> {
            (target as androidx.activity.compose.a).d = argument as Callback
            Unit
        }
        12 -> {
            val context = target as Context
            val name = (argument as PreferenceStoreKey).name
            // The file name is the key's name plus a fixed suffix, so "settings" gives
            // "settings.preferences_pb".
            DataStoreFiles.file(context, name + ".preferences_pb")
        }
        13 -> {
            val set: androidx.collection.e = target as TrackedObjectSet
            val recorder = argument as ChangeRecorder
            val elements = set.b
            val metadata = set.a
            // Each `Long` holds eight one-byte slot markers, and the loop reads words 0 through
            // `size - 2`.
            val lastIndex = metadata.size - 2
            if (lastIndex >= 0) {
                var i = 0
                while (true) {
                    var slot = metadata[i]
                    // Skip groups of eight slots that hold no element.
                    if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                        // The count is 8 for every word before the last; at `i == lastIndex` the
                        // difference is 0, its `inv()` is -1, and `ushr 31` gives 1, so only 7
                        // slots are read.
                        val count = 8 - ((i - lastIndex).inv() ushr 31)
                        for (j in 0 until count) {
                            // A marker byte below 128 means the slot holds an element, and that
                            // element sits at index `i * 8 + j`.
                            if ((slot and 0xffL) < 128L) {
                                recorder.record(elements[(i shl 3) + j])
                            }
                            slot = slot shr 8
                        }
                        // A count other than 8 occurs only on the last word, so the scan stops
                        // there.
                        if (count != 8) {
                            break
                        }
                    }
                    if (i == lastIndex) {
                        break
                    }
                    i++
                }
            }
            Unit
        }
        14 -> DescriptorBuilders.build(
            target as String,
            SealedKind,
            arrayOf<SerialDescriptor>(),
            SealedDescriptorBuilder(argument as SealedSerializer, 0),
        )
        // Returns true when the translator's active lane id equals the argument, including when
        // both are null.
        15 -> (target as ServiceTranslator).activeLaneId == argument as String?
        16 -> {
            val listener = target as NetworkRequestListener
            val connectivityManager = argument as ConnectivityManager
            // The shared callback is unregistered, and its cached state cleared, only when the
            // last listener is removed under the lock.
            synchronized(SharedNetworkCallback.lock) {
                val listeners = SharedNetworkCallback.listeners
                listeners.remove(listener)
                if (listeners.isEmpty()) {
                    val logger = Logger.get()
                    val tag = androidx.work.impl.constraints.b.a
                    connectivityManager.unregisterNetworkCallback(SharedNetworkCallback.callback)
                    SharedNetworkCallback.lastState = null
                    SharedNetworkCallback.registered = false
                }
            }
            Unit
        }
        // Mode 0 is `Context.MODE_PRIVATE`.
        17 -> (target as Context).getSharedPreferences(argument as String, 0)
        else -> {
            val capturer = target as BaseVideoCapturer
            val fieldName = argument as String
            // `getDeclaredField` looks only at the capturer's runtime class, not its superclasses,
            // and throws `NoSuchFieldException` when the name is absent; the field is returned
            // already made accessible.
            val declaredField: AccessibleObject = capturer.javaClass.getDeclaredField(fieldName)
            declaredField.isAccessible = true
            declaredField
        }
    }
}
