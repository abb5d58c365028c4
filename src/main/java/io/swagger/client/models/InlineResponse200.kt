package io.swagger.client.models

/**
 * The content API's catalog response: every table's changed rows, and the build time of the
 * catalog.
 */
data class InlineResponse200(
    val tracks: List<Track>? = null,
    val categories: List<Category>? = null,
    val mixes: List<Mix>? = null,
    val background_tracks: List<BackgroundTrack>? = null,
    val homes: List<Home>? = null,
    val collections: List<Collection>? = null,
    val people: List<Person>? = null,
    val narrators: List<Narrator>? = null,
    val track_home_junctions: List<TrackHomeJunction>? = null,
    val collection_home_junctions: List<CollectionHomeJunction>? = null,
    val track_category_junctions: List<TrackCategoryJunction>? = null,
    val collection_category_junctions: List<CollectionCategoryJunction>? = null,
    val person_category_junctions: List<PersonCategoryJunction>? = null,
    val track_mix_junctions: List<TrackMixJunction>? = null,
    val background_track_mix_junctions: List<BackgroundTrackMixJunction>? = null,
    val track_collection_junctions: List<TrackCollectionJunction>? = null,
    val lastBuildTimestamp: Long? = null
)
