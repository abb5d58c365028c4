package com.lanviza.data.json;

import java.util.LinkedHashMap;

/**
 * Named event parameters, serialised as a JSON object.
 */
public class EventParams extends LinkedHashMap<String, Object> {
}
