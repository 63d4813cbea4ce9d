/*
 * Callbacks receiving a Device after it is saved or deleted.
 */
package com.privetix.wakeonlan.listener;

import com.privetix.wakeonlan.database.entity.Device;

public interface DeviceListener {
    void onDeviceSaved(Device device);

    void onDeviceDeleted(Device device);

}
