/*
 * When a transition ends, drops it from the list that listMap holds for the owner's current scene
 * root, then unregisters itself so that transition no longer calls it.
 */
package unnamed;

import android.view.ViewGroup;

import java.util.ArrayList;

public final class ViewGroupDetachListener extends TransitionCallbacks {
    public final TransitionListenerOwner owner;
    public final CompactMap listMap;

    public ViewGroupDetachListener(TransitionListenerOwner owner, CompactMap listMap) {
        this.owner = owner;
        this.listMap = listMap;
    }

    @Override
    public final void onTransitionEnd(TransitionItem transition) {
        ViewGroup sceneRoot = this.owner.sceneRoot;
        ((ArrayList) this.listMap.get(sceneRoot)).remove(transition);
        transition.removeListener(this);
    }
}
