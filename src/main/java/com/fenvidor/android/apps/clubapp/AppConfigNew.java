package com.fenvidor.android.apps.clubapp;

import com.fenvidor.android.apps.clubapp.config.BaseConfig;

/**
 * The app's settings. SERVER_URL is the club server, here the stand-in on this machine.
 */
public class AppConfigNew {
    public static Object GetBaseConfig(BaseConfig.ConfigType type) {
        switch (type) {
            case REGISTER_ATTENDANCE:
                return Boolean.FALSE;
            case SERVER_URL:
                return "http://localhost:8765/";
        }
        return null;
    }
}
