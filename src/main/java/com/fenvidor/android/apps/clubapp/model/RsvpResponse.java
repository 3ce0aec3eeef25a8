/*
 * Reply to an rsvp post. Gson fills only its message text.
 */
package com.fenvidor.android.apps.clubapp.model;

public class RsvpResponse {
    private String message;

    public String getMessage() { return message; }
}
