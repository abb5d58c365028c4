package unnamed

/**
 * The ambient effects of the background mix.
 */
object EffectsCatalog {
    /** Background music plays under a track from the start; the other effects start silent. */
    fun isBackground(item: AmbientSoundType): Boolean = item === AmbientSoundType.MUSIC

    /** Every effect, in the order the effects dialog lists them. */
    fun all(): List<AmbientSoundType> = listOf(
        AmbientSoundType.RAIN, AmbientSoundType.OCEAN, AmbientSoundType.RIVER, AmbientSoundType.FIRE,
        AmbientSoundType.BIRDS, AmbientSoundType.CRICKETS, AmbientSoundType.RUSTLING_LEAVES,
        AmbientSoundType.SNOW_STORM, AmbientSoundType.TRAIN, AmbientSoundType.FAN,
        AmbientSoundType.BINAURAL_BEATS, AmbientSoundType.MUSIC,
    )

    /** Every effect, as the effects dialog's sliders list them after the main volume ([all]). */
    fun allEffects(): List<AmbientSoundType> = all()

    /** Effects offered over a spoken track only: the background music doesn't go over music. */
    fun isSoundOnlyEffect(item: AmbientSoundType): Boolean = item === AmbientSoundType.MUSIC
}
