/*
 * Collects unrelated static helpers: SafeParcel-style field readers for a Parcel, Compose
 * semantics and accessibility helpers, Compose slot-table walks, numeric clamping, and some view,
 * bitmap and serialization utilities. The Parcel readers share one pattern. readSize decodes a
 * field's length from its header, and each reader then either checks that length or reads the
 * value and moves the position to the field's end, so the next field starts where it should. The
 * semantics helpers build on each other: isFocusableTarget relies on getRole, getStateDescription
 * and hasToggleState. isWatchDevice caches its PackageManager lookups in static fields and reuses
 * them after the first call. Subclasses supply the abstract callback methods.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.UserManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;

import androidx.compose.ui.state.ToggleableState;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader$ParseException;
import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.datastore.models.ModelRoom;
import com.lorvotix.seltarix.main.ui.languages.DynamicWidgetLanguageList;
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList;
import com.lorvotix.seltarix.main.ui.settings.WidgetSettings;
import com.lorvotix.seltarix.main.ui.views.ToolbarView;
import com.lorvotix.seltarix.main.session.BaseVmSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.EmptyList;
import kotlin.ranges.ClosedFloatingPointRange;

import kotlinx.coroutines.DispatchException;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;

import org.xmlpull.v1.XmlPullParserException;

/**
 * The class is abstract only to declare the callback methods; every helper is static and needs no
 * instance.
 */
public abstract class CommonUtils {
    public static ComponentRegistry sharedConfig;
    /**
     * Lazily filled caches for isWatchDevice; null means that feature has not been queried yet.
     */
    public static Boolean hasWatchFeature;
    public static Boolean hasCnGoogleFeature;
    public static Boolean secondaryFeatureFlag;
    public static Boolean tertiaryFeatureFlag;
    public static final int defaultInt = 0;

    public static final Object lock = new Object();
    /**
     * x,y chromaticity coordinates of the CIE standard illuminants C, D50, D60 and D65.
     */
    public static final Chromaticity illuminantC = new Chromaticity(0.31006F, 0.31616F);
    public static final Chromaticity illuminantD50 = new Chromaticity(0.34567F, 0.3585F);
    public static final Chromaticity illuminantD60 = new Chromaticity(0.32168F, 0.33767F);
    public static final Chromaticity illuminantD65 = new Chromaticity(0.31271F, 0.32902F);
    /**
     * CIE XYZ of the D50 white point, with Y normalized to 1.
     */
    public static final float[] illuminantD50Xyz = new float[]{0.964212F, 1.0F, 0.825188F};
    public static final AlphaValues defaultAlphaValues = new AlphaValues(0.16F, 0.1F, 0.08F, 0.1F);

    public abstract void onError(Throwable error);

    public abstract void onStateChanged(ViewModelProvider2 state);

    public abstract void onStatus(int result);

    public abstract void onTypefaceChanged(Typeface typeface, boolean async);

    public abstract ValueSink getSink();

    public abstract ValueSink loadUri(Uri uri);

    /**
     * Prefers the value under semantics key E. Only when that is absent does it fall back to the
     * first element of the list under key A, so a node with neither yields null.
     */
    public static final AccessibilityAction getRole(androidx.compose.ui.semantics.b semanticsNode) {
        SemanticsConfiguration semanticsConfiguration = semanticsNode.d;
        androidx.compose.ui.semantics.f descriptionKey = androidx.compose.ui.semantics.c.a;
        AccessibilityAction editableText = (AccessibilityAction) androidx.compose.ui.semantics.a.a(semanticsConfiguration, androidx.compose.ui.semantics.c.E);
        List list = (List) androidx.compose.ui.semantics.a.a(semanticsNode.d, androidx.compose.ui.semantics.c.A);
        AccessibilityAction firstText = list != null ? (AccessibilityAction) ListUtils.firstOrNull(list) : null;
        return editableText == null ? firstText : editableText;
    }

    /**
     * Fails fast on a null receiver, then derives the scope from the owner's Lifecycle rather than
     * from the owner itself.
     */
    public static final LifecycleScope getLifecycleScope(LifecycleOwner lifecycleOwner) {
        Intrinsics.checkNotNullParameter(lifecycleOwner, "<this>");
        return androidx.lifecycle.b.c(lifecycleOwner.getLifecycle());
    }

    // attachDelegate: moved to BackPressDelegate.kt (BaseSessionFragment.attachDelegate), where the build has it.

