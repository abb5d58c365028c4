/*
 * Reads Android's Build.VERSION.SDK_INT by reflection, so the class also loads off Android.
 * SDK_INT is left null when that class or field is missing, reading it throws, or the value is not
 * positive.
 */
package unnamed;

import java.lang.reflect.Field;

public final class SdkVersion {
    public static final SdkVersion INSTANCE;
    public static final Integer SDK_INT;
    static {
        SdkVersion sdkVersion = new SdkVersion();
        INSTANCE = sdkVersion;
        int i = 0;
        Integer num = null;
        try {
            Class<?> cls = Class.forName("android.os.Build$VERSION");
            Field field = cls.getField("SDK_INT");
            // The field is static, so get is called with a null receiver.
            Object obj = field.get(num);
            Integer num2 = obj instanceof Integer ? (Integer)obj : num;
            // A non-Integer value leaves i at 0, which the check below then turns into null.
            if (num2 != null) i = num2.intValue();
            num = Integer.valueOf(i);
        } catch (Throwable throwable) {
            num = null;
        }
        // Only a positive value counts as a known SDK level
        if((num != null) && (num.intValue() <= 0)) {
            num = null;
        }
        SDK_INT = num;
    }
}
