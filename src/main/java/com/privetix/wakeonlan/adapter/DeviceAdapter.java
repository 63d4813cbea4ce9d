/*
 * Shows Device rows in a RecyclerView. setDevices replaces the whole backing list and rebinds
 * every row. Each bind fills a DeviceViewHolder with an icon, hostname, colon-formatted MAC, name
 * and port label, and gives the holder its device and the shared listener.
 */
package com.privetix.wakeonlan.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privetix.wakeonlan.R;
import com.privetix.wakeonlan.holder.DeviceViewHolder;
import com.privetix.wakeonlan.database.entity.Device;
import com.privetix.wakeonlan.listener.DeviceListener;

import java.util.ArrayList;
import java.util.List;

public final class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Device> devices = new ArrayList<>();
    private final Context context;
    private final DeviceListener listener;
    private final LayoutInflater inflater;

    public DeviceAdapter(Context context, DeviceListener listener) {
        // Resources and strings come from the application context, while the inflater is built
        // from the context passed in.
        this.context = context.getApplicationContext();
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return devices.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceViewHolder viewHolder = (DeviceViewHolder) holder;

        Context context = this.context;
        Device device = devices.get(position);
        DeviceListener deviceListener = this.listener;

        viewHolder.device = device;

        int imageId = device.imageId;
        final TypedArray deviceImages = context.getResources().obtainTypedArray(R.array.device_img);
        // imageId indexes the device_img array; an id at or past the array length falls back to
        // the monitor drawable.
        if (deviceImages.length() > imageId)
            viewHolder.image.setImageResource(deviceImages.getResourceId(imageId, 0));
        else
            viewHolder.image.setImageResource(R.drawable.img_device_monitor);
        // The TypedArray is obtained anew on every bind, so it is recycled before the method
        // returns.
        deviceImages.recycle();

        // link
        viewHolder.link.setText(device.hostname);

        // mac
        TextView mac = viewHolder.mac;
        String macString = device.mac;
        String macFormatted = "";
        // Requires device.mac to hold at least 12 characters with no separators. Pairs are taken
        // at 0, 2, …, 10 with a colon after each but the last, so "001A2B3C4D5E" becomes
        // "00:1A:2B:3C:4D:5E".
        for (int i = 0; i < 12; i += 2) {
            macFormatted += macString.substring(i, i + 2);
            if (i < 10) macFormatted += ":";
        }
        mac.setText(macFormatted);

        // name
        viewHolder.name.setText(device.name);

        // port
        String port = context.getString(R.string.view_device_item_port) + device.port;
        // The port number is appended to a localized label string.
        viewHolder.options.setText(port);

        // listener
        viewHolder.listener = deviceListener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_device, parent, false);
        return new DeviceViewHolder(view);
    }

    public final void setDevices(List<Device> list) {
        devices.clear();
        devices.addAll(list);
        // No diff is computed, so every row is rebound.
        notifyDataSetChanged();
    }
}
