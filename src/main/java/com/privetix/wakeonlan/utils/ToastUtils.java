package com.privetix.wakeonlan.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.privetix.wakeonlan.R;

public final class ToastUtils {

    /**
     * Keeps the last toast so the next call can cancel it, leaving at most one on screen.
     */
    private static Toast toast;

    /**
     * Shows a long toast with the given text and background, replacing any previous one.
     */
    public static void showToast(Context context, int textId, int backgroundId) {
        if (toast != null) toast.cancel();
        toast = new Toast(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent because the view is handed to the toast below.
        View view = inflater.inflate(R.layout.view_toast, null);

        TextView text = view.findViewById(R.id.toast_text);

        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);

        // Initializes values within the view.
        text.setText(context.getString(textId));
        view.setBackgroundResource(backgroundId);
        toast.show();
    }
}
