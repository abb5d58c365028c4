/*
 * Declares twelve shared AmbientSoundType constants, each pairing a string key with a title string
 * resource and an icon integer. The class is not an enum and does not override equals, so two
 * instances are equal only when they are the same object.
 */
package unnamed;

import fm.slumber.sleep.meditation.stories.R;

public final class AmbientSoundType {
    public static final AmbientSoundType BINAURAL_BEATS = new AmbientSoundType("BINAURAL_BEATS", R.string.effect_binaural_beats, 2131165833);
    public static final AmbientSoundType BIRDS = new AmbientSoundType("BIRDS", R.string.effect_birds, 2131165834);
    public static final AmbientSoundType CRICKETS = new AmbientSoundType("CRICKETS", R.string.effect_crickets, 2131165835);
    public static final AmbientSoundType FAN = new AmbientSoundType("FAN", R.string.effect_fan, 2131165836);
    public static final AmbientSoundType FIRE = new AmbientSoundType("FIRE", R.string.effect_fire, 2131165837);
    public static final AmbientSoundType MUSIC = new AmbientSoundType("MUSIC", R.string.effect_music, 2131165840);
    public static final AmbientSoundType OCEAN = new AmbientSoundType("OCEAN", R.string.effect_ocean, 2131165841);
    public static final AmbientSoundType RAIN = new AmbientSoundType("RAIN", R.string.effect_rain, 2131165842);
    public static final AmbientSoundType RIVER = new AmbientSoundType("RIVER", R.string.effect_river, 2131165843);
    /**
     * The icon integers do not follow declaration order (RUSTLING_LEAVES's falls between FIRE's
     * and MUSIC's), so no icon can be derived from a constant's position in the list.
     */
    public static final AmbientSoundType RUSTLING_LEAVES = new AmbientSoundType("RUSTLING_LEAVES", R.string.effect_rustling_leaves, 2131165838);
    public static final AmbientSoundType SNOW_STORM = new AmbientSoundType("SNOW_STORM", R.string.effect_snow_storm, 2131165844);
    public static final AmbientSoundType TRAIN = new AmbientSoundType("TRAIN", R.string.effect_train, 2131165845);
    /**
     * For every shown constant, key repeats the field name exactly.
     */
    public final String key;
    /**
     * titleRes holds an R.string id, while iconRes stores the third constructor argument
     * unchanged.
     */
    public final int titleRes;
    public final int iconRes;

    public AmbientSoundType(String key, int titleRes, int iconRes) {
        this.key = key;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }
}
