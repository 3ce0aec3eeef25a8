/*
 * Reply to a wallet booking, filled by Gson: a numeric status and message text.
 */
package com.fenvidor.android.apps.clubapp.model;

public class EventWalletResponse {
    private int status;
    private String message;

    public int getStatus() { return status; }
    public String getMessage() { return message; }
}
