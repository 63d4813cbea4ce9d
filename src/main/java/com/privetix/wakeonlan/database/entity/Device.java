/*
 * Mutable record whose public fields the device DAO copies to and from the devices table.
 */
package com.privetix.wakeonlan.database.entity;

import java.io.Serializable;

public final class Device implements Serializable {

	public Integer id;

	public String name;

	public String hostname;

	public String mac;

	public Integer port;

	public Integer webservice;

	public Integer history;

	public Integer packetNumber;

	public Integer imageId;

}
