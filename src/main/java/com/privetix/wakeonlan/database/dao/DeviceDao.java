/*
 * Read, save and remove operations on stored Device records, by id or all.
 */
package com.privetix.wakeonlan.database.dao;

import com.privetix.wakeonlan.database.entity.Device;

import java.util.List;

public interface DeviceDao {

	List<Device> getAll();

	Device findById(int id);

	void insert(Device device);

	void delete(Device device);

}
