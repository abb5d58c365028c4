package com.lanviza.config;

/**
 * Settings of a recording session.
 */
public class Options {

	/** System property holding the collector's base URL, e.g. "http://127.0.0.1:8419". */
	public static final String COLLECTOR_PROPERTY = "lanviza.collector";

	private String collector = System.getProperty(COLLECTOR_PROPERTY, "http://127.0.0.1:8419");

	private boolean localOnly = false;

	private final int batchSize = 50;

	/** Base URL of the collector that receives the event batches. */
	public String getCollector() {
		return collector;
	}

	public Options setCollector(String collector) {
		this.collector = collector;
		return this;
	}

	/** A local-only session keeps its batches on disk while there is no network. */
	public boolean isLocalOnly() {
		return localOnly;
	}

	public Options setLocalOnly(boolean localOnly) {
		this.localOnly = localOnly;
		return this;
	}

	/** Number of events sent in one batch. */
	public int getBatchSize() {
		return batchSize;
	}
}
