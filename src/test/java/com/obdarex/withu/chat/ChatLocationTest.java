/*
 * Exercises location messages in two tests. The first receives a place from a peer and checks its
 * row, its map picture and the map screen's intent extras. It then grants location permissions,
 * gives the Gazetteer shadow one address, simulates a network fix at the same coordinates and
 * sends the place the panel lists. The second calls LocationHelper's shared instance directly and
 * checks that a later request returns the newer fix. Gazetteer.places and the helper instance are
 * static, so state set by one test can reach later ones; the second test therefore unregisters its
 * listener and sleeps before it ends.
 */
package com.obdarex.withu.chat;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.obdarex.withu.Gazetteer;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.ChatListActivity;
import com.obdarex.withu.activity.LocationDisplayActivity;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.location.LocationHelper;
import com.obdarex.withu.views.chat.ChatListBaseImageSoundLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static com.obdarex.withu.chat.ChatFlow.group;
import static com.obdarex.withu.chat.ChatFlow.rows;
import static com.obdarex.withu.chat.ChatFlow.signIn;
import static com.obdarex.withu.chat.ChatFlow.signUp;
import static com.obdarex.withu.chat.ChatFlow.tap;
import static com.obdarex.withu.chat.ChatFlow.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Location: a received place shows its map picture and opens on the map screen; the user's own
 * fix, named by the geocoder, goes out from the location panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Gazetteer.class)
public class ChatLocationTest {

    @Test
    public void aPlaceIsSentAndAReceivedOneOpensOnTheMap() throws Exception {
        ChatFlow.User ann = signUp("Ann");
        ChatFlow.User bob = signUp("Bob");
        long gid = group("Walkers", ann, bob);
        QinJianMainActivity main = signIn(ann);
        try (ChatFlow.Peer phone = new ChatFlow.Peer(bob)) {
            // The place's content, lat and lon are sent as strings. They come back as doubles in
            // the map screen's intent extras checked below.
            phone.send(gid, 7, "content", "Lake Park", "lat", "39.9", "lon", "116.4");
            ChatListActivity chat = ChatFlow.openChat(main, ChatFlow.conversations(main, "Walkers"), "Walkers");
            RecyclerView messages = (RecyclerView) chat.findViewById(R.id.chat_recyclerview);
            waitUntil("Bob's place in the chat", () -> rows(messages, ChatListBaseImageSoundLayout.class).size() == 1);
            View row = rows(messages, ChatListBaseImageSoundLayout.class).get(0);
            assertNotNull("the place's name under it", ChatFlow.find(row, "Lake Park"));
            // Its map picture comes from this machine (the setting static_map_host): nothing else answers here.
            ImageView picture = (ImageView) row.findViewById(R.id.listitem_img);
            waitUntil("the place's map picture", () -> picture.getDrawable() != null);
            tap(row.findViewById(R.id.listitem_img));
            LocationDisplayActivity map = ChatFlow.next(chat, LocationDisplayActivity.class);
            // Extras are compared within 1e-9. A missing key would return the 0 default and fail
            // the check.
            assertEquals(39.9, map.getIntent().getDoubleExtra("key_latitude", 0), 1e-9);
            assertEquals(116.4, map.getIntent().getDoubleExtra("key_longitude", 0), 1e-9);
            assertEquals("Lake Park", map.getIntent().getStringExtra("key_address"));

            // The phone knows where it is and what is there.
            Application app = RuntimeEnvironment.getApplication();
            // Both location permissions are granted before the location panel opens, so its
            // location request is allowed.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            // The address sits at the same coordinates as the fix built below, 31.25 and 121.5.
            // The assertions expect its feature name "Old Mill" as the sent content, not its
            // address line.
            Address place = new Address(Locale.US);
            place.setFeatureName("Old Mill");
            place.setThoroughfare("Mill Lane");
            place.setLocality("Riverton");
            place.setAdminArea("Vale");
            place.setAddressLine(0, "1 Mill Lane, Riverton");
            place.setLatitude(31.25);
            place.setLongitude(121.5);
            // The list is a static field, so every later geocoder query in the process gets it
            // until it is reassigned.
            Gazetteer.places = Collections.singletonList(place);

            Thread.sleep(600); // the input bar drops a second tap within half a second
            tap(chat.findViewById(R.id.chatmode_input_button7));
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            Location fix = new Location(LocationManager.NETWORK_PROVIDER);
            fix.setLatitude(31.25);
            fix.setLongitude(121.5);
            fix.setTime(System.currentTimeMillis());
            // Both the wall-clock time and the elapsed-realtime stamp are set to now, so the fix
            // reads as current whichever clock it is compared against.
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(locations).simulateLocation(fix);
            ListView places = (ListView) chat.findViewById(R.id.locationsel_loclist);
            // The list carries footer views, so the adapter's count exceeds the footer count only
            // once at least one place row is present. For example, one footer and one place give 2
            // > 1.
            waitUntil("the place found near the fix", () -> places.getAdapter().getCount() > places.getFooterViewsCount());
            tap(chat.findViewById(R.id.operation_send));
            JsonObject sent = phone.nextMessage(15000);
            assertEquals(7, sent.get("type").getAsInt());
            assertEquals("Old Mill", sent.get("content").getAsString());
            assertEquals(31.25, sent.get("lat").getAsDouble(), 1e-9);
            assertEquals(121.5, sent.get("lon").getAsDouble(), 1e-9);
        }
    }

    @Test
    public void aPlaceIsFoundAgainWhereTheLastFixWas() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        double[] found = new double[1];
        // The listener stores the latitude of each place it receives, or 0 for null. It writes
        // into a one-element array because a lambda can only capture effectively final locals.
        LocationHelper.LocationCallback panel = place -> found[0] = place == null ? 0 : place.getLatitude();
        LocationHelper.getInstance().addListener(panel);
        // The request is made before the fix is simulated, so the helper is listening when the fix
        // arrives.
        LocationHelper.getInstance().getLocation(app, -1L, false);
        shadowOf(locations).simulateLocation(fix(31.25));
        // Exact double equality works here because the callback stores the very value the fix was
        // built with.
        waitUntil("the first fix", () -> found[0] == 31.25);
        // Asked again once the last fix is out of date, a few metres on: the phone's new fix comes back.
        Thread.sleep(15100);
        LocationHelper.getInstance().getLocation(app, -1L, false);
        // 31.25003 differs from the first latitude by 0.00003 degrees, about 3 metres, so only a
        // fresh fix, not the cached one, can satisfy the wait that follows.
        shadowOf(locations).simulateLocation(fix(31.25003));
        waitUntil("the second fix", () -> found[0] == 31.25003);
        // Removing the listener keeps the shared helper from writing into this test's array after
        // it ends.
        LocationHelper.getInstance().removeListener(panel);
        Thread.sleep(15100); // the next asker gets a fix of their own, not this one
    }

    /**
     * Builds a network-provider fix at the given latitude and longitude 121.5, stamped with the
     * current wall-clock and elapsed-realtime times.
     */
    private static Location fix(double latitude) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(121.5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return fix;
    }
}
