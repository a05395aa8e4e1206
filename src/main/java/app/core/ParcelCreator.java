/*
 * Rebuilds many unrelated Parcelable types from an Android Parcel. They range from media-session,
 * media metadata and SCTE-35 classes to the app's event, room, session and survey models. One type
 * index, fixed at construction, picks both the branch that decodes a Parcel and the element type
 * that newArray allocates, so the two switches must keep the same numbering. Each inline branch
 * reads fields strictly in the order its writer wrote them, and reading one value too many or too
 * few shifts every later read.
 */
package app.core;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat$QueueItem;
import android.support.v4.media.session.MediaSessionCompat$Token;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.os.ResultReceiver;

import androidx.media2.common.ParcelImplListSlice;
import androidx.media2.exoplayer.external.metadata.Metadata;
import androidx.media2.exoplayer.external.metadata.flac.PictureFrame;
import androidx.media2.exoplayer.external.metadata.id3.MlltFrame;
import androidx.media2.exoplayer.external.metadata.id3.PrivFrame;
import androidx.media2.exoplayer.external.metadata.id3.TextInformationFrame;
import androidx.media2.exoplayer.external.metadata.scte35.PrivateCommand;
import androidx.media2.exoplayer.external.metadata.scte35.SpliceInsertCommand;
import androidx.media2.exoplayer.external.metadata.scte35.SpliceNullCommand;
import androidx.media2.exoplayer.external.metadata.scte35.SpliceScheduleCommand;
import androidx.media2.exoplayer.external.metadata.scte35.TimeSignalCommand;
import androidx.media2.exoplayer.external.offline.StreamKey;
import androidx.media2.exoplayer.external.source.TrackGroup;
import androidx.versionedparcelable.ParcelImpl;

import coil.memory.MemoryCache$Key;

import com.google.firebase.messaging.RemoteMessage;
import com.lorvotix.seltarix.authorization.data.MFA;
import com.lorvotix.seltarix.authorization.data.ModelMfaScreenParams;
import com.lorvotix.seltarix.core.roomlist.RoomListModel;
import com.lorvotix.seltarix.datastore.models.Captions;
import com.lorvotix.seltarix.datastore.models.EventSurvey;
import com.lorvotix.seltarix.datastore.models.InterfaceOptions;
import com.lorvotix.seltarix.datastore.models.Language;
import com.lorvotix.seltarix.datastore.models.ModelEvent;
import com.lorvotix.seltarix.datastore.models.ModelRoom;
import com.lorvotix.seltarix.datastore.models.ModelSession;
import com.lorvotix.seltarix.datastore.models.SponsorLinks;
import com.lorvotix.seltarix.datastore.models.Survey;
import com.lorvotix.seltarix.datastore.models.TranslatorMode;
import com.lorvotix.seltarix.datastore.models.UserRole;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

// One creator shared by several parcelable types; the type index selects which one is built.
public final class ParcelCreator implements Parcelable.Creator {
    /**
     * An index from 0 to 28 names a specific type. Any other value falls to the TrackGroup default
     * in both switches.
     */
    public final int type;

