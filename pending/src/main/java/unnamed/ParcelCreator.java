/*
 * Rebuilds objects from an android.os.Parcel for 30 target classes, chosen by the integer given to
 * the constructor and kept in type. createFromParcel switches on type and either passes the Parcel
 * to the class's own Parcel constructor or CREATOR, or reads values one by one and calls a
 * constructor. A Parcel carries no field names, so each branch must read in exactly the order its
 * writer wrote. newArray uses the same numbering to allocate typed arrays, so the two switches
 * must stay in step. Any type outside 0 to 28 falls to the default branch and yields a UIProgress.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaBrowserCompat$MediaItem;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat$QueueItem;
import android.support.v4.media.session.MediaSessionCompat$Token;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.os.ResultReceiver;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;
import androidx.media3.common.DrmInitData;
import androidx.versionedparcelable.ParcelImpl;

import com.github.mikephil.charting.data.Entry;
import com.google.android.material.badge.BadgeState$State;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.firebase.messaging.RemoteMessage;

import fm.slumber.sleep.meditation.stories.navigation.common.model.UICategory;
import fm.slumber.sleep.meditation.stories.navigation.common.model.UICollection;
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIEmpty;
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIHome$Content;
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIHome$Header;
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIHome$Space;
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIHome$UpgradeBanner;
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIImageFile;
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIMediaFile;
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIPerson;
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIProgress;
import fm.slumber.sleep.meditation.stories.navigation.common.model.UITrack;
import fm.slumber.sleep.meditation.stories.navigation.promotion.TimerState;
import fm.slumber.sleep.meditation.stories.presentation.manage_storage.UIDownloadedTrack;

import io.swagger.client.models.HomeType;

import java.util.ArrayList;
import java.util.Locale;

public final class ParcelCreator implements Parcelable.Creator {
    /**
     * Picks the target class in both switches; being final, one creator instance always builds the
     * same class, so each class needs its own creator object.
     */
    public final int type;

    public ParcelCreator(int arg) {
        this.type = arg;
    }

    @Override
    public Object createFromParcel(Parcel dest) {
        switch(this.type) {
            case 0: {
                var result = dest.readInt();
                // An int flag comes before the Intent: 0 means no Intent was written and nothing
                // more is read for it; any other value means a full Intent follows.
                Intent intent = dest.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(dest);
                return new ActivityResult(result, intent);
            }
            case 1: {
                // The defaults set here for F, H, I, J and Q are all replaced by the reads below,
                // so the parcel values always win.
                BadgeState$State badgeState$State = new BadgeState$State(0);
                badgeState$State.F = 255;
                badgeState$State.H = -2;
                badgeState$State.I = -2;
                badgeState$State.J = -2;
                badgeState$State.Q = true;
                badgeState$State.d = dest.readInt();
                // readSerializable returns null when null was written, so these boxed fields may
                // stay unset; a stream holding another type makes the cast throw
                // ClassCastException.
                badgeState$State.e = (Integer) dest.readSerializable();
                badgeState$State.i = (Integer) dest.readSerializable();
                badgeState$State.v = (Integer) dest.readSerializable();
                badgeState$State.w = (Integer) dest.readSerializable();
                badgeState$State.C = (Integer) dest.readSerializable();
                badgeState$State.D = (Integer) dest.readSerializable();
                badgeState$State.E = (Integer) dest.readSerializable();
                badgeState$State.F = dest.readInt();
                badgeState$State.G = dest.readString();
                badgeState$State.H = dest.readInt();
                badgeState$State.I = dest.readInt();
                badgeState$State.J = dest.readInt();
                String string = dest.readString();
                badgeState$State.L = string;
                badgeState$State.M = dest.readString();
                badgeState$State.N = dest.readInt();
                badgeState$State.P = (Integer) dest.readSerializable();
                badgeState$State.R = (Integer) dest.readSerializable();
                badgeState$State.S = (Integer) dest.readSerializable();
                badgeState$State.T = (Integer) dest.readSerializable();
                badgeState$State.U = (Integer) dest.readSerializable();
                badgeState$State.V = (Integer) dest.readSerializable();
                badgeState$State.W = (Integer) dest.readSerializable();
                badgeState$State.Z = (Integer) dest.readSerializable();
                badgeState$State.X = (Integer) dest.readSerializable();
                badgeState$State.Y = (Integer) dest.readSerializable();
                Boolean readSerializableBoolean = (Boolean) dest.readSerializable();
                badgeState$State.Q = readSerializableBoolean;
                badgeState$State.K = (Locale) dest.readSerializable();
                badgeState$State.a0 = (Boolean) dest.readSerializable();
                badgeState$State.b0 = (Integer) dest.readSerializable();
                return badgeState$State;
            }
            case 2:
                return new DateValidatorPointForward(dest.readLong());
            case 3:
                // DrmInitData, MediaItem, MediaMetadataCompat, QueueItem, ParcelImpl and
                // PlaybackStateCompat read themselves through their Parcel constructors, so their
                // layouts live in those classes.
                return new DrmInitData(dest);
            case 4: {
                Entry entry = new Entry();
                entry.d = 0.0f;
                entry.e = null;
                entry.i = null;
                entry.v = 0.0f;
                // The first float goes to v and the second to d; e is read only when the next int
                // is exactly 1, so a flag of 0 or 2 leaves e null.
                entry.v = dest.readFloat();
                entry.d = dest.readFloat();
                if (dest.readInt() == 1) {
                    entry.e = dest.readParcelable(Object.class.getClassLoader());
                }
                return entry;
            }
            case 5: {
                Object intentSender = dest.readParcelable(IntentSender.class.getClassLoader());
                // getClass() throws NullPointerException when the first parcelable is null, so a
                // request without an IntentSender fails at once.
                intentSender.getClass();
                IntentSender intentSender2 = (IntentSender) intentSender;
                Intent parcelableIntent = (Intent) dest.readParcelable(Intent.class.getClassLoader());
                var readInt3 = dest.readInt();
                // Java evaluates arguments left to right, so readInt3 is the third value in the
                // parcel and the inline readInt the fourth.
                return new IntentSenderRequest(intentSender2, parcelableIntent, readInt3, dest.readInt());
            }
            case 6:
                return new MediaBrowserCompat$MediaItem(dest);
            case 7: {
                // Returns null when the framework creator gives null; otherwise copies each field
                // of the framework MediaDescription into a MediaDescriptionCompat.
                Object createFromParcel = MediaDescription.CREATOR.createFromParcel(dest);
                if (createFromParcel != null) {
                    MediaDescription newParcel = (MediaDescription) createFromParcel;
                    String mediaId = newParcel.getMediaId();
                    CharSequence charSequence = newParcel.getTitle();
                    CharSequence subtitle = newParcel.getSubtitle();
                    CharSequence charSequence2 = newParcel.getDescription();
                    Bitmap iconBitmap = newParcel.getIconBitmap();
                    Uri iconUri = newParcel.getIconUri();
                    Bundle extras = cm3.d(newParcel.getExtras());
                    if (extras != null) {
                        // The copy means the key removals below change only this Bundle, not the
                        // one cm3.d returned.
                        extras = new Bundle(extras);
                    }
                    Uri parcelable2 = null;
                    if (extras != null) {
                        parcelable2 = (Uri) extras.getParcelable("android.support.v4.media.description.MEDIA_URI");
                    }
                    // The media URI travels inside the extras; strip the helper keys again.
                    if (parcelable2 != null) {
                        // Example: extras holding only MEDIA_URI and NULL_BUNDLE_FLAG have size 2
                        // and become null; extras holding MEDIA_URI plus one other key keep just
                        // that key.
                        if (extras.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG") && extras.size() == 2) {
                            extras = null;
                        } else {
                            extras.remove("android.support.v4.media.description.MEDIA_URI");
                            extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG");
                        }
                    }
                    // A URI found in the extras wins; only when none was there is the framework's
                    // own media URI used.
                    Uri uri = parcelable2 == null ? newParcel.getMediaUri() : parcelable2;
                    MediaDescriptionCompat mediaDescriptionCompat = new MediaDescriptionCompat(mediaId, charSequence, subtitle, charSequence2, iconBitmap, iconUri, extras, uri);
                    // The source MediaDescription is kept on F next to the copied values.
                    mediaDescriptionCompat.F = newParcel;
                    return mediaDescriptionCompat;
                }
                return null;
            }
            case 8:
                return new MediaMetadataCompat(dest);
            case 9:
                return new MediaSessionCompat$QueueItem(dest);
            case 10:
                return new MediaSessionCompat$Token(dest.readParcelable((ClassLoader)null), null);
            case 11:
                return new ParcelImpl(dest);
            case 12: {
                ParcelableVolumeInfo volumeInfo = new ParcelableVolumeInfo();
                // Fields are filled in parcel order d, i, v, w, then e last.
                volumeInfo.d = dest.readInt();
                volumeInfo.i = dest.readInt();
                volumeInfo.v = dest.readInt();
                volumeInfo.w = dest.readInt();
                volumeInfo.e = dest.readInt();
                return volumeInfo;
            }
            case 13:
                return new PlaybackStateCompat(dest);
            case 14:
                // The int is read before the float, matching the constructor's argument order.
                return new RatingCompat(dest.readInt(), dest.readFloat());
            case 15: {
                // position marks where this object's data ends; the loop reads one header per
                // field record until dataPosition reaches it, then l56.H is called with it.
                // Example: a header of 0x00040002 casts to 2 and reads the bundle, while
                // 0x00040003 casts to 3 and goes to l56.n0. If no field 2 appears, the
                // RemoteMessage gets a null bundle.
                var position = l56.r0(dest);
                Bundle bundle = null;
                while (dest.dataPosition() < position) {
                    int header = dest.readInt();
                    // The low 16 bits of the header hold the field id; field 2 is the bundle.
                    if ((char) header != 2) {
                        l56.n0(dest, header);
                    } else {
                        bundle = l56.r(dest, header);
                    }
                }
                l56.H(dest, position);
                return new RemoteMessage(bundle);
            }
            case 16: {
                ResultReceiver receiver = new ResultReceiver();
                // A null binder gives a null callback. Otherwise queryLocalInterface is asked for
                // an object in this process; if it is a kf2 it is used directly, and if not a new
                // jf2 is made holding the binder in e.
                IBinder binder = dest.readStrongBinder();
                int ignored = l15.f;
                kf2 callback;
                if (binder == null) {
                    callback = null;
                } else {
                    IInterface local = binder.queryLocalInterface(kf2.d);
                    if (local != null && local instanceof kf2) {
                        callback = (kf2) local;
                    } else {
                        jf2 proxy = new jf2();
                        callback = proxy;
                        proxy.e = binder;
                    }
                }
                receiver.d = callback;
                return receiver;
            }
            case 17: {
                // The two flags are read into locals first because they precede the string in the
                // parcel, while the constructor takes the string first.
                boolean val5 = dest.readInt() != 0;
                boolean val10 = dest.readInt() != 0;
                return new TimerState(dest.readString(), val5, val10);
            }
            case 18:
                // Arguments are read left to right in parcel order; the eighth value is a nullable
                // long written as an int flag then the long, so flag 0 reads no long and passes
                // null.
                return new UICategory(dest.readLong(), dest.readString(), dest.readString(), dest.readLong(),
                        dest.readLong(), dest.readLong(), dest.readLong(),
                        dest.readInt() != 0 ? Long.valueOf(dest.readLong()) : null, dest.readString(),
                        dest.readLong());
            case 19:
                // The boolean is written as an int where nonzero means true, and the UIImageFile
                // as a presence int followed by its fields only when nonzero.
                return new UICollection(dest.readLong(), dest.readString(), dest.readLong(), dest.readLong(),
                        dest.readLong(), dest.readLong(), dest.readLong(), dest.readLong(), dest.readLong(),
                        dest.readString(), dest.readInt() != 0,
                        (UIImageFile) (dest.readInt() != 0 ? UIImageFile.CREATOR.createFromParcel(dest) : null),
                        dest.readInt(), dest.readInt() != 0);
            case 20:
                return new UIDownloadedTrack(dest.readLong(), dest.readString(), dest.readDouble(), dest.readString(), dest.readString());
            case 21:
                return new UIEmpty(dest.readLong());
            case 22: {
                long id = dest.readLong();
                long categoryId = dest.readLong();
                long collectionId = dest.readLong();
                long personId = dest.readLong();
                long trackId = dest.readLong();
                long position = dest.readLong();
                String title = dest.readString();
                long parentId = dest.readLong();
                // Enum valueOf throws IllegalArgumentException for a name that is not a HomeType
                // constant; the section is optional, with an int flag of 0 meaning null and no
                // string read.
                HomeType homeType = HomeType.valueOf(dest.readString());
                ExploreSection section = dest.readInt() == 0 ? null : ExploreSection.valueOf(dest.readString());
                // The element count comes before the elements; a count of 0 yields an empty list,
                // and a negative count makes the ArrayList constructor throw
                // IllegalArgumentException.
                int count = dest.readInt();
                ArrayList items = new ArrayList(count);
                int index = 0;
                while (index != count) {
                    items.add(dest.readParcelable(UIHome$Content.class.getClassLoader()));
                    index++;
                }
                return new UIHome$Content(id, categoryId, collectionId, personId, trackId, position, title, parentId, homeType, section, items);
            }
            case 23:
                // UITrack's CREATOR consumes the track's fields first, so the trailing long is
                // read only after them.
                return new UIHome$Header((UITrack)UITrack.CREATOR.createFromParcel(dest), dest.readLong());
            case 24:
                return new UIHome$Space(dest.readLong(), dest.readInt());
            case 25:
                return new UIHome$UpgradeBanner(dest.readLong());
            case 26:
                return new UIImageFile(dest.readString(), dest.readLong(), dest.readString());
            case 27: {
                // url is read first to match parcel order even though the constructor takes id and
                // size before it.
                String url = dest.readString();
                long id = dest.readLong();
                long size = dest.readLong();
                String name = dest.readString();
                return new UIMediaFile(id, size, url, name);
            }
            case 28:
                // The UIImageFile uses the same presence int as in UICollection; the last int is
                // passed as is and the final int becomes a boolean.
                return new UIPerson(dest.readLong(), dest.readString(), dest.readLong(), dest.readLong(),
                        dest.readLong(), dest.readLong(), dest.readLong(), dest.readString(), dest.readString(),
                        dest.readString(),
                        (UIImageFile) (dest.readInt() != 0 ? UIImageFile.CREATOR.createFromParcel(dest) : null),
                        dest.readLong(), dest.readLong(), dest.readInt(), dest.readInt() != 0);
            default:
                // Reached for every type outside 0 to 28, not just one value; a single long builds
                // the UIProgress.
                return new UIProgress(dest.readLong());
        }
    }

    /**
     * Allocates an array of size null slots typed like the class createFromParcel builds for the
     * same type; a negative size throws NegativeArraySizeException.
     */
    @Override
    public Object[] newArray(int size) {
        switch(this.type) {
            case 0:
                return new ActivityResult[size];
            case 1:
                return new BadgeState$State[size];
            case 2:
                return new DateValidatorPointForward[size];
            case 3:
                return new DrmInitData[size];
            case 4:
                return new Entry[size];
            case 5:
                return new IntentSenderRequest[size];
            case 6:
                return new MediaBrowserCompat$MediaItem[size];
            case 7:
                return new MediaDescriptionCompat[size];
            case 8:
                return new MediaMetadataCompat[size];
            case 9:
                return new MediaSessionCompat$QueueItem[size];
            case 10:
                return new MediaSessionCompat$Token[size];
            case 11:
                return new ParcelImpl[size];
            case 12:
                return new ParcelableVolumeInfo[size];
            case 13:
                return new PlaybackStateCompat[size];
            case 14:
                return new RatingCompat[size];
            case 15:
                return new RemoteMessage[size];
            case 16:
                return new ResultReceiver[size];
            case 17:
                return new TimerState[size];
            case 18:
                return new UICategory[size];
            case 19:
                return new UICollection[size];
            case 20:
                return new UIDownloadedTrack[size];
            case 21:
                return new UIEmpty[size];
            case 22:
                return new UIHome$Content[size];
            case 23:
                return new UIHome$Header[size];
            case 24:
                return new UIHome$Space[size];
            case 25:
                return new UIHome$UpgradeBanner[size];
            case 26:
                return new UIImageFile[size];
            case 27:
                return new UIMediaFile[size];
            case 28:
                return new UIPerson[size];
            default:
                return new UIProgress[size];
        }
    }
}
