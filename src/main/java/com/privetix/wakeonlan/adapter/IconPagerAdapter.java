/*
 * Pages through every drawable in device_img, one ImageView per position. instantiateItem returns
 * the inflated view itself as the page key, so isViewFromObject compares by identity and
 * destroyItem removes that same view. The TypedArray is kept for the adapter's whole lifetime
 * instead of being recycled after each use.
 */
package com.privetix.wakeonlan.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privetix.wakeonlan.R;

public final class IconPagerAdapter extends PagerAdapter {

    private final LayoutInflater inflater;
    private final TypedArray deviceImages;

    public IconPagerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        deviceImages = context.getResources().obtainTypedArray(R.array.device_img);
    }

    @Override
    public final int getCount() {
        // The page count always equals the array length, so each position maps to a valid index.
        return deviceImages.length();
    }


    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ImageView view = (ImageView) inflater.inflate(R.layout.item_gallery, container, false);
        view.setImageResource(deviceImages.getResourceId(position, 0));
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
