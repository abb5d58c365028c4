package com.lanviza.utils.views;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One view of a view-tree snapshot: its class, id name, screen bounds and children. An excluded
 * view keeps its bounds but not its children.
 */
public class ViewNode {

	private final String className;
	private final String id;
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private final boolean excluded;
	private final List<ViewNode> children = new ArrayList<ViewNode>();

	public ViewNode(String className, String id, int x, int y, int width, int height, boolean excluded) {
		this.className = className;
		this.id = id;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.excluded = excluded;
	}

	public void addChild(ViewNode child) {
		children.add(child);
	}

	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("class", className);
			json.putOpt("id", id);
			json.put("x", x).put("y", y).put("w", width).put("h", height);
			if (excluded) {
				json.put("excluded", true);
			}
			if (!children.isEmpty()) {
				JSONArray array = new JSONArray();
				for (ViewNode child : children) {
					array.put(child.toJSONObject());
				}
				json.put("children", array);
			}
		} catch (JSONException ignored) {
		}
		return json;
	}

	/** The JSON form, so two snapshots compare equal exactly when they look the same. */
	@Override
	public String toString() {
		return toJSONObject().toString();
	}
}
