/*
 * Builds a one-argument lambda chosen by kind, closing over three untyped values that each branch
 * casts to the types it expects. A mismatched value therefore fails with a cast exception only
 * when the lambda runs. Kinds 0 to 6 handle clicks, lifecycle hookup, channel draining and
 * retrieve-bytes responses, and any other kind forwards a Boolean result to storeClearedData.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

import com.google.android.gms.auth.blockstore.RetrieveBytesResponse

import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer

import studios.slumber.common.CommonGlobal
import studios.slumber.common.tools.UserIdentifier

fun callback(
    arg0: Any?,
    arg1: Any?,
    arg2: Any?,
    kind: Int
): (Any?) -> Any? = when (kind) {
    0 -> {
        { view: Any? ->
            view as View
            arg0 as ToggleState
            arg1 as AccessRowBinding
            arg2 as Collection2

            // The state flips first, so the button and the onToggle listener both see the new
            // value.
            arg0.isToggled = !arg0.isToggled
            (arg1.toggleButton as ImageButton).setToggled(arg0.isToggled)
            arg0.onToggle?.invoke(arg2, arg0.isToggled)
            Unit
        }
    }

    1 -> {
        { view: Any? ->
            view as View
            arg0 as ItemClickListener?
            arg1 as ItemBinding
            arg2 as TrackItem

            // A null listener makes the click do nothing.
            arg0?.onTrackClick(arg1.trackView, arg2)
            Unit
        }
    }

    2 -> {
        { owner: Any? ->
            arg0 as FragmentRegistry
            arg1 as Fragment
            arg2 as ScreenEntry

            // A fragment whose tag already appears in registeredFragments gets no new observer.
            val isAlreadyReset = arg0.registeredFragments.any { entry ->
                entry.first == arg1.tag
            }

            if (owner != null && isAlreadyReset.not()) {
                arg1.viewLifecycleOwner.lifecycle.apply {
                    // The observer is added only once the view lifecycle has reached CREATED;
                    // below that, the call is skipped.
                    if (currentState.isAtLeast(Lifecycle.State.CREATED))
                        addObserver(arg0.observerFactory.invoke(arg2) as LifecycleObserver)
                }
            }
            Unit
        }
    }

    3 -> {
        { view: Any? ->
            view as View
            arg0 as ItemClickListener?
            arg1 as ItemBinding
            arg2 as Person2

            arg0?.onPersonClick(arg1.personView, arg2)
            Unit
        }
    }

    4 -> {
        { view: Any? ->
            view as View
            arg0 as TrackItem
            arg1 as TrackViewHolder
            arg2 as StoryListAdapter

            // An unrestricted track is queued at the position given by the current queue size, or
            // 0 when there is no player. A restricted track reports its trackId instead.
            if (!arg0.isPremiumRestricted(CommonGlobal.hasFullAccess)) {
                SlumberPlayer.instance?.addSoundToQueue(
                    arg0.toSound(),
                    arg1.itemView.context.getString(
                        R.string.added_sound_to_queue,
                        arg0.title
                    ),
                    SlumberPlayer.instance?.queuedSounds?.size ?: 0
                )
            } else {
                arg2.onRestrictedClick.invoke(arg0.trackId)
            }
            Unit
        }
    }

    5 -> {
        { cause: Any? ->
            cause as Throwable?
            arg0 as SwitchingLambda
            arg1 as DependencyBundle
            arg2 as SuspendSink

            arg0.invoke(cause)
            val channel = arg1.channel as MergeChannel
            // After closing, take is called until it returns a Closed marker or null, and each
            // remaining message goes to the sink together with the cause.
            channel.closeOrCancel(cause, false)
            while (true) {
                val message = channel.take()
                if (message is Closed<*> || message == null) {
                    break
                }
                arg2.invoke(message, cause)
            }
            Unit
        }
    }

    6 -> {
        { response: Any? ->
            arg0 as ((Any?) -> Any?)
            arg1 as LocationClient
            arg2 as Context

            // Unlike the click branches, this branch returns whatever onRetrieveBytes returns
            // instead of Unit.
            UserIdentifier.onRetrieveBytes(arg0, arg1, arg2, response as RetrieveBytesResponse)
        }
    }

    else -> {
        { result: Any? ->
            arg0 as LocationClient
            arg1 as ClearRequest
            arg2 as ((Any?) -> Any?)

            UserIdentifier.storeClearedData(
                arg0,
                arg1,
                arg2,
                result as Boolean
            )
        }
    }
}
