/*
 * Carries a trackId navigation argument for a dialog, which fromBundle reads; equals, hashCode and
 * toString use that value alone.
 */
package unnamed;

import android.os.Bundle;

public final class BackgroundEffectsDialogArgs implements androidx.navigation.NavArgs {
  public final long trackId;

  public BackgroundEffectsDialogArgs(long trackId) {
    this.trackId = trackId;
  }

  public static final BackgroundEffectsDialogArgs fromBundle(Bundle bundle) {
    // A Bundle without the "trackId" key yields -1, and a null bundle throws NullPointerException.
    long trackId = -1L;
    if (bundle.containsKey("trackId")) {
      trackId = bundle.getLong("trackId");
    }

    return new BackgroundEffectsDialogArgs(trackId);
  }

  @Override
  public boolean equals(Object other) {
    boolean result;
    if (this == other || other instanceof BackgroundEffectsDialogArgs && this.trackId == ((BackgroundEffectsDialogArgs)other).trackId) {
      result = true;
    } else {
      result = false;
    }

    return result;
  }

  @Override
  public int hashCode() {
    return Long.hashCode(this.trackId);
  }

  @Override
  public String toString() {
    return "BackgroundEffectsDialogArgs(trackId=" + this.trackId + ")";
  }
}
