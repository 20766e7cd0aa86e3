/*
 * Login payload: account name, password, device id and push registration details.
 */
package com.garsara.lolo.bean;

public class LoginRequest {
    public String name;
    public String password;
    public String deviceId;
    public RegisterPushRequest registerPush;
}
