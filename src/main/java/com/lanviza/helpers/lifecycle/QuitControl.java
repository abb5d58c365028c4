package com.lanviza.helpers.lifecycle;

/**
 * A recorder that can be muted: while muted it passes everything through and records nothing.
 */
public interface QuitControl {

	boolean isMuted();

	void mute();

	void unmute();
}
