/*
 * Registration payload: password, device id and push registration details, with no name field.
 */
package com.garsara.lolo.bean;

public class RegisterRequest {
    public String password;
    public String deviceId;
    public RegisterPushRequest registerPush;
}
