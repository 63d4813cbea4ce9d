package com.privetix.wakeonlan.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.wakeonlan.R;
import com.privetix.wakeonlan.database.entity.Device;
import com.privetix.wakeonlan.listener.DeviceListener;

/**
 * The ViewHolder associated to the {@link Device} object.
 */
public final class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    /**
     * The device's image view.
     */
    public final ImageView image;

    /**
     * The device's name text view.
     */
    public final TextView name;

    /**
     * The device's link text view.
     */
    public final TextView link;

    /**
     * The device's mac text view.
     */
    public final TextView mac;

    /**
     * The options button text view.
     */
    public final TextView options;

    /**
     * The device listener.
     */
    public DeviceListener listener;

    /**
     * The device associated with this view holder.
     */
    public Device device;

    /**
     * Constructor for a {@link DeviceViewHolder}.
     *
     * @param itemView View holding the items
     */
    public DeviceViewHolder(final View itemView) {
        // The whole row is the click target, so a tap and a long press both forward the bound
        // device to the listener set on this holder.
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.view_homelist_item_image);
        name = (TextView) itemView.findViewById(R.id.view_homelist_item_name);
        link = (TextView) itemView.findViewById(R.id.view_homelist_item_link);
        mac = (TextView) itemView.findViewById(R.id.view_homelist_item_mac);
        options = (TextView) itemView.findViewById(R.id.view_homelist_item_options);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public final void onClick(final View view) {
        // The listener and device are public fields assigned after construction. Taps are ignored
        // until a listener is set, and the device is passed as is, so it is null if never bound.
        if (listener != null) {
            listener.onDeviceSaved(device);
        }
    }

    @Override
    public final boolean onLongClick(final View view) {
        if (listener != null) {
            listener.onDeviceDeleted(device);
        }
        // Returning true consumes the long press, so no plain click is delivered after it.
        return true;
    }

}
