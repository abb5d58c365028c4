/*
 * Holds one shared default instance, registered with xs6 when the class loads, and answers
 * numbered requests in t with a flag byte, an eu6, fresh instances, a u37, the default instance or
 * a ws6 built once.
 */
package unnamed;

public final class j57 extends xs6 {
    /**
     * volatile lets the double-checked locking below hand a fully built ws6 to other threads.
     */
    private static volatile au6 zzf;
    private static final j57 zze = new j57();
    private kt6 zzb = du6.w;

    static {
        xs6.p(j57.class, zze);
    }

    @Override
    public final Object t(int method) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2: {
                Object[] objects = {""};
                return new eu6(zze, "", objects);
            }
            case 3:
                return new j57();
            case 4:
                return new u37(zze);
            case 5:
                return zze;
            case 6: {
                // Parser is created lazily with double-checked locking.
                au6 parser = zzf;
                if (parser == null) {
                    synchronized (j57.class) {
                        parser = zzf;
                        if (parser == null) {
                            parser = new ws6(zze);
                            zzf = parser;
                        }
                    }
                }
                return parser;
            }
            default:
                // Request 2 and any value outside 1 and 3 to 7 land here; throw null raises a
                // NullPointerException.
                throw null;
        }
    }
}
