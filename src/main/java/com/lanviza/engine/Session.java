package com.lanviza.engine;

import com.lanviza.network.api.EventSender;

/**
 * One recording session: the token its events are filed under, the sender that uploads them and
 * the offset from the device clock to the server clock.
 */
public class Session {

	/** Token of events saved before a session is known. */
	public static final String DEFAULT_TOKEN = "anonymous";

	private final String token;
	private final EventSender sender;
	private final long timeOffset;

	public Session(String token, EventSender sender, long timeOffset) {
		this.token = token;
		this.sender = sender;
		this.timeOffset = timeOffset;
	}

	public String getToken() {
		return token;
	}

	public EventSender getSender() {
		return sender;
	}

	/** Server clock minus device clock, in ms. */
	public long getTimeOffset() {
		return timeOffset;
	}
}
