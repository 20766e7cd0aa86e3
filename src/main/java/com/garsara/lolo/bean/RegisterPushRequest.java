/*
 * Push registration details: timezone, platform, push token and a sandbox flag.
 */
package com.garsara.lolo.bean;

public class RegisterPushRequest {
    public long timezone;
    public String platform;
    public String pushToken;
    public boolean sandbox;
}
