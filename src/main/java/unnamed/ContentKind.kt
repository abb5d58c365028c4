package unnamed

/** What a track holds, from its content type id. */
enum class ContentKind {
    SPOKEN_WORD,
    SOUNDSCAPE,
    MUSIC
}
