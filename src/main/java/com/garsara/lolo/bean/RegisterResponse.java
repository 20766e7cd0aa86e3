/*
 * Registration result, shaped like LoginResponse: success flag, user and auth token.
 */
package com.garsara.lolo.bean;

public class RegisterResponse {
    public boolean success;
    public User user;
    public String authToken;
}
