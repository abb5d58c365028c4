package unnamed;

/**
 * Fixed set of ambient sounds. Each one pairs a string key with a title resource id and an icon
 * resource id.
 */
public final class AmbientSoundType {
    public static final AmbientSoundType BINAURAL_BEATS = new AmbientSoundType("BINAURAL_BEATS", 2131886105, 2131165833);
    public static final AmbientSoundType BIRDS = new AmbientSoundType("BIRDS", 2131886106, 2131165834);
    public static final AmbientSoundType CRICKETS = new AmbientSoundType("CRICKETS", 2131886116, 2131165835);
    public static final AmbientSoundType FAN = new AmbientSoundType("FAN", 2131886145, 2131165836);
    public static final AmbientSoundType FIRE = new AmbientSoundType("FIRE", 2131886157, 2131165837);
    public static final AmbientSoundType MUSIC = new AmbientSoundType("MUSIC", 2131886182, 2131165840);
    public static final AmbientSoundType OCEAN = new AmbientSoundType("OCEAN", 2131886218, 2131165841);
    public static final AmbientSoundType RAIN = new AmbientSoundType("RAIN", 2131886285, 2131165842);
    public static final AmbientSoundType RIVER = new AmbientSoundType("RIVER", 2131886294, 2131165843);
    public static final AmbientSoundType RUSTLING_LEAVES = new AmbientSoundType("RUSTLING_LEAVES", 2131886295, 2131165838);
    public static final AmbientSoundType SNOW_STORM = new AmbientSoundType("SNOW_STORM", 2131886450, 2131165844);
    public static final AmbientSoundType TRAIN = new AmbientSoundType("TRAIN", 2131886511, 2131165845);
    /**
     * The key repeats the constant's field name.
     */
    public final String key;
    public final int titleRes;
    public final int iconRes;

    /**
     * Nothing is validated here. Since equals is not overridden, instances compare by identity.
     */
    public AmbientSoundType(String key, int titleRes, int iconRes) {
        this.key = key;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }
}
