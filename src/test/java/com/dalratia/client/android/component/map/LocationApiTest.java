/*
 * Puts a fixed GPS location into the shadowed LocationManager, calls
 * LocationApi.getCurrentLocation, and stores whichever callback arrives in one-slot arrays. The
 * tests then check the result with and without ACCESS_FINE_LOCATION granted. Any permission grant
 * has to happen before requestLocation, which idles the main looper so that posted callbacks have
 * run before the asserts.
 */
package com.dalratia.client.android.component.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.services.help.Tip;
import com.dalratia.client.android.component.network.entities.AddressBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The nearby feed's location request (NearbyContainer): it answers the device's position with the
 * address of the place there, and fails without the location permission.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationApiTest {

    /**
     * One-element arrays let the anonymous callback write into final fields. JUnit makes a new
     * instance for each test, so the slots start as null and false.
     */
    private final AddressBean[] address = new AddressBean[1];
    private final Tip[] tip = new Tip[1];
    private final boolean[] failed = new boolean[1];

    private void requestLocation(Application app) {
        LocationManager manager = app.getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2320);
        fix.setLongitude(121.4730);
        // Gives the location a current timestamp instead of the default zero.
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        LocationApi.getCurrentLocation(app, new LocationApi.OnCurrentLocationCallBack() {
            @Override
            public void onGetCurrentLocationSuccess(AddressBean addressBean, Tip currentTip) {
                address[0] = addressBean;
                tip[0] = currentTip;
            }

            @Override
            public void onGetLocationFailed() {
                failed[0] = true;
            }
        });
        // Runs whatever the location request posted to the main looper, so the slots are filled,
        // or the failure flag set, before the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void currentLocationIsThePositionTheDeviceHolds() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        requestLocation(app);
        // The 1e-9 tolerance means the coordinates must come back exactly as they were set on the
        // location, not rounded or moved.
        assertEquals(31.2320, address[0].getLatitude(), 1e-9);
        assertEquals(121.4730, address[0].getLongitude(), 1e-9);
        assertEquals("上海市", address[0].getCity());
        assertEquals("人民广场", tip[0].getName());
        // The tip's point must match the location's latitude, as the address does.
        assertEquals(31.2320, tip[0].getPoint().getLatitude(), 1e-9);
    }

    @Test
    public void withoutPermissionTheRequestFails() {
        // No permission is granted here, so only the failure callback is expected and the address
        // slot must stay null.
        requestLocation(RuntimeEnvironment.getApplication());
        assertTrue(failed[0]);
        assertNull(address[0]);
    }
}
