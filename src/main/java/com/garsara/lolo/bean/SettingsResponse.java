/*
 * Settings reply: base URL, update URL and the latest version number as an int.
 */
package com.garsara.lolo.bean;

public class SettingsResponse {
    public String baseURL;
    public String updateURL;
    public int latestVersion;
}
