/*
 * Robolectric tests of sending Wake-on-LAN packets: from a tap in the device list, through the web
 * service for repeater devices, the failure cases, and the history flag. A loopback UDP socket on
 * a free port receives the packets; each device points at the loopback address and that port, so
 * what the service sends can be read back and compared byte for byte. Services are built from an
 * Intent and run synchronously with handleIntent, and every check of history or toasts follows
 * that run.
 */
package com.privetix.wakeonlan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.privetix.wakeonlan.activity.HomeActivity;
import com.privetix.wakeonlan.database.entity.Device;
import com.privetix.wakeonlan.database.entity.HistoryEntry;
import com.privetix.wakeonlan.services.MagicPacketService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

import webservice.WakeOnLanServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MagicPacketServiceTest {

    private DatagramSocket receiver;

    @Before
    public void listen() throws Exception {
        // Port 0 lets the system pick a free port, read back through getLocalPort, so tests never
        // clash on a fixed one.
        receiver = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        // A five-second timeout makes receive throw SocketTimeoutException instead of hanging when
        // fewer packets arrive than expected.
        receiver.setSoTimeout(5000);
    }

    @After
    public void close() throws Exception {
        receiver.close();
        Fixtures.closeDatabase();
    }

    private Device localDevice() {
        // Fixtures.device sets history 1 and packetNumber 3, which is why the tests expect three
        // packets and a history row.
        return Fixtures.device("Desktop", "127.0.0.1", "0011AABBCCDD", receiver.getLocalPort());
    }

    static MagicPacketService run(Intent intent) {
        // handleIntent runs the service's work on the test thread, so packets, toasts and history
        // rows exist when it returns.
        return Robolectric.buildIntentService(MagicPacketService.class, intent).create().handleIntent().get();
    }

    static Intent wake(Device device) {
        return new Intent(Fixtures.context(), MagicPacketService.class)
                .putExtra("com.privetix.wakeonlan.services.EXTRA_DEVICE", device);
    }

    /**
     * Receives count magic packets for 00:11:AA:BB:CC:DD.
     */
    static void assertMagicPackets(DatagramSocket receiver, int count) throws Exception {
        // Six 0xFF bytes, then the six MAC bytes sixteen times from offset 6: 6 plus 16 times 6 is
        // 102.
        byte[] expected = new byte[102];
        byte[] mac = {0x00, 0x11, (byte) 0xAA, (byte) 0xBB, (byte) 0xCC, (byte) 0xDD};
        Arrays.fill(expected, 0, 6, (byte) 0xFF);
        for (int i = 6; i < 102; i += 6) {
            System.arraycopy(mac, 0, expected, i, 6);
        }
        for (int i = 0; i < count; i++) {
            // The buffer is larger than 102, so an over-long datagram arrives whole and fails the
            // comparison instead of being cut to fit.
            DatagramPacket packet = new DatagramPacket(new byte[200], 200);
            receiver.receive(packet);
            // Only the bytes actually received, up to getLength, are compared.
            assertArrayEquals(expected, Arrays.copyOf(packet.getData(), packet.getLength()));
        }
    }

    private static List<HistoryEntry> history() {
        return Fixtures.database().historyDao().getAllOrderedByDate();
    }

    @Test
    public void tapAndYesSendsTheMagicPacketsByUdp() throws Exception {
        Fixtures.database().deviceDao().insert(localDevice());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A short tap opens a confirmation dialog, and its positive button starts the service.
        Fixtures.rows((RecyclerView) home.findViewById(R.id.fragment_home_list))[0].performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Idles the main looper so work posted by the click has run before the started service is
        // read.
        shadowOf(getMainLooper()).idle();
        // Robolectric only records the started service's Intent; run executes it here.
        MagicPacketService service = run(shadowOf(home).getNextStartedService());
        assertMagicPackets(receiver, 3);
        // The service shows a foreground notification while it works.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertEquals("Magic packet sent", Fixtures.lastToast());
        assertEquals(Integer.valueOf(0), history().get(0).result);
        assertEquals("Desktop", history().get(0).name);
    }

    @Test
    public void theWebServiceSendsThePacketsForARepeaterDevice() throws Exception {
        // start(0) binds a free port, read back through getAddress, and the URL saved next points
        // the app at it.
        HttpServer server = WakeOnLanServer.start(0);
        try {
            // commit writes synchronously, so the service reads the new URL.
            Fixtures.context().getSharedPreferences("com.example.wakeonlan.utils.PREFS_NAME", 0).edit()
                    .putString("com.example.wakeonlan.utils.WEBSERVICE_URL",
                            "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
            Device device = localDevice();
            // With webservice 1 the request goes to the server, and the packets still have to
            // reach receiver at the device's host and port.
            device.webservice = 1;
            run(wake(device));
            assertMagicPackets(receiver, 3);
            assertEquals(Integer.valueOf(0), history().get(0).result);

            // ZZ is not hexadecimal, so the second request fails; its result 2 sorts second, after
            // the first run's 0.
            device.mac = "ZZ11AABBCCDD";
            run(wake(device));
            assertEquals("The magic packet could not be sent", Fixtures.lastToast());
            assertEquals(Integer.valueOf(2), Fixtures.database().historyDao().getAllOrderedByResult().get(1).result);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void failuresAreToastedAndStoredWithTheirResult() {
        // Three single faults: a host in the reserved .invalid domain, which never resolves, a
        // port above 65535, and a MAC with non-hex digits.
        Device unknownHost = localDevice();
        unknownHost.hostname = "no-such-host.invalid";
        Device badPort = localDevice();
        badPort.port = 70000;
        Device badMac = localDevice();
        badMac.mac = "ZZ11AABBCCDD";
        for (Device device : new Device[]{unknownHost, badPort, badMac}) {
            run(wake(device));
            assertEquals("The magic packet could not be sent", Fixtures.lastToast());
        }
        List<HistoryEntry> results = Fixtures.database().historyDao().getAllOrderedByResult();
        assertEquals(3, results.size());
        // Sorted by result: unknown host is 1, invalid port 3 and invalid MAC 4, matching the
        // labels in the history test.
        assertEquals(Integer.valueOf(1), results.get(0).result);
        assertEquals(Integer.valueOf(3), results.get(1).result);
        assertEquals(Integer.valueOf(4), results.get(2).result);
    }

    @Test
    public void withoutTheHistoryFlagNothingIsStored() throws Exception {
        Device device = localDevice();
        // history 0 still sends all three packets but writes no row.
        device.history = 0;
        run(wake(device));
        assertMagicPackets(receiver, 3);
        assertTrue(history().isEmpty());
    }
}
