/*
 * Opens EventDetailActivity with events served by the club server and checks what it shows and
 * sends. It covers the labels and which cards and buttons are visible for two events, the Facebook
 * and video links, the font size preference, Up navigation, an RSVP round trip, wallet ticket
 * booking with its validation messages, and the offline alert. Event 1 carries both links and an
 * RSVP switch, while event 2 is paid and has neither link.
 */
package com.fenvidor.android.apps.clubapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class EventDetailActivityTest extends ClubTestBase {
    private static String text(EventDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(EventDetailActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void showsTheEvent() {
        EventDetailActivity activity = openEvent("1");
        assertEquals("Annual Gala Night", ((CollapsingToolbarLayout) activity.findViewById(R.id.collapsing_toolbar)).getTitle());
        assertEquals("Event Date :31-12-2026", text(activity, R.id.event_date));
        // The location is expected over three lines, with a CRLF break after each comma.
        assertEquals("Main Hall,\r\nClub House,\r\nLake Road", text(activity, R.id.eventLocation));
        assertEquals("Dinner and music to close the year.", text(activity, R.id.event_summary));
        // Event 1 shows the attendance button and hides the people-count field, which the paid
        // event 2 uses for tickets.
        assertEquals(View.VISIBLE, visibility(activity, R.id.btn_register_attendance));
        assertEquals(View.GONE, visibility(activity, R.id.txtNoOfPeople));
    }

    @Test
    public void paidEventWithoutLinksShowsOnlyTheTicketFields() {
        EventDetailActivity activity = openEvent("2");
        assertEquals(View.GONE, visibility(activity, R.id.facebookCardview));
        assertEquals(View.GONE, visibility(activity, R.id.videoCard));
        assertEquals(View.GONE, visibility(activity, R.id.btn_register_attendance));
        assertEquals("100", text(activity, R.id.lblEventAmount));
        // The paid event hides the RSVP switch, and bookings go through the people-count field
        // instead.
        assertEquals(View.GONE, visibility(activity, R.id.togglebutton));
    }

    @Test
    public void facebookLinkOpensTheBrowser() {
        EventDetailActivity activity = openEvent("1");
        activity.findViewById(R.id.event_facebook).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The Facebook view opens its link with ACTION_VIEW rather than inside the app.
        assertEquals("https://www.facebook.com/events/1", intent.getDataString());
    }

    @Test
    public void playButtonPlaysTheVideo() {
        EventDetailActivity activity = openEvent("1");
        activity.findViewById(R.id.img_play).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventVideo.class.getName(), intent.getComponent().getClassName());
        assertEquals("gala2026", intent.getStringExtra("eventVideoId"));
        // Building EventVideo from the same intent tests the whole path. Its only content child is
        // the WebView, and that view's last URL must be the embed page for the id.
        EventVideo video = Robolectric.buildActivity(EventVideo.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.youtube.com/embed/gala2026", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void fontSizePreferenceChoosesTheTheme() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.selected_font_size), "2").commit();
        TextView summary = (TextView) openEvent("1").findViewById(R.id.event_summary);
        // Font size choice 2 is expected to give 20sp summary text. getTextSize is in pixels, so
        // for example scaledDensity 2 means 40.
        assertEquals(20 * context.getResources().getDisplayMetrics().scaledDensity, summary.getTextSize(), 0.01);
    }

    @Test
    public void upOpensTheMainScreen() {
        EventDetailActivity activity = openEvent("1");
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrawerMainActivity.class.getName(), intent.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP must be among the flags, so that Up returns to an existing main
        // screen instead of stacking a new one.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void rsvpIsSentAndConfirmed() throws Exception {
        EventDetailActivity activity = openEvent("1");
        ((Switch) activity.findViewById(R.id.togglebutton)).setChecked(true);
        ((Spinner) activity.findViewById(R.id.child_spinner)).setSelection(6);
        activity.findViewById(R.id.btn_add_rsvp).performClick();
        // The snackbar view exists only after the reply arrives, so its presence marks that the
        // request is done.
        waitFor(() -> activity.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("RSVP Submitted!", text(activity, android.support.design.R.id.snackbar_text));
        // The server keeps RSVPs under event id and member id, for example 1/101. Spinner position
        // 6 must send 6 kids.
        assertEquals("true", server.rsvps.get("1/101").get("attending"));
        assertEquals("6", server.rsvps.get("1/101").get("kids_attending"));
    }

    /**
     * The alert appears right after the click, before any request is made, so no wait is needed
     * here.
     */
    private static String book(EventDetailActivity activity, String count) {
        ((EditText) activity.findViewById(R.id.txtNoOfPeople)).setText(count);
        activity.findViewById(R.id.btn_add_rsvp).performClick();
        return latestAlert().getContentText();
    }

    @Test
    public void ticketsAreBookedFromTheWallet() throws Exception {
        EventDetailActivity activity = openEvent("2");
        assertEquals("No of people required !!!", book(activity, ""));
        assertEquals("No of people required !!!", book(activity, "0"));
        assertEquals("Max ticket is 4", book(activity, "5"));
        // Two tickets at the event's amount of 100 each give a total of 200, which is shown for
        // confirmation before anything is charged.
        assertEquals("Total Amount is : 200", book(activity, "2"));
        latestAlert().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitFor(() -> latestAlert().getContentText().contains("Wallet balance"));
        assertEquals("Success", latestAlert().getTitleText());
        assertEquals("2 ticket(s) booked for New Year Brunch. Wallet balance: 50", latestAlert().getContentText());
        assertEquals(50, server.member("101").get("wallet").getAsInt());

        // One more ticket costs 100 but only 50 remains, so the server refuses and the balance
        // stays at 50.
        book(activity, "1");
        latestAlert().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitFor(() -> "Insufficient wallet balance".equals(latestAlert().getContentText()));
        assertEquals("Oops...", latestAlert().getTitleText());
        assertEquals(50, server.member("101").get("wallet").getAsInt());
    }

    @Test
    public void offlineShowsTheAlertAndSendsNothing() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        openEvent("1").findViewById(R.id.btn_add_rsvp).performClick();
        SweetAlertDialog rsvpAlert = latestAlert();
        assertEquals("No Internet", rsvpAlert.getTitleText());
        Robolectric.buildActivity(HallBookingHistoryActivity.class).setup();
        // assertNotSame proves the history screen raised its own alert, not that the RSVP alert
        // was seen again.
        assertNotSame(rsvpAlert, latestAlert());
        assertEquals("No Internet", latestAlert().getTitleText());
        // The server recorded no request at all while offline.
        assertTrue(server.requests.isEmpty());
    }
}
