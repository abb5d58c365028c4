package com.lanviza.helpers.views;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.lanviza.utils.views.ViewNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Finds views under screen points and snapshots view trees, in raw screen coordinates.
 */
public final class ViewHitTester {

	private ViewHitTester() {
	}

	/** The deepest shown view of root's tree under the screen point, or null. */
	public static View hitTestRoot(View root, int x, int y) {
		return hitTestView(root, x, y);
	}

	/** The deepest shown view under the screen point, searched from view down; null if view misses it. */
	public static View hitTestView(View view, int x, int y) {
		if (view == null || view.getVisibility() != View.VISIBLE || !contains(view, x, y)) {
			return null;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// The last child is drawn on top, so it is tried first.
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View hit = hitTestView(group.getChildAt(i), x, y);
				if (hit != null) {
					return hit;
				}
			}
		}
		return view;
	}

	/** The shown, attached decor views, in the given order. */
	public static List<View> collectRoots(View[] decorViews) {
		List<View> roots = new ArrayList<View>();
		for (View view : decorViews) {
			if (view != null && view.isAttachedToWindow() && view.getVisibility() == View.VISIBLE) {
				roots.add(view);
			}
		}
		return roots;
	}

	/** Width of the screen area the roots cover. */
	public static int getWidth(List<View> roots) {
		int width = 0;
		for (View root : roots) {
			width = Math.max(width, screenLocation(root)[0] + root.getWidth());
		}
		return width;
	}

	/** Height of the screen area the roots cover. */
	public static int getHeight(List<View> roots) {
		int height = 0;
		for (View root : roots) {
			height = Math.max(height, screenLocation(root)[1] + root.getHeight());
		}
		return height;
	}

	/**
	 * A snapshot of the roots' shown views under one screen node of the given size. Views that the
	 * filter excludes keep no children; each view is taken once, through visited.
	 */
	public static ViewNode buildTree(List<View> roots, ViewFilter filter, int height, int width, Set<View> visited) {
		ViewNode screen = new ViewNode("screen", null, 0, 0, width, height, false);
		for (View root : roots) {
			ViewNode node = buildNode(root, filter, visited);
			if (node != null) {
				screen.addChild(node);
			}
		}
		return screen;
	}

	private static ViewNode buildNode(View view, ViewFilter filter, Set<View> visited) {
		if (view.getVisibility() != View.VISIBLE || !visited.add(view)) {
			return null;
		}
		boolean excluded = filter != null && ViewFilter.isExcluded(view);
		int[] location = screenLocation(view);
		ViewNode node = new ViewNode(view.getClass().getSimpleName(), idName(view), location[0], location[1],
				view.getWidth(), view.getHeight(), excluded);
		if (view instanceof ViewGroup && !excluded) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				ViewNode child = buildNode(group.getChildAt(i), filter, visited);
				if (child != null) {
					node.addChild(child);
				}
			}
		}
		return node;
	}

	/** The view's id as its resource entry name, or null when it has none. */
	public static String idName(View view) {
		if (view.getId() == View.NO_ID) {
			return null;
		}
		try {
			return view.getResources().getResourceEntryName(view.getId());
		} catch (Resources.NotFoundException e) {
			return null;
		}
	}

	private static boolean contains(View view, int x, int y) {
		int[] location = screenLocation(view);
		return x >= location[0] && y >= location[1]
				&& x < location[0] + view.getWidth() && y < location[1] + view.getHeight();
	}

	private static int[] screenLocation(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return location;
	}
}
