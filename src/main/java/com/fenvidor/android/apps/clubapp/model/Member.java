/*
 * The signed-in member, saved as JSON in preferences and read back by UserUtil with Gson.
 */
package com.fenvidor.android.apps.clubapp.model;

public class Member {
    private String id, mid, mobile;

    public String getId() { return id; }
    public String getMid() { return mid; }
    public String getMobile() { return mobile; }
}
