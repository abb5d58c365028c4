package com.lanviza.events;

import com.lanviza.utils.views.ViewNode;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A recorded event: a numeric type and its parameters. Its time is set once known, either as
 * server time in ms or as seconds since the session started.
 */
public class Event {

	private final int type;
	private final Map<String, Object> params;
	private long eventTime = -1;
	private float sessionTime = -1;

	public Event(int type, Map<String, ?> params) {
		this.type = type;
		this.params = params == null ? new LinkedHashMap<String, Object>() : new LinkedHashMap<String, Object>(params);
	}

	/** Server time in ms, or -1 while not set. */
	public long getEventTime() {
		return eventTime;
	}

	public void setEventTime(long eventTime) {
		this.eventTime = eventTime;
	}

	/** Sets the time as seconds since the session started. */
	public void setEventTime(float sessionTime) {
		this.sessionTime = sessionTime;
	}

	/** {"type": ..., "time": ..., "sessionTime": ..., "params": {...}}, times only when set. */
	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("type", type);
			if (eventTime != -1) {
				json.put("time", eventTime);
			}
			if (sessionTime != -1) {
				json.put("sessionTime", (double) sessionTime);
			}
			JSONObject values = new JSONObject();
			for (Map.Entry<String, Object> param : params.entrySet()) {
				Object value = param.getValue();
				values.put(param.getKey(), value instanceof ViewNode ? ((ViewNode) value).toJSONObject() : JSONObject.wrap(value));
			}
			json.put("params", values);
		} catch (JSONException ignored) {
		}
		return json;
	}

	@Override
	public String toString() {
		return toJSONObject().toString();
	}
}
