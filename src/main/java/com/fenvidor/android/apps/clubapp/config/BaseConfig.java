/*
 * Keys for AppConfigNew.GetBaseConfig: an attendance flag and the server base URL.
 */
package com.fenvidor.android.apps.clubapp.config;

public class BaseConfig {
    public enum ConfigType { REGISTER_ATTENDANCE, SERVER_URL }
}
