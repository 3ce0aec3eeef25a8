/*
 * Drives the main screen against the server. It waits for both events, then checks that tapping
 * the second one starts the detail screen with that event's JSON. It also checks that the drawer
 * item starts the hall history screen.
 */
package com.fenvidor.android.apps.clubapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.fenvidor.android.apps.clubapp.model.Event;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DrawerMainActivityTest extends ClubTestBase {
    @Test
    public void listsTheClubsEventsAndOpensThem() throws Exception {
        DrawerMainActivity activity = Robolectric.buildActivity(DrawerMainActivity.class).setup().get();
        ListView events = (ListView) activity.findViewById(R.id.events);
        waitFor(() -> events.getCount() == 2);
        assertEquals("New Year Brunch", events.getItemAtPosition(1));
        // Position 1 is the second event, whose id the test expects to be 2.
        shadowOf(events).performItemClick(1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", new Gson().fromJson(intent.getStringExtra(EventDetailActivity.EVENT_INFO), Event.class).getId());
        activity.findViewById(R.id.hall_history).performClick();
        // getNextStartedActivity consumes each intent, so this call sees the hall history start,
        // not the event one.
        assertEquals(HallBookingHistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
