package unnamed

/**
 * The ambient effects of the background mix.
 */
object EffectsCatalog {
    /** Background music plays under a track from the start; the other effects start silent. */
    fun isBackground(item: AmbientSoundType): Boolean = item === AmbientSoundType.MUSIC
}
