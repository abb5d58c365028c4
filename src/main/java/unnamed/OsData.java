/*
 * Stores only whether the device is rooted. The OS release and code name shown by toString and
 * mixed into hashCode are read from Build.VERSION on every call. The constructor checks that both
 * are non-null at construction time and throws NullPointerException otherwise.
 */
package unnamed;

import android.os.Build;

public final class OsData {
  public final boolean rooted;

  public OsData(boolean rooted) {
    String osRelease = Build.VERSION.RELEASE;
    String osCodeName = Build.VERSION.CODENAME;

    if (osRelease == null) {
      throw new NullPointerException("Null osRelease");
    } else if (osCodeName == null) {
      throw new NullPointerException("Null osCodeName");
    } else {
      this.rooted = rooted;
    }
  }

  @Override public final String toString() {
    return "OsData{"
           + "osRelease="
           + Build.VERSION.RELEASE
           + ", osCodeName="
           + Build.VERSION.CODENAME
           + ", isRooted="
           + rooted
           + "}";
  }

  @Override public final boolean equals(Object obj) {
    if (obj != this) {
      if (!(obj instanceof OsData)) { return false; }
      OsData obj2 = (OsData) obj;
      return Build.VERSION.RELEASE.equals(Build.VERSION.RELEASE)
             && Build.VERSION.CODENAME.equals(Build.VERSION.CODENAME)
             && rooted == obj2.rooted;
    }

    return true;
  }

  @Override public final int hashCode() {
    // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
    return ((((Build.VERSION.RELEASE.hashCode() ^ 1000003) * 1000003)
             ^ Build.VERSION.CODENAME
               .hashCode()) * 1000003)
           ^ (rooted ? 1231 : 1237);
  }
}