    public ParcelCreator(int type) {
        this.type = type;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Branches that pass the Parcel to a library constructor leave the field order to that
        // class. The remaining branches decode their fields inline.
        switch (this.type) {
            case 0:
                return new MediaMetadataCompat(parcel);
            case 1:
                return new MediaSessionCompat$QueueItem(parcel);
            case 2:
                // Reads one nested Parcelable with a null class loader and passes it, with two
                // nulls, as the token's arguments.
                return new MediaSessionCompat$Token(parcel.readParcelable(null), null, null);
            case 3:
                // The cache key is written as a non-null string, then a count, then that many
                // non-null name/value string pairs. A null anywhere fails Checks.checkNotNull.
                String key = parcel.readString();
                Checks.checkNotNull(key);

                int count = parcel.readInt();
                // LinkedHashMap keeps the pairs in written order. A repeated name keeps its first
                // position but takes the later value. A negative count makes the LinkedHashMap
                // constructor throw IllegalArgumentException.
                Map extras = new LinkedHashMap(count);
                for (int index = 0; index < count; ++index) {
                    String name = parcel.readString();
                    Checks.checkNotNull(name);
                    String value = parcel.readString();
                    Checks.checkNotNull(value);
                    extras.put(name, value);
                }
                return new MemoryCache$Key(key, extras);
            case 4:
                return new Metadata(parcel);
            case 5:
                return new MlltFrame(parcel);
            case 6:
                Checks.checkParameterNotNull(parcel, "parcel");
                // Layout: five strings, nine int flags, an InterfaceOptions name, ten more flags,
                // then Captions, EventSurvey and SponsorLinks each behind a presence int, two
                // strings, a nullable Boolean whose value int is read only when its presence
                // int is nonzero, then the isStarted flag. Enum valueOf throws on a null or unknown name.
                return new ModelEvent(parcel.readString(), parcel.readString(),
                        parcel.readString(), parcel.readString(), parcel.readString(),
                        parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
                        parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
                        parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
                        InterfaceOptions.valueOf(parcel.readString()), parcel.readInt() != 0,
                        parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
                        parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
                        parcel.readInt() != 0, parcel.readInt() != 0,
                        parcel.readInt() != 0 ? Captions.CREATOR.createFromParcel(parcel) : null,
                        parcel.readInt() != 0 ? EventSurvey.CREATOR.createFromParcel(parcel) : null,
                        parcel.readInt() != 0 ? SponsorLinks.CREATOR.createFromParcel(parcel) : null,
                        parcel.readString(), parcel.readString(),
                        parcel.readInt() != 0 ? (parcel.readInt() != 0) : null,
                        parcel.readInt() != 0);
            case 7:
                Checks.checkParameterNotNull(parcel, "parcel");
                // Field order is two strings, then the MFA constant name, then the UserRole
                // constant name.
                return new ModelMfaScreenParams(parcel.readString(), parcel.readString(),
                        MFA.valueOf(parcel.readString()), UserRole.valueOf(parcel.readString()));
            case 8:
                Checks.checkParameterNotNull(parcel, "parcel");
                // A room embeds a full ModelEvent first, so any change to the event layout also
                // shifts every read that follows here.
                ModelEvent ev = ModelEvent.CREATOR.createFromParcel(parcel);
                // The session count comes before the sessions. A negative count makes new
                // ArrayList throw IllegalArgumentException before the loop runs.
                int n = parcel.readInt();
                ArrayList sessions = new ArrayList(n);
                for (int i = 0; i != n; ++i) {
                    sessions.add(ModelSession.CREATOR.createFromParcel(parcel));
                }
                UserRole role = UserRole.valueOf(parcel.readString());
                // TranslatorMode is optional. When its presence int is zero, no name follows and
                // mode stays null.
                TranslatorMode mode = null;
                if (parcel.readInt() != 0) {
                    mode = TranslatorMode.valueOf(parcel.readString());
                }
                return new ModelRoom(ev, sessions, role, mode);
            case 9:
                Checks.checkParameterNotNull(parcel, "parcel");
                // Session layout is the id, two stream strings, a Language, the translator flag, a
                // code string, a counted list of translators, and finally one trailing flag.
                int id = parcel.readInt();
                String streamSessionId = parcel.readString();
                String streamSessionToken = parcel.readString();
                Language from = Language.CREATOR.createFromParcel(parcel);
                boolean isTranslator = parcel.readInt() != 0;
                String code = parcel.readString();
                int n2 = parcel.readInt();
                ArrayList translators = new ArrayList(n2);
                for (int i = 0; i != n2; ++i) {
                    // Translators are read with readValue, so each entry carries its own type tag
                    // and is resolved with ModelSession's class loader.
                    translators.add(parcel.readValue(ModelSession.class.getClassLoader()));
                }
                return new ModelSession(id, streamSessionId, streamSessionToken, from,
                        isTranslator, code, translators, parcel.readInt() != 0);
            case 10:
                return new ParcelImpl(parcel);
            case 11:
                return new ParcelImplListSlice(parcel);
            case 12: {
                ParcelableVolumeInfo info = new ParcelableVolumeInfo();
                // Five ints are assigned to l, n, o, p and then m, and this order must match the
                // writer.
                info.l = parcel.readInt();
                info.n = parcel.readInt();
                info.o = parcel.readInt();
                info.p = parcel.readInt();
                info.m = parcel.readInt();
                return info;
            }
            case 13:
                return new PictureFrame(parcel);
            case 14:
                return new PlaybackStateCompat(parcel);
            case 15:
                return new PrivFrame(parcel);
            case 16:
                return new PrivateCommand(parcel);
            case 17:
                // Reads an int and then a float, and passes them to RatingCompat in that order.
                return new RatingCompat(parcel.readInt(), parcel.readFloat());
            case 18: {
                // Reads a length-prefixed object and returns the Parcel position where it ends.
                // The loop below stops at that boundary.
                int end = ParcelFieldReader.readObjectEnd(parcel);
                Bundle b = null;
                while (parcel.dataPosition() < end) {
                    // Each field begins with a header int whose low 16 bits, taken by the char
                    // cast, are the field id. The whole header is passed on to the skip and read
                    // helpers.
                    int field = parcel.readInt();
                    // field id 2 holds the message bundle; everything else is skipped
                    if ((char) field != 2) {
                        ParcelFieldReader.skipField(parcel, field);
                    } else {
                        // If field 2 appears twice, the later bundle wins. If it never appears, b
                        // stays null and RemoteMessage receives null.
                        b = ParcelFieldReader.readBundle(parcel, field);
                    }
                }
                ParcelFieldReader.checkConsumed(parcel, end);
                return new RemoteMessage(b);
            }
            case 19: {
                ResultReceiver receiver = new ResultReceiver();
                // A null binder leaves iface null, so receiver.l is set to null.
                IBinder b = parcel.readStrongBinder();
                int stubFlags = ResultReceiverStub.flags;
                ResultReceiverInterface iface = null;
                if (b != null) {
                    // A binder from the same process returns its own ResultReceiverInterface from
                    // queryLocalInterface, and that object is used directly. Any other binder is
                    // wrapped in a ResultReceiverProxy that keeps it as remote.
                    IInterface local = b.queryLocalInterface(ResultReceiverInterface.DESCRIPTOR);
                    if (local != null && local instanceof ResultReceiverInterface) {
                        iface = (ResultReceiverInterface) local;
                    } else {
                        ResultReceiverProxy proxy = new ResultReceiverProxy();
                        proxy.remote = b;
                        iface = proxy;
                    }
                }
                receiver.l = iface;
                return receiver;
            }
            case 20:
                Checks.checkParameterNotNull(parcel, "parcel");
                // Twelve values in fixed order: seven strings, two ints, then three strings.
                return new RoomListModel(parcel.readString(), parcel.readString(),
                        parcel.readString(), parcel.readString(), parcel.readString(),
                        parcel.readString(), parcel.readString(), parcel.readInt(),
                        parcel.readInt(), parcel.readString(), parcel.readString(),
                        parcel.readString());
            case 21:
                return new SpliceInsertCommand(parcel);
            case 22:
                // Nothing is read from the Parcel for this type.
                return new SpliceNullCommand();
            case 23:
                return new SpliceScheduleCommand(parcel);
            case 24:
                Checks.checkParameterNotNull(parcel, "parcel");
                // Five strings, read in order.
                return new SponsorLinks(parcel.readString(), parcel.readString(),
                        parcel.readString(), parcel.readString(), parcel.readString());
            case 25:
                return new StreamKey(parcel);
            case 26:
                Checks.checkParameterNotNull(parcel, "parcel");
                // Two strings, read in order.
                return new Survey(parcel.readString(), parcel.readString());
            case 27:
                return new TextInformationFrame(parcel);
            case 28:
                // Two longs, passed in read order to the TimeSignalCommand constructor.
                return new TimeSignalCommand(parcel.readLong(), parcel.readLong());
            default:
                // Reached for any index other than 0 to 28.
                return new TrackGroup(parcel);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // The element type for each index must match the type createFromParcel builds for that
        // index. Otherwise, storing a decoded object into the array throws ArrayStoreException.
        switch (this.type) {
            case 0:
                return new MediaMetadataCompat[size];
            case 1:
                return new MediaSessionCompat$QueueItem[size];
            case 2:
                return new MediaSessionCompat$Token[size];
            case 3:
                return new MemoryCache$Key[size];
            case 4:
                return new Metadata[size];
            case 5:
                return new MlltFrame[size];
            case 6:
                return new ModelEvent[size];
            case 7:
                return new ModelMfaScreenParams[size];
            case 8:
                return new ModelRoom[size];
            case 9:
                return new ModelSession[size];
            case 10:
                return new ParcelImpl[size];
            case 11:
                return new ParcelImplListSlice[size];
            case 12:
                return new ParcelableVolumeInfo[size];
            case 13:
                return new PictureFrame[size];
            case 14:
                return new PlaybackStateCompat[size];
            case 15:
                return new PrivFrame[size];
            case 16:
                return new PrivateCommand[size];
            case 17:
                return new RatingCompat[size];
            case 18:
                return new RemoteMessage[size];
            case 19:
                return new ResultReceiver[size];
            case 20:
                return new RoomListModel[size];
            case 21:
                return new SpliceInsertCommand[size];
            case 22:
                return new SpliceNullCommand[size];
            case 23:
                return new SpliceScheduleCommand[size];
            case 24:
                return new SponsorLinks[size];
            case 25:
                return new StreamKey[size];
            case 26:
                return new Survey[size];
            case 27:
                return new TextInformationFrame[size];
            case 28:
                return new TimeSignalCommand[size];
            default:
                return new TrackGroup[size];
        }
    }
}
