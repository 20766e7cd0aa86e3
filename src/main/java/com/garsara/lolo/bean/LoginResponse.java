/*
 * Login result: a success flag, the user and an auth token.
 */
package com.garsara.lolo.bean;

public class LoginResponse {
    public boolean success;
    public User user;
    public String authToken;
}
