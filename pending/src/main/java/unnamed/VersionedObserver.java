/*
 * Wraps an observer so it receives a change only when liveData.version differs from the version
 * last passed on. lastVersion starts at -1, so the first call forwards unless the version is -1.
 */
package unnamed;

public final class VersionedObserver implements ChangeObserver {
   public final InsetsFlow liveData;
   public final ChangeObserver observer;
   public int lastVersion;

   public VersionedObserver(InsetsFlow liveData, ChangeObserver observer) {
      this.lastVersion = -1;
      this.liveData = liveData;
      this.observer = observer;
   }

   public final void detach() {
      this.liveData.removeObserver(this);
   }

   @Override
   public final void onChanged(Object value) {
      int previous = this.lastVersion;
      int current = this.liveData.version;
      if (previous != current) {
         this.lastVersion = current;
         this.observer.onChanged(value);
      }
   }
}
