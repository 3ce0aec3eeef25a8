/*
 * Each getter reads the default SharedPreferences on every call, so values written elsewhere under
 * these keys are seen at once.
 */
package com.fenvidor.android.apps.clubapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenvidor.android.apps.clubapp.Constants;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.google.gson.Gson;

/** Reads what the sign-in saved in the default SharedPreferences. */
public class UserUtil {
    /**
     * These keys are shared with whatever saves the sign-in, the test base included. Renaming one
     * loses values already stored.
     */
    public static final String MEMBER = "member";
    public static final String MEMBER_TYPE = "member_type";
    public static final String CLUB_CODE = "club_code";

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static Member getLoggedInMember(Context context) {
        // Returns null when no member is stored, since Gson returns null for a null string.
        return new Gson().fromJson(prefs(context).getString(MEMBER, null), Member.class);
    }

    public static Constants.MemberType getLoggedInMemberType(Context context) {
        // Defaults to MEMBER when nothing is stored. A stored name other than MEMBER or SPOUSE
        // makes valueOf throw.
        return Constants.MemberType.valueOf(prefs(context).getString(MEMBER_TYPE, Constants.MemberType.MEMBER.name()));
    }

    public static String getClubCode(Context context) {
        return prefs(context).getString(CLUB_CODE, null);
    }
}
