/*
 * Mutable record linking a widget id to a device id.
 */
package com.privetix.wakeonlan.database.entity;

public final class Widget {

	public Integer id;

	public Integer widgetId;

	public Integer deviceId;

	public Widget() {

	}

	/**
	 * deviceId is null when the device has no id yet; id is left null.
	 */
	public Widget(Device device, int widgetId) {
		this.deviceId = device.id;
		this.widgetId = widgetId;
	}
}
