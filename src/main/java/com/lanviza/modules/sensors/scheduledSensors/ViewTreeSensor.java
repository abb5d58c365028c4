/*
 * Snapshots the view hierarchy of the current windows on each collect call and queues it, with a
 * running sequence number, only when its string form differs from the last tree queued.
 */
package com.lanviza.modules.sensors.scheduledSensors;

import android.view.View;

import com.lanviza.events.Event;
import com.lanviza.helpers.windows.WindowFinder;
import com.lanviza.helpers.views.ViewHitTester;
import com.lanviza.utils.views.ViewNode;
import com.lanviza.helpers.views.ViewFilter;
import com.lanviza.queue.EventQueue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * This sensor will record view tree changes during session.
 */

public class ViewTreeSensor extends ScheduledSensor {

    public ViewTreeSensor(EventQueue eventQueue) {
        super(eventQueue);
        sequence = 0;
        lastTree = null;
    }

    private int sequence;
    private ViewNode lastTree;

    /**
     * A null new tree counts as unchanged, a first tree with no previous one counts as changed,
     * and otherwise the two toString outputs are compared.
     */
    private boolean hasChanged(ViewNode a, ViewNode b) {
        if (a == null && b == null) {
            return false;
        }
        if (a == null) {
            return false;
        }
        if (b == null) {
            return  true;
        }
        return  !(a.toString().equals(b.toString()));
    }

    @Override
    public void collect() {
        View[] decorViews = WindowFinder.getDecorViews();
        // No windows found means there is nothing to snapshot.
        if (decorViews == null || decorViews.length == 0) {
            return;
        }

        List<View> roots = ViewHitTester.collectRoots(decorViews);
        int width = ViewHitTester.getWidth(roots);
        int height = ViewHitTester.getHeight(roots);

        // A zero width or height skips the pass and keeps lastTree.
        if (height > 0 && width > 0) {
            ViewNode tree = ViewHitTester.buildTree(roots, new ViewFilter(), height, width, new HashSet<View>());
            if (hasChanged(tree, lastTree)) {
                lastTree = tree;
                final HashMap<String, Object> eventParams = new HashMap<String, Object>(2);
                // Post-increment, so the first event has seq 0 and the next 1; the counter
                // advances only when an event is queued.
                eventParams.put("seq", sequence++);
                eventParams.put("viewNode", tree);
                Event event = new Event(23, eventParams);
                getQueue().add(event);
            }
        }
    }
}
