/*
 * Gson fills this from each entry of the events reply, and again from the EVENT_INFO extra. Every
 * field is a String, so amount and ticket counts stay text until a reader converts them.
 */
package com.fenvidor.android.apps.clubapp.model;

/**
 * One club event as the server sends it. Flags such as payment and showrsvp are "0"/"1" strings.
 */
public class Event {
    /**
     * The field names are the JSON keys, since no annotation renames them. Renaming a field stops
     * Gson from filling it.
     */
    private String id, name, eventdate, location, summary, invitation, facebook, videolink, qr_code;
    private String evt_attendance, payment, amount, totticket;
    private String showrsvp, showmember, showspouse, showchild, showguest;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getEventdate() { return eventdate; }
    public String getLocation() { return location; }
    public String getSummary() { return summary; }
    public String getInvitation() { return invitation; }
    public String getFacebook() { return facebook; }
    public String getVideolink() { return videolink; }
    public String getQr_code() { return qr_code; }
    public String getEvt_attendance() { return evt_attendance; }
    public String getPayment() { return payment; }
    public String getAmount() { return amount; }
    public String getTotticket() { return totticket; }
    public String getShowrsvp() { return showrsvp; }
    public String getShowmember() { return showmember; }
    public String getShowspouse() { return showspouse; }
    public String getShowchild() { return showchild; }
    public String getShowguest() { return showguest; }
}
