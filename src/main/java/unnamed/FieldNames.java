/*
 * Six JSON key names, matched by index in the order listed.
 */
package unnamed;

public abstract class FieldNames {
    public static final com.airbnb.lottie.parser.moshi.JsonReader.Options NAMES = com.airbnb.lottie.parser.moshi.JsonReader.Options.of("s", "e", "o", "nm", "m", "hd");
}
