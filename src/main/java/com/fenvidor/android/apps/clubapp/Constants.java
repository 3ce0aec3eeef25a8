package com.fenvidor.android.apps.clubapp;

public class Constants {
    /** Who signed in: the member, or a family login under the member's mid. */
    public enum MemberType { MEMBER, SPOUSE }
}
