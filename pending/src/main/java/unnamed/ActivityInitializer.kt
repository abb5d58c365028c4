/*
 * Acts as a zero-argument function whose kind picks one setup action on the owning activity and
 * returns its result, or Unit when the action yields nothing.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper

class ActivityInitializer(@JvmField val owner: HostActivity, @JvmField val kind: Int) :
	Function0<Any?> {

	override fun invoke(): Any? {
		when (kind) {
			0 -> {
				owner.reportFullyDrawn()
				return Unit
			}

			1 -> {
				return HostActivity.createDependency(owner)
			}

			2 -> {
				val callback = BackPressCallback()
				owner.navigationEventDispatcher.addCallback(callback)
				return callback
			}

			3 -> {
				return ActivityStateFactory(
					owner.application,
					owner, owner.intent?.extras
				)
			}

			else -> {
				val dispatcher = CallbackDispatcher(ActivityCallback(owner, 1))
				// Below API level 33 the dispatcher is returned without any lifecycle observer.
				if (Build.VERSION.SDK_INT >= 33) {
					// The lifecycle observer has to be registered on the main thread.
					if (Looper.myLooper() != Looper.getMainLooper()) {
						// Off the main thread, registration is posted to the main looper and so
						// runs after the dispatcher has already been returned.
						Handler(Looper.getMainLooper()).post(DeferredActivityTask(17, owner, dispatcher))
					} else {
						owner.lifecycle.addObserver(LifecycleRemover(0, dispatcher, owner))
					}
				}
				return dispatcher
			}
		}
	}
}
