/*
 * One booking from the hallhistory reply, filled by Gson. All three values stay text for display.
 */
package com.fenvidor.android.apps.clubapp.model;

public class HallBookingHistory {
    private String hall, date, status;

    public String getHall() { return hall; }
    public String getDate() { return date; }
    public String getStatus() { return status; }
}
