/*
 * One Function1 whose behaviour is selected by the integer passed to the constructor: cases 0 to
 * 28 plus a default. Each case first casts the argument to the type it expects, so a mismatched
 * argument throws ClassCastException. The cases test characters and register JSON descriptor
 * elements. Others format map entries and ranges, configure JSON builders and create view models
 * from extras. The rest step through context wrappers, navigation destinations and views. No state
 * is kept between calls.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.authorization.rest.AuthSerialization
import com.lorvotix.seltarix.core.models.LanguageInfo
import java.lang.ref.WeakReference

class DispatchLambda2(
    val defaultComparator: Int,
) : Function1<Any?, Any?> {
    override fun invoke(action: Any?): Any? {
        return when (this.defaultComparator) {
            // Case 0 is true only for a colon.
            0 -> ((action as Char).equals(':'))
            // Only the ASCII digits count; other Unicode digits give false.
            1 -> ((action as Char) in '0'..'9')
            2 -> {
                val builder = action as
                        SerialDescriptorBuilder
                // Registers five elements in this order. Each is deferred through the
                // JsonDescriptorLambda of matching kind, 1 to 5.
                SerialDescriptorBuilder.addElement(builder, "JsonPrimitive", DeferredDescriptor(JsonDescriptorLambda(1)))
                SerialDescriptorBuilder.addElement(builder, "JsonNull", DeferredDescriptor(JsonDescriptorLambda(2)))
                SerialDescriptorBuilder.addElement(builder, "JsonLiteral", DeferredDescriptor(JsonDescriptorLambda(3)))
                SerialDescriptorBuilder.addElement(builder, "JsonObject", DeferredDescriptor(JsonDescriptorLambda(4)))
                SerialDescriptorBuilder.addElement(builder, "JsonArray", DeferredDescriptor(JsonDescriptorLambda(5)))
                Unit
            }

            3 -> {
                val entry = action as
                        Map.Entry<*, *>
                val key = entry.key as String
                val value = entry.value as JsonElementValue
                val builder = StringBuilder()
                // The key is written through printQuoted, followed by a colon and the value's
                // string form.
                StringQuoting.printQuoted(builder, key)
                builder.append(':').append(value).toString()
            }

            4 -> {
                // Case 4 only checks the argument's type and returns Unit.
                action as
                        KeyboardScope
                Unit
            }

            5 -> {
                val info = action as
                        LanguageInfo
                "recent_" + info.code
            }

            6 -> {
                val info = action as
                        LanguageInfo
                info.code
            }

            7 -> {
                val builder = action as
                        NavOptionsBuilder
                builder.inclusive = true
                Unit
            }

            8 -> {
                val builder = action as
                        JsonBuilder
                // Case 8 sets three flags. Case 28 sets only ignoreUnknownKeys. The default also
                // sets the serializers module and the "type" discriminator.
                builder.ignoreUnknownKeys = true
                builder.encodeDefaults = true
                builder.isLenient = true
                Unit
            }

            9 -> {
                val range = action as
                        PairValue<Int, Int>
                "[" + range.start + ", " + range.end + ")"
            }

            10 -> {
                val entry = action as
                        Map.Entry<*, *>
                val value = entry.value
                // Byte arrays are printed element by element as signed decimals, so bytes 1 and -1
                // give "[1, -1]". The count keeps the separator out before the first element.
                val text = if (value is ByteArray) {
                    buildString {
                        append("[")
                        var count = 0
                        for (b in value) {
                            if (++count > 1) {
                                append(", ")
                            }
                            append(b.toString())
                        }
                        append("]")
                    }
                } else {
                    entry.value.toString()
                }
                "  " + (entry.key as PreferenceKey).name + " = " + text
            }

            11 -> {
                val extras = action as
                        ExtrasHolder
                // Cases 11 and 12 build different view models, each from a handle made from the
                // same extras.
                StateViewModel(SavedStateHandleFactory.fromExtras(extras))
            }

            12 -> {
                val extras = action as
                        ExtrasHolder
                HandleViewModel(SavedStateHandleFactory.fromExtras(extras))
            }

            13 -> {
                val context = action as
                        Context
                // Unwraps one layer only. A context that is not a wrapper gives null.
                if (context is ContextWrapper) context.baseContext else null
            }

            14 -> {
                val destination = action as
                        NavDestination
                val parent = destination.parent
                // Cases 14 and 15 are the same. They return the parent only when this destination
                // is that parent's start destination, otherwise null.
                if (parent != null && parent.table.startId == destination.meta.id) parent else null
            }

            15 -> {
                val destination = action as
                        NavDestination
                val parent = destination.parent
                if (parent != null && parent.table.startId == destination.meta.id) parent else null
            }

            16 -> {
                val destination = action as
                        NavDestination
                destination.meta.id
            }

            17 -> {
                action as
                        ExtrasHolder
                // The extras are ignored; a fresh view model is built on each call.
                NavStoreViewModel()
            }

            18 -> {
                val context = action as
                        Context
                // Gives the same result as case 13: the base context of a wrapper, or null.
                val wrapper = if (context is ContextWrapper) context else null
                wrapper?.baseContext
            }

            19 -> {
                val context = action as
                        Context
                // Null when the context is not an Activity.
                context as? Activity
            }

            20 -> {
                val destination = action as
                        NavDestination
                // Null for a destination without a parent.
                destination.parent
            }

            21 -> {
                val destination = action as
                        NavDestination
                // A group resolves to its start node through its table. Any other destination
                // gives null.
                if (destination is DestinationGroup) {
                    val table = destination.table
                    table.findNode(table.startId)
                } else {
                    null
                }
            }

            22 -> {
                action as
                        BackStackEntryScope
                // Cases 22 and 24 build their animations from the same 700 tween spec.
                androidx.compose.animation.e.a(AnimationSpecFactory.tween(700, 6, null))
            }

            23 -> {
                val scope = action as
                        BackStackEntryScope
                // Throws if the target is not a back stack entry whose destination is a
                // ComposableDestination; otherwise the case always returns null.
                val destination = (scope.target() as NavBackStackEntry).destination as ComposableDestination
                // The hierarchy is iterated without using its entries.
                for (node in DestinationHierarchy.of(destination)) {
                }
                null
            }

            24 -> {
                action as
                        BackStackEntryScope
                androidx.compose.animation.e.b(AnimationSpecFactory.tween(700, 6, null))
            }

            25 -> {
                val entry = action as
                        NavBackStackEntry
                entry.state
            }

            26 -> {
                val view = action as
                        View
                // Null when the parent is not a View, as at the root of a hierarchy.
                view.parent as? View
            }

            27 -> {
                val view = action as
                        View
                // The tag may hold the controller directly or through a WeakReference. A cleared
                // reference or any other tag gives null.
                val tag = view.getTag(R.id.nav_controller_view_tag)
                if (tag is WeakReference<*>) {
                    tag.get() as NavigationController?
                } else if (tag is NavigationController) {
                    tag
                } else {
                    null
                }
            }

            28 -> {
                val builder = action as
                        JsonBuilder
                builder.ignoreUnknownKeys = true
                Unit
            }

            else -> {
                // Used for every kind not listed above, including negative values and values above
                // 28.
                val builder = action as
                        JsonBuilder
                builder.isLenient = true
                builder.ignoreUnknownKeys = true
                builder.serializersModule = AuthSerialization.module
                builder.classDiscriminator = "type"
                Unit
            }
        }
    }
}
