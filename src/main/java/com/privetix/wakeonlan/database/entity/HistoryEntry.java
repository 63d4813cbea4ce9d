/*
 * Mutable record of one history row; the second constructor copies a Device's connection fields
 * together with a result and the current time.
 */
package com.privetix.wakeonlan.database.entity;

public final class HistoryEntry {

	public Integer id;

	public String name;

	public String hostname;

	public String mac;

	public Integer date;

	public Integer port;

	public Integer webservice;

	public Integer result;

	public HistoryEntry() {

	}

	/**
	 * Leaves id, history-related device fields and imageId unset; a null device throws
	 * NullPointerException.
	 */
	public HistoryEntry(Device device, int result) {
		// Unix time in seconds
		this.date = (int) (System.currentTimeMillis() / 1000L);
		this.hostname = device.hostname;
		this.mac = device.mac;
		this.name = device.name;
		this.port = device.port;
		this.webservice = device.webservice;
		this.result = result;
	}
}
