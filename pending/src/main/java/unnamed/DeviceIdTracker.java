/*
 * Listens for device-id changes on a Context while holding that Context only weakly, so the
 * tracker alone does not keep it alive. The constructor registers the listener through an adapter
 * around a runner from the owner's factory, and unregisterListener removes it.
 */
package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;

public final class DeviceIdTracker {
   public final MediaSurfaceHost owner;
   public final WeakReference contextRef;
   public final DeviceIdListener listener;

   public DeviceIdTracker(MediaSurfaceHost owner, Context context) {
      this.owner = owner;
      this.contextRef = new WeakReference<>(context);
      this.listener = new DeviceIdListener(this);
      TaskRunner runner = owner.runnerFactory.create(owner.runnerSource, null);
      context.registerDeviceIdChangeListener(new ListenerAdapter(1, runner), this.listener);
   }

   public static void unregisterListener(DeviceIdTracker tracker) {
      Context context = (Context) tracker.contextRef.get();
      // If the Context was already collected, there is nothing to unregister from.
      if (context == null) {
         return;
      }
      context.unregisterDeviceIdChangeListener(tracker.listener);
   }
}
