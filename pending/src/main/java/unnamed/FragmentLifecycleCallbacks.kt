/*
 * When a fragment is removed and its tag was in owner's tags, owner's observer joins its
 * lifecycle; its state entry is always dropped.
 */
package unnamed

import androidx.fragment.app.Fragment

class FragmentLifecycleCallbacks(
    val owner: ContentObserverOwner
) : FragmentRemovalListener {
    override fun onFragmentRemoved(manager: androidx.fragment.app.a0, fragment: Fragment) {
        val tags = owner.tags
        if (tags.remove(fragment.tag)) {
            fragment.lifecycle.addObserver(owner.observer)
        }
        val states = owner.states
        states.remove(fragment.tag)
    }
}