    public static void handleCoroutineException(CoroutineContext context, Throwable exception) {
        // Unwraps a DispatchException so that both the handler and the fallback see the underlying
        // failure rather than the wrapper.
        if (exception instanceof DispatchException) {
            exception = ((DispatchException) exception).l;
        }
        try {
            // A handler found in the context takes over completely. reportCoroutineException runs
            // only when no handler is installed or when the handler itself throws.
            ExceptionHandlerElement handler = (ExceptionHandlerElement) context.get(ObjectPool.KEY);
            if (handler != null) {
                handler.handleException(context, exception);
                return;
            }
        } catch (Throwable handlerError) {
            // If the handler rethrew the same exception, it is reported unchanged. A different
            // error is wrapped, with the original attached as suppressed, so neither is lost.
            if (exception != handlerError) {
                RuntimeException runtimeException = new RuntimeException("Exception while trying to handle coroutine exception", handlerError);
                Intrinsics.addSuppressed(runtimeException, exception);
                exception = runtimeException;
            }
            ResourceUtils.reportCoroutineException(context, exception);
            return;
        }
        ResourceUtils.reportCoroutineException(context, exception);
    }

    public static boolean isUserUnlocked2(Context context) {
        return context.getSystemService(UserManager.class).isUserUnlocked();
    }

    public static boolean isWatchDevice(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Each feature is queried at most once while its field is null; later calls read the
        // cached Boolean.
        if (hasWatchFeature == null) {
            hasWatchFeature = packageManager.hasSystemFeature("android.hardware.type.watch");
        }
        hasWatchFeature.booleanValue();
        if (hasCnGoogleFeature == null) {
            hasCnGoogleFeature = context.getPackageManager().hasSystemFeature("cn.google");
        }
        // All three conditions must hold: the watch feature, the cn.google feature, and API level
        // 30 or higher. For example, a watch without cn.google returns false.
        return hasWatchFeature && hasCnGoogleFeature && Build.VERSION.SDK_INT >= 30;
    }

    public static DelegateHolder createDelegate(Function2 function2) {
        DelegateHolder delegateHolder = new DelegateHolder();
        // The holder is created first because the factory receives it twice, and the delegate the
        // factory returns is stored back into that same holder.
        delegateHolder.delegate = MoshiDelegateFactory.create(delegateHolder, delegateHolder, function2);
        return delegateHolder;
    }

    public static final TraceResult executeTraced(Tracer tracer, String label, Executor executor, Action action) {
        Intrinsics.checkNotNullParameter(tracer, "tracer");
        Intrinsics.checkNotNullParameter(label, "label");
        Intrinsics.checkNotNullParameter(executor, "executor");
        EventData eventData = new EventData(TraceResult.EMPTY);
        // The task goes to ImageViewStyler.execute together with a fresh EventData seeded with
        // TraceResult.EMPTY. Label and executor are checked above; action is passed through as
        // given.
        ImageViewStyler.execute(new TraceTask(executor, tracer, label, action, eventData));
        return new TraceResult(14);
    }

    public static boolean readBoolean(Parcel parcel, int i) {
        // The field must be exactly 4 bytes or a ParseException is thrown; any non-zero int reads
        // as true.
        readAndCheckSize(parcel, i, 4);
        return parcel.readInt() != 0;
    }

    public static IBinder readBinder(Parcel parcel, int i) {
        int readSize = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        // A zero size encodes a null field, so nothing is read and the position stays just after
        // the header.
        if (readSize == 0) {
            return null;
        }
        IBinder readStrongBinder = parcel.readStrongBinder();
        // Jumps to the field's declared end instead of relying on how much readStrongBinder
        // consumed, so the next header is read from the right place.
        parcel.setDataPosition(dataPosition + readSize);
        return readStrongBinder;
    }

    public static int readInteger(Parcel parcel, int i) {
        readAndCheckSize(parcel, i, 4);
        return parcel.readInt();
    }

    public static long readLongField(Parcel parcel, int i) {
        // Longs require an 8-byte field, and the check runs before readLong, so a wrong size never
        // consumes value bytes.
        readAndCheckSize(parcel, i, 8);
        return parcel.readLong();
    }

    public static final void setToolbarName(ToolbarView toolbarView, String name, String fallback) {
        Intrinsics.checkNotNullParameter(toolbarView, "<this>");
        // A null or empty name falls back: setToolbarName(v, "", "Home") shows "Home". The
        // fallback itself may also be null or empty.
        if (name == null || name.length() == 0) {
            name = fallback;
        }
        toolbarView.setName(name);
    }

