/*
 * Checks the hall history screen. Member 101's two bookings fill the RecyclerView rows, and Up
 * finishes the activity. Member 102, who has no bookings, gets the not-found alert.
 */
package com.fenvidor.android.apps.clubapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HallBookingHistoryActivityTest extends ClubTestBase {
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheMembersBookings() throws Exception {
        HallBookingHistoryActivity activity = Robolectric.buildActivity(HallBookingHistoryActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        // The child count equals the number of bound rows, so 2 means both bookings have been laid
        // out.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Banquet Hall", text(list, 0, android.R.id.text1));
        // The row's text2 holds the date and status joined by two spaces, as the adapter builds
        // it.
        assertEquals("02-02-2027  Pending", text(list, 1, android.R.id.text2));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noBookingsShowsTheWarning() throws Exception {
        // Replaces the member stored by the base setup before the screen reads it.
        signIn("102");
        HallBookingHistoryActivity activity = Robolectric.buildActivity(HallBookingHistoryActivity.class).setup().get();
        waitFor(() -> latestAlert() != null);
        assertEquals(activity.getString(R.string.oops), latestAlert().getTitleText());
        assertEquals(activity.getString(R.string.booking_not_found), latestAlert().getContentText());
    }
}
