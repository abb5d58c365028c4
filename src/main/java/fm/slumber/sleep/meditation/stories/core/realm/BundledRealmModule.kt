/*
 * Declares a Realm schema module that lists twenty model classes: catalog items, their junction
 * records, media and image file records, and sleep sessions with their points. A Realm
 * configuration given this module includes exactly these classes in its schema.
 */
package fm.slumber.sleep.meditation.stories.core.realm

import io.realm.annotations.RealmModule
import unnamed.BackgroundTrackItem
import unnamed.CategoryEntity
import unnamed.Collection2
import unnamed.CollectionHomeJunctionEntry
import unnamed.HomeItem
import unnamed.ImageFileItem
import unnamed.MediaFileItem
import unnamed.MixListItem
import unnamed.NarratorRecord
import unnamed.Person2
import unnamed.PersonCategoryJunction2
import unnamed.RealmBackgroundTrackMixJunction
import unnamed.RealmCollectionCategoryJunction
import unnamed.RealmTrackHomeJunction
import unnamed.SleepPoint
import unnamed.SleepSession
import unnamed.TrackCategoryRecord
import unnamed.TrackCollectionJunction2
import unnamed.TrackItem
import unnamed.TrackMixJunction2

/**
 * The schema of the app's Realm (the bundled content file and what the sync adds to it): the
 * catalog tables, their junctions and the sleep sessions.
 */
@RealmModule(
    classes = [
        TrackItem::class, CategoryEntity::class, MixListItem::class, BackgroundTrackItem::class,
        HomeItem::class, Collection2::class, Person2::class, NarratorRecord::class,
        RealmTrackHomeJunction::class, CollectionHomeJunctionEntry::class, TrackCategoryRecord::class,
        RealmCollectionCategoryJunction::class, PersonCategoryJunction2::class, TrackMixJunction2::class,
        RealmBackgroundTrackMixJunction::class, TrackCollectionJunction2::class, ImageFileItem::class,
        MediaFileItem::class, SleepSession::class, SleepPoint::class,
    ]
)
/**
 * The class has no body because Realm reads only the annotation. A model class left out of the
 * list is not part of a Realm opened with this module alone. Adding or removing a class changes
 * the schema, so an existing file opened with this module must match it or be migrated.
 */
class BundledRealmModule