    public static void skipField(Parcel parcel, int i) {
        int readSize = readSize(parcel, i);
        // Skips the whole field body without interpreting it, whether its size was packed in the
        // header or read as an extra int.
        parcel.setDataPosition(parcel.dataPosition() + readSize);
    }

    public static IntProgression stepRange(IntRangeBase intRangeBase, int step) {
        Intrinsics.checkNotNullParameter(intRangeBase, "<this>");
        // Only a strictly positive step is accepted; 0 or a negative step throws before the range
        // is read.
        boolean positive = step > 0;
        Integer boxedStep = step;
        if (!positive) {
            throw new IllegalArgumentException("Step must be positive, was: " + boxedStep + '.');
        }
        int first = intRangeBase.first;
        int last = intRangeBase.last;
        int currentStep = intRangeBase.step;
        // The new step takes the direction of the existing progression. For 10 downTo 1 (step -1)
        // and step 3 the result is IntProgression(10, 1, -3); first and last are kept as they are.
        if (currentStep <= 0) {
            step = -step;
        }
        return new IntProgression(first, last, step);
    }

    public static final void applyViewValue(View view, int i) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // A fresh ViewValueApplier is built on each call, so nothing is kept between calls.
        new ViewValueApplier(view).apply(i);
    }

    public static final String formatFloat(float f) {
        // NaN and infinities are returned as text before scaling, because the scaling and the int
        // cast below would turn them into ordinary numbers.
        if (Float.isNaN(f)) {
            return "NaN";
        }
        if (Float.isInfinite(f)) {
            return f < 0.0f ? "-Infinity" : "Infinity";
        }
        // This is always one decimal place, so values are rounded to tenths. For example, 2.36
        // scales to 23.6 and truncates to 23; the 0.6 remainder is at least 0.5, so it becomes 24,
        // giving "2.4".
        int decimals = Math.max(1, 0);
        float pow = (float) Math.pow(10.0f, decimals);
        float scaled = f * pow;
        int rounded = (int) scaled;
        if (scaled - rounded >= 0.5f) {
            rounded++;
        }
        float result = rounded / pow;
        if (decimals > 0) {
            return String.valueOf(result);
        }
        return String.valueOf((int) result);
    }

    /**
     * Walks from group up to the root, calling collect once per level. The first group is paired
     * with initial, and each ancestor with the anchor of the child it was reached from. For group
     * 7 under 3 under root 0, the calls are collect(info 7, initial), collect(info 3, anchor 7),
     * collect(info 0, anchor 3).
     */
    public static ArrayList collectChildren(SlotTable slotTable, int group, Integer initial) {
        Object current = initial;
        SlotCollector collector = new SlotTableCollector(slotTable);
        int parent = slotTable.parentOf(group);
        SlotAnchor anchor = slotTable.anchorAt(group);
        while (group >= 0) {
            collector.collect(slotTable.table.groupInfoAt(group), current);
            if (parent >= 0) {
                SlotAnchor previous = anchor;
                anchor = slotTable.anchorAt(parent);
                group = parent;
                current = previous;
                parent = slotTable.parentOf(parent);
            } else {
                group = parent;
                current = anchor;
            }
        }
        return (ArrayList) collector.results;
    }

    public static IntRangeBase toExclusiveRange(int i, int i2) {
        // Turns a half-open [i, i2) into the closed range i..i2-1, so (2, 5) gives 2..4. When i2
        // is Integer.MIN_VALUE it returns EMPTY, because i2 - 1 would wrap to MAX_VALUE.
        return i2 <= Integer.MIN_VALUE ? IntRangeBase.EMPTY : new IntRangeBase(i, i2 - 1, 1);
    }

    public static final CanvasWrapper createCanvas(ImageBitmapWrapper image) {
        Canvas emptyCanvas = CanvasDefaults.emptyCanvas;
        CanvasWrapper canvasWrapper = new CanvasWrapper();
        // Drawing through the wrapper's Canvas writes into the bitmap obtained from the image.
        canvasWrapper.canvas = new Canvas(PermissionHelper.toBitmap(image));
        return canvasWrapper;
    }

    public static int readObjectHeader(Parcel parcel) {
        int header = parcel.readInt();
        // The size is decoded before the header is validated, so an extended-size header consumes
        // its extra int even when it is then rejected.
        int readSize = readSize(parcel, header);
        int dataPosition = parcel.dataPosition();
        // Only the low 16 bits of the header are compared, against the constant 20293; the size
        // held in the upper bits plays no part in this check.
        if ((char) header != 20293) {
            throw new SafeParcelReader$ParseException("Expected object header. Got 0x".concat(String.valueOf(Integer.toHexString(header))), parcel);
        }
        // The returned end is counted from the position after the header and any extended size
        // int. The end < dataPosition test catches int overflow from a huge size, and the dataSize
        // bound stops reads past the parcel's data.
        int end = readSize + dataPosition;
        if (end < dataPosition || end > parcel.dataSize()) {
            throw new SafeParcelReader$ParseException(StringConcat.joinInts("Size read is invalid start=", " end=", dataPosition, end), parcel);
        }
        return end;
    }

    public static final ValueSerializer newSerializerPair(String str, KSerializer kSerializer) {
        // The name is paired with a wrapper around the serializer, not with the serializer itself.
        return new ValueSerializer(str, new WrappedSerializer(kSerializer));
    }

    public static void checkParcelSize(Parcel parcel, int i, int i2) {
        // Compares two sizes that are already known, without touching the parcel; the parcel is
        // only attached to the exception.
        if (i != i2) {
            String hexString = Integer.toHexString(i);
            throw new SafeParcelReader$ParseException(StringFormatter.appendAndBuild(StringConcat.builderWithInts("Expected size ", i2, " got ", i, " (0x"), hexString, ")"), parcel);
        }
    }

    public static final long packToLong(int i) {
        int origin = PackedValues.origin;
        // & binds tighter than |, so the low word is 0 & mask, which is 0. packToLong(3) is
        // therefore 3 << 32 = 12884901888, with i in the high 32 bits.
        return (long) i << 32 | 0 & 0xffffffffL;
    }

    public static void readAndCheckSize(Parcel parcel, int i, int i2) {
        // Unlike checkParcelSize, this reads the size first, consuming the extended size int when
        // present. On success the position is left at the start of the value.
        int readSize = readSize(parcel, i);
        if (readSize == i2) {
            return;
        }
        String hexString = Integer.toHexString(readSize);
        throw new SafeParcelReader$ParseException(StringFormatter.appendAndBuild(StringConcat.builderWithInts("Expected size ", i2, " got ", readSize, " (0x"), hexString, ")"), parcel);
    }

    public static final boolean hasCommonParent(View view, View view2) {
        // Climbs view2's ancestors looking for view's direct parent, so it is also true when view
        // is a sibling of one of view2's ancestors. A view with no parent always gives false,
        // since only non-null parents are compared.
        for (ViewParent parent = view2.getParent(); parent != null; parent = parent.getParent()) {
            if (parent == view.getParent()) {
                return true;
            }
        }
        return false;
    }

    public static final boolean isNotHidden(androidx.compose.ui.semantics.b semanticsNode) {
        SemanticsConfiguration config = semanticsNode.k();
        androidx.compose.ui.semantics.f key = androidx.compose.ui.semantics.c.i;
        // True unless the configuration has an entry under key i; the entry's value is not
        // examined.
        return !config.properties.c(key);
    }

    public static final Rect computeFocusBounds(androidx.compose.ui.focus.c focusOwner, View view, View view2) {
        // Maps the focused rectangle from view's coordinates into view2's by adding view's screen
        // offset and subtracting view2's. For example, with view at (100, 200), view2 at (40, 50)
        // and a rect left of 10, the result's left is 10 + 100 - 40 = 70.
        int[] iArr = new int[2];
        view.getLocationOnScreen(iArr);
        int[] iArr2 = new int[2];
        view2.getLocationOnScreen(iArr2);
        androidx.compose.ui.focus.f focusedChild = FocusUtils.getFocusedChild(((androidx.compose.ui.focus.d) focusOwner).c);
        FloatRect focusRect = focusedChild != null ? FocusUtils.getFocusRect(focusedChild) : null;
        // Edges are truncated to int before the offsets are added. The result is null when nothing
        // is focused or the focused child has no rect.
        if (focusRect != null) {
            return new Rect((int) focusRect.left + iArr[0] - iArr2[0], (int) focusRect.top + iArr[1] - iArr2[1], (int) focusRect.right + iArr[0] - iArr2[0], (int) focusRect.bottom + iArr[1] - iArr2[1]);
        }
        return null;
    }

    public static final View getInteropView(WidgetState widgetState) {
        View interopView;
        androidx.compose.ui.viewinterop.b holder = ConverterRegistryFactory.from(widgetState.node).y;
        if (holder != null) {
            interopView = holder.getInteropView();
        } else {
            interopView = null;
        }
        // A missing holder and a holder without a view both end in the same IllegalStateException,
        // so callers never receive null.
        if (interopView != null) {
            return interopView;
        }
        throw new IllegalStateException("Could not fetch interop view");
    }

    public static final boolean isFocusableTarget(androidx.compose.ui.semantics.b semanticsNode, Resources resources) {
        List list = (List) androidx.compose.ui.semantics.a.a(semanticsNode.d, androidx.compose.ui.semantics.c.a);
        // Anything the screen reader could announce for this node
        boolean hasSpeakableContent = !((list != null ? (String) ListUtils.firstOrNull(list) : null) == null
                && getRole(semanticsNode) == null && getStateDescription(semanticsNode, resources) == null
                && !hasToggleState(semanticsNode));
        // Invisible nodes never qualify. Otherwise, a node that merges its descendants qualifies
        // on that alone, while other nodes need q() to be true and hasSpeakableContent to hold.
        return !PermissionHelper.isInvisible(semanticsNode)
                && (semanticsNode.d.mergingDescendants || semanticsNode.q() && hasSpeakableContent);
    }

    /**
     * Like collectChildren, this walks from group to the root, but each level after the first is
     * paired with the anchor of the group just collected. A closed or empty reader returns
     * EmptyList without walking.
     */
    public static List collectItemKeys(SlotTableReader slotTableReader, Integer initial, int group, Integer parentGroup) {
        Object current = initial;
        if (!slotTableReader.closed && slotTableReader.groupCount() != 0) {
            SlotCollector collector = new SlotTableCollector(slotTableReader);
            int parent;
            // The parent comes from, in order: the explicit parentGroup, then the reader's
            // parentIndex, and only if that is negative a lookup in the groups array.
            if (parentGroup != null) {
                parent = parentGroup;
            } else {
                parent = slotTableReader.parentIndex;
                if (parent < 0) {
                    parent = slotTableReader.parentOf(slotTableReader.groups, group);
                }
            }
            // Without an initial value, one is derived as slotsSize minus the group's data index,
            // plus b from the group's sourceMap entry when there is one. For example, slotsSize
            // 40, data index 25 and b = 3 give 18.
            if (initial == null) {
                int offset = slotTableReader.slotsSize - slotTableReader.dataIndex(slotTableReader.groups, slotTableReader.addressOf(group));
                GroupMap sourceMap = slotTableReader.sourceMap;
                androidx.collection.c slots;
                int extra;
                if (sourceMap != null && (slots = (GroupSlotList) sourceMap.get(group)) != null) {
                    extra = slots.b;
                } else {
                    extra = 0;
                }
                initial = offset + extra;
                current = initial;
            }
            while (group >= 0) {
                collector.collect(slotTableReader.groupKeyAt(group), current);
                current = slotTableReader.anchorAt(group);
                if (parent >= 0) {
                    int next = slotTableReader.parentOf(slotTableReader.groups, parent);
                    group = parent;
                    parent = next;
                    continue;
                }
                group = parent;
            }
            return (ArrayList) collector.results;
        }
        return EmptyList.l;
    }

    public static final ValueType checkTypeMatch(TypedValue typedValue, ValueType currentType, ValueType foundType, String typeName, String foundName) throws XmlPullParserException {
        // A null currentType means no type is settled yet, so foundType is adopted. A type that is
        // already set must equal foundType, or parsing fails with the raw data in the message.
        if (currentType != null && currentType != foundType) {
            throw new XmlPullParserException(StringConcat.builderWithStrings("Type is ", typeName, " but found ", foundName, ": ").append(typedValue.data).toString());
        }
        if (currentType == null) {
            return foundType;
        }
        return currentType;
    }

    public static final String getDiscriminator(JsonFormat json, SerialDescriptor serialDescriptor) {
        Intrinsics.checkNotNullParameter(serialDescriptor, "<this>");
        Intrinsics.checkNotNullParameter(json, "json");
        // An annotation on the descriptor takes precedence over the format-wide setting, and the
        // first matching annotation wins.
        for (Object annotation : serialDescriptor.getAnnotations()) {
            if (annotation instanceof DiscriminatorAnnotation) {
                return ((DiscriminatorAnnotation) annotation).discriminator();
            }
        }
        return json.configuration.classDiscriminator;
    }

    /**
     * Clamps into [d2, d3] with both ends inclusive, so coerceInDouble(15, 0, 10) is 10. When d2
     * == d3 that value is always returned, and d2 > d3 throws.
     */
    public static double coerceInDouble(double d, double d2, double d3) {
        if (d2 <= d3) {
            if (d < d2) {
                return d2;
            }
            return d > d3 ? d3 : d;
        }
        throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + d3 + " is less than minimum " + d2 + '.');
    }

    public static float coerceInFloat(float f, float f2, float f3) {
        if (f2 <= f3) {
            if (f < f2) {
                return f2;
            }
            return f > f3 ? f3 : f;
        }
        throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + f3 + " is less than minimum " + f2 + '.');
    }

    /**
     * Follows the same rule as coerceInDouble: coerceInInt(-3, 0, 10) is 0, and a minimum above
     * the maximum throws.
     */
    public static int coerceInInt(int i, int i2, int i3) {
        if (i2 <= i3) {
            if (i < i2) {
                return i2;
            }
            return i > i3 ? i3 : i;
        }
        throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + i3 + " is less than minimum " + i2 + '.');
    }

    public static long coerceInLong(long j, long j2, long j3) {
        if (j2 <= j3) {
            if (j < j2) {
                return j2;
            }
            return j > j3 ? j3 : j;
        }
        throw new IllegalArgumentException(StringConcat.builderWithLong(j3, "Cannot coerce value to an empty range: maximum ", " is less than minimum ").append(j2).append('.').toString());
    }

    public static Bundle readBundle(Parcel parcel, int i) {
        // Uses the same null-on-zero and jump-to-end pattern as readBinder, so the position ends
        // at the declared field end whatever readBundle consumed.
        int readSize = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (readSize == 0) {
            return null;
        }
        Bundle readBundle = parcel.readBundle();
        parcel.setDataPosition(dataPosition + readSize);
        return readBundle;
    }

    public static Parcelable readParcelable(Parcel parcel, int i, Parcelable.Creator creator) {
        int readSize = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (readSize == 0) {
            return null;
        }
        // The creator may consume any number of bytes; the position reset below decides where the
        // next field starts.
        Parcelable parcelable = (Parcelable) creator.createFromParcel(parcel);
        parcel.setDataPosition(dataPosition + readSize);
        return parcelable;
    }

    public static int readSize(Parcel parcel, int i) {
        // The upper 16 bits of the header hold the size unless they are all ones, which marks the
        // size as the following int. So 0x00080003 gives 8, while 0xFFFF0003 reads the next int.
        if ((i & -65536) != -65536) {
            return (i >> 16) & 65535;
        }
        return parcel.readInt();
    }

    public static String readStringField(Parcel parcel, int i) {
        int readSize = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (readSize == 0) {
            return null;
        }
        String readString = parcel.readString();
        parcel.setDataPosition(dataPosition + readSize);
        return readString;
    }

    public static Object[] readTypedArray(Parcel parcel, int i, Parcelable.Creator creator) {
        int readSize = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (readSize == 0) {
            return null;
        }
        // Same pattern as readBinder: a zero size is null, and afterwards the position jumps to
        // the field's declared end.
        Object[] createTypedArray = parcel.createTypedArray(creator);
        parcel.setDataPosition(dataPosition + readSize);
        return createTypedArray;
    }

    public static ArrayList readTypedList(Parcel parcel, int i, Parcelable.Creator creator) {
        int readSize = readSize(parcel, i);
        int dataPosition = parcel.dataPosition();
        if (readSize == 0) {
            return null;
        }
        ArrayList createTypedArrayList = parcel.createTypedArrayList(creator);
        parcel.setDataPosition(dataPosition + readSize);
        return createTypedArrayList;
    }

    public static void checkOverread(Parcel parcel, int i) {
        // Any position other than exactly i fails, whether the reader stopped short of it or went
        // past it.
        if (parcel.dataPosition() != i) {
            throw new SafeParcelReader$ParseException(StringJoin.appendInt(i, "Overread allowed size end="), parcel);
        }
    }

    public static final androidx.compose.ui.node.h findAncestor(androidx.compose.ui.node.h node, Function1 predicate) {
        // The search starts at the parent, so node itself is never tested. It returns the nearest
        // matching ancestor, or null past the root; predicate must return a Boolean.
        for (androidx.compose.ui.node.h parent = node.w(); parent != null; parent = parent.w()) {
            Object invoke = predicate.invoke(parent);
            if (((Boolean) invoke).booleanValue()) {
                return parent;
            }
        }
        return null;
    }

    /**
     * Depth-first search over the groups in [i, i2) for the first group whose first slot is a
     * KeyInfo keyed by compositeKey; it returns that group's index or null.
     */
    public static final Integer findIndexForKey(SlotTable slotTable, CompositeKey compositeKey, int i, int i2) {
        SlotTable slotTable2 = slotTable;
        int[] groups = slotTable2.groups;
        while (i < i2) {
            // Groups take five ints each and the fourth holds the group size, so end is the index
            // just past this group's subtree. A group at 4 with size 3 covers 4..6, and end is 7.
            int i3 = i * 5;
            int end = i + groups[i3 + 3];
            // A candidate also needs an object key, integer key 206 and an object key equal to
            // ComposerKeys.reference before its slot is inspected.
            if (slotTable2.hasObjectKey(i) && slotTable2.groupKey(i) == 206 && Intrinsics.areEqual(slotTable2.objectKey(groups, i), ComposerKeys.reference)) {
                Object slot = slotTable2.slotAt(i, 0);
                KeyInfo keyInfo = null;
                if (slot instanceof KeyInfo) {
                    keyInfo = (KeyInfo) slot;
                }
                if (keyInfo != null && keyInfo.key.equals(compositeKey)) {
                    return Integer.valueOf(i);
                }
            }
            // Subtrees without marks are skipped whole. Marked ones are searched from i + 1 and,
            // if they hold no match, are then skipped as well.
            if (!slotTable2.hasMarks(i)) {
                i = end;
            } else {
                Integer found = findIndexForKey(slotTable, compositeKey, i + 1, end);
                if (found != null) {
                    return found;
                }
                i = end;
            }
        }
        return null;
    }

    public static final int getBitmapSize(Bitmap bitmap) {
        int bytesPerPixel;
        // Recycled bitmaps throw. Otherwise the allocation size is preferred, and the estimate
        // below is used only if that call throws.
        if (!bitmap.isRecycled()) {
            try {
                return bitmap.getAllocationByteCount();
            } catch (Exception ignored) {
            }
            // The estimate is pixel count times bytes per pixel, so 100 x 50 in RGB_565 gives 5000
            // x 2 = 10000. Any config not listed, including null, counts as 4 bytes.
            int width = bitmap.getWidth() * bitmap.getHeight();
            Bitmap.Config config = bitmap.getConfig();
            if (config == Bitmap.Config.ALPHA_8) {
                bytesPerPixel = 1;
            } else if (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444) {
                bytesPerPixel = 2;
            } else if (config == Bitmap.Config.RGBA_F16) {
                bytesPerPixel = 8;
            } else {
                bytesPerPixel = 4;
            }
            return bytesPerPixel * width;
        }
        throw new IllegalStateException(("Cannot obtain size for recycled bitmap: " + bitmap + " [" + bitmap.getWidth() + " x " + bitmap.getHeight() + "] + " + bitmap.getConfig()).toString());
    }

    public static final boolean hasToggleState(androidx.compose.ui.semantics.b semanticsNode) {
        androidx.compose.ui.semantics.f key = androidx.compose.ui.semantics.c.I;
        SemanticsConfiguration semanticsConfiguration = semanticsNode.d;
        ToggleableState toggleableState = (ToggleableState) androidx.compose.ui.semantics.a.a(semanticsConfiguration, key);
        RangeInfo rangeInfo = (RangeInfo) androidx.compose.ui.semantics.a.a(semanticsConfiguration, androidx.compose.ui.semantics.c.x);
        boolean hasState = toggleableState != null;
        if (((Boolean) androidx.compose.ui.semantics.a.a(semanticsConfiguration, androidx.compose.ui.semantics.c.H)) != null && (rangeInfo == null || rangeInfo.value != 4)) {
            return true;
        }
        return hasState;
    }

    /**
     * Later sources only fill a still-empty description, so the priority is: the stored value
     * under key b, then toggle text, then selection text, then progress text. Nodes with key E are
     * handled last and override all of these.
     */
    public static final String getStateDescription(androidx.compose.ui.semantics.b semanticsNode, Resources resources) {
        Object description = androidx.compose.ui.semantics.a.a(semanticsNode.d, androidx.compose.ui.semantics.c.b);
        SemanticsConfiguration semanticsConfiguration = semanticsNode.d;
        ToggleableState triState = (ToggleableState) androidx.compose.ui.semantics.a.a(semanticsConfiguration, androidx.compose.ui.semantics.c.I);
        RangeInfo rangeInfo = (RangeInfo) androidx.compose.ui.semantics.a.a(semanticsConfiguration, androidx.compose.ui.semantics.c.x);
        // Ordinals 0, 1 and 2 are On, Off and Indeterminate. On and off text is supplied only when
        // rangeInfo holds 2, while indeterminate text needs no range info.
        if (triState != null) {
            int ordinal = triState.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        throw new NoWhenBranchMatchedException();
                    }
                    if (description == null) {
                        description = resources.getString(R.string.indeterminate);
                    }
                } else if (rangeInfo != null && rangeInfo.value == 2 && description == null) {
                    description = resources.getString(R.string.state_off);
                }
            } else if (rangeInfo != null && rangeInfo.value == 2 && description == null) {
                description = resources.getString(R.string.state_on);
            }
        }
        Boolean selected = (Boolean) androidx.compose.ui.semantics.a.a(semanticsConfiguration, androidx.compose.ui.semantics.c.H);
        if (selected != null) {
            boolean isSelected = selected;
            // Selection text is skipped when rangeInfo holds 4, matching the test in
            // hasToggleState.
            if ((rangeInfo == null || rangeInfo.value != 4) && description == null) {
                if (isSelected) {
                    description = resources.getString(R.string.selected);
                } else {
                    description = resources.getString(R.string.not_selected);
                }
            }
        }
        ProgressInfo progressInfo = (ProgressInfo) androidx.compose.ui.semantics.a.a(semanticsConfiguration, androidx.compose.ui.semantics.c.c);
        if (progressInfo != null) {
            if (progressInfo != ProgressInfo.INDETERMINATE) {
                if (description == null) {
                    // The share of the range the current value has reached: 0 and 100 only at the
                    // ends, 1 to 99 in between.
                    ClosedFloatingPointRange<Float> range = progressInfo.getRange();
                    float span = range.getEndInclusive() - range.getStart();
                    float progress = span == 0f ? 0f : Math.max(0f, Math.min(1f, (progressInfo.getCurrent() - range.getStart()) / span));
                    // Rounding is kept away from the ends. With range 0..200, a value of 199 gives
                    // 0.995, which rounds to 100 and is clamped to 99; a value of 1 ends up as 1.
                    // A zero-width range reports 0.
                    int percent = progress == 0f ? 0 : progress == 1f ? 100 : Math.max(1, Math.min(99, Math.round(progress * 100)));
                    description = resources.getString(R.string.template_percent, Integer.valueOf(percent));
                }
            } else if (description == null) {
                description = resources.getString(R.string.in_progress);
            }
        }
        androidx.compose.ui.semantics.f editableTextKey = androidx.compose.ui.semantics.c.E;
        // For nodes with key E the earlier result is discarded. The description becomes
        // state_empty only when the merged configuration has nothing under keys a and A and no
        // non-empty text under E; otherwise it becomes null.
        if (semanticsConfiguration.properties.c(editableTextKey)) {
            SemanticsConfiguration mergedConfig = new androidx.compose.ui.semantics.b(semanticsNode.a_2, true, semanticsNode.c_2, semanticsConfiguration).k();
            Collection collection = (Collection) androidx.compose.ui.semantics.a.a(mergedConfig, androidx.compose.ui.semantics.c.a);
            if (collection == null || collection.isEmpty()) {
                Collection collection2 = (Collection) androidx.compose.ui.semantics.a.a(mergedConfig, androidx.compose.ui.semantics.c.A);
                if (collection2 == null || collection2.isEmpty()) {
                    CharSequence charSequence = (CharSequence) androidx.compose.ui.semantics.a.a(mergedConfig, editableTextKey);
                    if (charSequence == null || charSequence.length() == 0) {
                        description = resources.getString(R.string.state_empty);
                    } else {
                        description = null;
                    }
                } else {
                    description = null;
                }
            } else {
                description = null;
            }
        }
        return (String) description;
    }
}
