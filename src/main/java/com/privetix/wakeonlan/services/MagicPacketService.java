/*
 * Wakes a stored device from a background intent. It finds the Device either in the intent extra
 * or through a widget row. It then either asks a remote web service to send the wake packet or
 * builds the UDP magic packet and sends it itself. Every resolved device ends in reportSuccess or
 * reportFailure. Both post a toast through the handler and, when history is enabled for the
 * device, store a status-coded HistoryEntry. On Android O and later the service first puts itself
 * in the foreground with a minimal notification.
 */
package com.privetix.wakeonlan.services;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.privetix.wakeonlan.R;
import com.privetix.wakeonlan.database.AppDatabase;
import com.privetix.wakeonlan.database.entity.Device;
import com.privetix.wakeonlan.database.entity.HistoryEntry;
import com.privetix.wakeonlan.database.entity.Widget;
import com.privetix.wakeonlan.utils.InputUtils;
import com.privetix.wakeonlan.utils.PrefsUtils;
import com.privetix.wakeonlan.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MagicPacketService extends IntentService {
    /**
     * Used as both the notification channel id and its visible name.
     */
    private static final String channelId = MagicPacketService.class.getCanonicalName();
    
    /**
     * Bound to the looper of the thread that constructs the service, so toasts posted from
     * onHandleIntent's worker thread run there.
     */
    private final Handler handler = new Handler();

    public MagicPacketService() {
        super(MagicPacketService.class.getCanonicalName());
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override protected void onHandleIntent(Intent intent) {
        // Notification channels exist only from API 26; older versions skip the foreground step
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelId,
                    NotificationManager.IMPORTANCE_NONE);
            channel.setLightColor(Color.BLUE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            service.createNotificationChannel(channel);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
            builder.setOngoing(true);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setPriority(Notification.PRIORITY_MIN);
            builder.setCategory(Notification.CATEGORY_SERVICE);
            // The fixed id 1 means repeated intents reuse the same notification.
            startForeground(1, builder.build());
        }

        Device device = (Device) intent.getSerializableExtra("com.privetix.wakeonlan.services.EXTRA_DEVICE");

        // No device given: the service may have been started from a widget
        if (device == null) {
            // -1 is the default meaning no widget id was supplied.
            int widgetId = intent.getIntExtra("com.privetix.wakeonlan.services.EXTRA_WIDGET_ID", -1);
            if (widgetId != -1) {
                // Get device by widget id
                AppDatabase database = AppDatabase.getInstance(getApplicationContext());
                // A missing widget row or deleted device leaves device null, which leads to the
                // "device deleted" toast below.
                Widget widget = database.widgetDao().findByWidgetId(widgetId);
                if (widget != null) {
                    device = database.deviceDao().findById(widget.deviceId);
                }
            }
        }

        if (device != null) {
            // Only the value 1 selects the remote path; any other value sends locally.
            if (device.webservice == 1) {
                // Let the web service send the UDP packet
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(PrefsUtils.getWebServiceUrl(this))
                        .build();
                WakeOnLanService service = retrofit.create(WakeOnLanService.class);
                Call<ResponseBody> responseCall = service.wakeUpDevice(
                        device.hostname.replaceAll(" ", ""),
                        device.port,
                        InputUtils.formatMac(device.mac),
                        device.packetNumber);
                try {
                    // A synchronous call, acceptable because onHandleIntent runs off the main
                    // thread.
                    Response<ResponseBody> response = responseCall.execute();
                    ResponseBody body = response.body();
                    if (body != null) {
                        String strResponse = body.string();
                        // Success requires the body text to contain "SUCCESS"; a null body, other
                        // text or any exception all fall through to status 2.
                        if (strResponse != null && strResponse.contains("SUCCESS")) {
                            reportSuccess(device);
                            // Returning here skips the failure report below.
                            return;
                        }
                    }
                } catch (Exception e) {
                    // Keep default status as failure
                }
                reportFailure(device, 2);

            } else {
                // We will send the UDP packet ourselves
                sendMagicPacket(device);
            }
        } else {
            // No history is written here, since there is no device to attach it to.
            handler.post(new ToastRunnable(getApplicationContext(), R.string.service_send_devicedeleted, R.drawable.toast_background_red));
        }
    }

    /**
     * Holds the context weakly so a queued toast does not keep it alive; if it has been collected,
     * the toast is silently dropped.
     */
    private static final class ToastRunnable implements Runnable {
        private final WeakReference<Context> contextRef;
        private final int backgroundRes;
        private final int messageRes;

        private ToastRunnable(Context context, int messageRes, int backgroundRes) {
            contextRef = new WeakReference<>(context);
            this.backgroundRes = backgroundRes;
            this.messageRes = messageRes;
        }

        @Override public final void run() {
            Context context = contextRef.get();
            if (context != null)
                ToastUtils.showToast(context, messageRes, backgroundRes);
        }
    }

    private void sendMagicPacket(Device device) {
        if (device == null)
            return;
        String mac = device.mac;
        try {
            byte[] macBytes = new byte[6];
            for (int i = 0; i < 6; i++) {
                // The MAC must start with 12 hex digits and no separators. For example,
                // "001A2B3C4D5E" gives byte 1 from "1A" = 0x1A. Extra characters are ignored; a
                // shorter string throws StringIndexOutOfBoundsException (status 2), non-hex text
                // gives status 4.
                int index = i*2;
                macBytes[i] = (byte) Integer.parseInt(mac.substring(index, index + 2), 16);
            }
            // Magic packet: 6 bytes of 0xFF followed by the MAC address repeated 16 times
            byte[] bytes = new byte[6 + 16 * macBytes.length];
            for (int i = 0; i < 6; i++) {
                bytes[i] = (byte) 0xff;
            }
            // With a 6-byte MAC the packet is 102 bytes, and copies land at offsets 6, 12, …, 96.
            for (int i = 6; i < bytes.length; i += macBytes.length) {
                System.arraycopy(macBytes, 0, bytes, i, macBytes.length);
            }
            InetAddress address = InetAddress.getByName(device.hostname);
            // A port outside 0–65535 makes this constructor throw IllegalArgumentException,
            // reported as status 3.
            DatagramPacket packet = new DatagramPacket(bytes, bytes.length, address, device.port);
            DatagramSocket socket = new DatagramSocket();
            try {
                socket.setSoTimeout(1000);
                // Send magic packet N times
                for (int i = 0; i < device.packetNumber; i++) {
                    // A packetNumber of zero or less sends nothing, yet still reports success.
                    socket.send(packet);
                }
            } finally {
                // Closed even when a send throws.
                socket.close();
            }
        } catch (NumberFormatException e) {
            reportFailure(device, 4);
            return;
        } catch (UnknownHostException e) {
            // Hostname could not be resolved.
            reportFailure(device, 1);
            return;
        } catch (IllegalArgumentException e) {
            // Must stay after the NumberFormatException catch, because that exception is a
            // subclass of this one.
            reportFailure(device, 3);
            return;
        } catch (Exception e) {
            reportFailure(device, 2);
            return;
        }
        reportSuccess(device);
    }

    /**
     * Status follows the codes listed above saveHistory.
     */
    private void reportFailure(Device device, int status) {
        handler.post(new ToastRunnable(getApplicationContext(), R.string.service_send_error, R.drawable.toast_background_red));
        saveHistory(device, status);
    }

    private void reportSuccess(Device device) {
        handler.post(new ToastRunnable(getApplicationContext(), R.string.service_send_success, R.drawable.toast_background_green));
        saveHistory(device, 0);
    }

    // Status: 0 success, 1 unknown host, 2 other error, 3 illegal argument, 4 MAC parse error
    private void saveHistory(Device device, int status) {
        // Only the value 1 enables history.
        if (device.history == 1) {
            HistoryEntry history = new HistoryEntry(device, status);
            AppDatabase database = AppDatabase.getInstance(getApplicationContext());
            database.historyDao().insert(history);
        }
    }
}
