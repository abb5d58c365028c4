package unnamed

import android.app.Activity
import android.content.Context
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIModel
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIPerson
import io.realm.Realm
import io.realm.RealmObject
import java.util.Locale
import studios.slumber.common.CommonGlobal
import studios.slumber.common.extensions.isExpanded
import studios.slumber.common.extensions.isMedium
import studios.slumber.common.model.Dimension

/** What the library's pages, collection and narrator screens list, read from the app's Realm. */
object LibraryContent {
    /** The app's Realm, opened on first use; null when it could not be opened. */
    @JvmStatic
    fun realm(): Realm? = SlumberApplication.instance.realmContentSync.realm

    /**
     * The active tracks, collections and people of category [categoryId], in the order their
     * category links give them.
     */
    @JvmStatic
    fun categoryItems(categoryId: Long): List<RealmObject> {
        val realm = realm() ?: return emptyList()
        val ordered = ArrayList<Pair<Long, RealmObject?>>()
        realm.where(TrackCategoryRecord::class.java).equalTo("categoryId", categoryId).findAll()
            .filter { it.isActive() }.forEach { ordered.add(it.order to track(realm, it.trackId)) }
        realm.where(RealmCollectionCategoryJunction::class.java).equalTo("categoryId", categoryId).findAll()
            .filter { it.isActive() }.forEach { ordered.add(it.order to find(realm, Collection2::class.java, it.collectionId)) }
        realm.where(PersonCategoryJunction2::class.java).equalTo("categoryId", categoryId).findAll()
            .filter { it.isActive() }.forEach { ordered.add(it.order to find(realm, Person2::class.java, it.personId)) }
        return ordered.sortedBy { it.first }.mapNotNull { it.second }
    }

    /** The active tracks of collection [collectionId], in their order there. */
    @JvmStatic
    fun collectionTracks(collectionId: Long): List<TrackItem> {
        val realm = realm() ?: return emptyList()
        return realm.where(TrackCollectionJunction2::class.java).equalTo("collectionId", collectionId)
            .sort("order").findAll().filter { it.isActive() }.mapNotNull { track(realm, it.trackId) }
    }

    /** The active tracks that person [personId] narrates. */
    @JvmStatic
    fun narratorTracks(personId: Long): List<TrackItem> {
        val realm = realm() ?: return emptyList()
        return realm.where(NarratorRecord::class.java).equalTo("personId", personId).findAll()
            .filter { it.isActive() }.mapNotNull { track(realm, it.trackId) }.distinct()
    }

    @JvmStatic
    fun collection(id: Long): Collection2? = realm()?.let { find(it, Collection2::class.java, id) }

    @JvmStatic
    fun person(id: Long): Person2? = realm()?.let { find(it, Person2::class.java, id) }

    /** [person] as the lists show it, with the count of the tracks they narrate. */
    @JvmStatic
    fun toUiPerson(person: Person2): UIPerson {
        val tracks = narratorTracks(person.id)
        return UIPerson(
            person.id, person.name, person.updatedAt, person.deletedAt, person.favoriteAt, person.lastViewedAt,
            -1L, person.name, "", person.detail.orEmpty(), person.imageFile?.let { TrackUiMapper.toUiImage(it) },
            person.statusCode, person.unpublishedAt, tracks.size, tracks.any { it.isNewRelease }
        )
    }

    private fun track(realm: Realm, id: Long): TrackItem? =
        realm.where(TrackItem::class.java).equalTo("id", id).findFirst()?.takeIf { it.isActive() }

    private fun <E : SyncedRecord> find(realm: Realm, type: Class<E>, id: Long): E? where E : RealmObject =
        realm.where(type).equalTo("id", id).findFirst()?.takeIf { it.isActive() }
}

/** The library search: the catalog items whose title or name holds the query. */
object LibrarySearch {
    /**
     * Collections, then people, then tracks whose title or name contains [query], case and
     * surrounding whitespace ignored; collections in sort-string order, people in name order,
     * tracks in title order ([SortComparator] orders 20, 19 and 18).
     */
    @JvmStatic
    fun find(query: String): List<UIModel> {
        val realm = LibraryContent.realm() ?: return emptyList()
        val text = query.trim().lowercase(Locale.ROOT)
        if (text.isEmpty()) return emptyList()
        fun String?.matches() = this.orEmpty().lowercase(Locale.ROOT).contains(text)
        val collections = realm.where(Collection2::class.java).findAll()
            .filter { it.isActive() && it.title.matches() }.sortedWith(SortComparator(20))
            .map { CollectionUiMapper.toUiCollection(it, LibraryContent.collectionTracks(it.id)) }
        val people = realm.where(Person2::class.java).findAll()
            .filter { it.isActive() && it.name.matches() }.sortedWith(SortComparator(19)).map { LibraryContent.toUiPerson(it) }
        val tracks = realm.where(TrackItem::class.java).findAll()
            .filter { it.isActive() && it.title.matches() }.sortedWith(SortComparator(18))
            .map { TrackUiMapper.toUiTrack(it, CommonGlobal.hasFullAccess) }
        return collections + people + tracks
    }
}

/** Grid columns of the library: two on compact windows, three on medium, four on expanded ones. */
fun Activity.gridSpanCount(): Int = if (isExpanded) 4 else if (isMedium) 3 else 2

private fun Context.squareOfColumn(): Dimension {
    val side = resources.displayMetrics.widthPixels / ((this as? Activity)?.gridSpanCount() ?: 2)
    return Dimension(side, side)
}

/** The artwork size of a collection (story) card: a square as wide as a column. */
val Context.storyArtworkSize: Dimension get() = squareOfColumn()

/** The artwork size of a track (playlist) card. */
val Context.playlistArtworkSize: Dimension get() = squareOfColumn()

/** The artwork size of a narrator (sleep story) card. */
val Context.sleepStoryArtworkSize: Dimension get() = squareOfColumn()
