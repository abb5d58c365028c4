/*
 * Immutable pair of a required user agent and a list of used dates; equals, hashCode and toString
 * use both fields.
 */
package unnamed;

import java.util.ArrayList;

public final class HeartBeatResult {
  public final String userAgent;
  public final ArrayList usedDates;

  public HeartBeatResult(String userAgent, ArrayList usedDates) {
    // Only userAgent is checked here; a null usedDates is stored, but it makes equals and hashCode
    // throw.
    if (userAgent == null) {
      throw new NullPointerException("Null userAgent");
    } else {
      this.userAgent = userAgent;
      this.usedDates = usedDates;
    }
  }

  @Override public final String toString() { return "HeartBeatResult{userAgent=" + userAgent + ", usedDates=" + usedDates + "}"; }

  @Override public final boolean equals(Object obj) {
    if (obj != this) {
      if (!(obj instanceof HeartBeatResult)) { return false; }
      HeartBeatResult that = (HeartBeatResult) obj;
      return this.userAgent.equals(that.userAgent) && usedDates.equals(that.usedDates);
    }

    return true;
  }

  @Override public final int hashCode() {
    return ((userAgent.hashCode() ^ 1000003) * 1000003) ^ usedDates.hashCode();
  }
}
