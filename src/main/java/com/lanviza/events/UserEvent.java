package com.lanviza.events;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;

import com.lanviza.helpers.views.ViewHitTester;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A user interaction with a view (type 4): a tap, a scroll or fling, or a text field's focus
 * change. It names the view, says whether it is hidden from the recording and, while the view tree
 * is recorded, gives the view's path of child indices from its root to match the tree snapshots.
 */
public class UserEvent extends Event {

	public static final int TYPE = 4;

	public enum TapType {SHORT, LONG, DOUBLE}

	public enum FocusChange {FOCUS_LOST, FOCUS_GAINED}

	public enum EventSource {SCROLL, FLING}

	/** One point of a scroll or fling: raw screen position (sent in whole px) and ms since the gesture began. */
	public static class EventNode {
		final float x;
		final float y;
		final long time;

		public EventNode(float x, float y, long time) {
			this.x = x;
			this.y = y;
			this.time = time;
		}
	}

	public UserEvent(View view, TapType tapType, boolean hidden, boolean recordTree, float rawX, float rawY) {
		super(TYPE, params(view, "tap", tapType, hidden, recordTree, "x", rawX, "y", rawY));
	}

	public UserEvent(View view, List<EventNode> nodes, EventSource source, boolean hidden, boolean recordTree) {
		super(TYPE, params(view, "scroll", source, hidden, recordTree, "nodes", toJson(nodes)));
	}

	public UserEvent(EditText view, FocusChange change, boolean hidden, boolean recordTree) {
		super(TYPE, params(view, "focus", change, hidden, recordTree));
	}

	private static Map<String, Object> params(View view, String action, Enum<?> kind, boolean hidden,
											  boolean recordTree, Object... extras) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", action);
		params.put("kind", kind.name());
		params.put("view", view.getClass().getSimpleName());
		String id = ViewHitTester.idName(view);
		if (id != null) {
			params.put("id", id);
		}
		params.put("hidden", hidden);
		if (recordTree) {
			params.put("path", path(view));
		}
		for (int i = 0; i + 1 < extras.length; i += 2) {
			params.put((String) extras[i], extras[i + 1]);
		}
		return params;
	}

	private static JSONArray path(View view) {
		JSONArray path = new JSONArray();
		View child = view;
		for (ViewParent parent = view.getParent(); parent instanceof ViewGroup; parent = parent.getParent()) {
			ViewGroup group = (ViewGroup) parent;
			path.put(group.indexOfChild(child));
			child = group;
		}
		JSONArray fromRoot = new JSONArray();
		for (int i = path.length() - 1; i >= 0; i--) {
			fromRoot.put(path.opt(i));
		}
		return fromRoot;
	}

	private static JSONArray toJson(List<EventNode> nodes) {
		JSONArray json = new JSONArray();
		for (EventNode node : nodes) {
			json.put(new JSONArray().put((int) node.x).put((int) node.y).put(node.time));
		}
		return json;
	}
}
