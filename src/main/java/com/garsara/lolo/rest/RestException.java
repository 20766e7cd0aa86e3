/*
 * A plain data holder for a server error, with public mutable message, errorCode and code fields
 * and named numeric constants. It does not extend Throwable, so it cannot be thrown.
 */
package com.garsara.lolo.rest;

public class RestException {
    public static final int INVALID_CLIENT = 405;
    public static final int INVALID_SESSION_DATA = 200;
    public static final int SESSION_NOT_FOUND = 444;
    public static final int USER_NOT_FOUND = 454;
    public static final int USER_EXISTS = 100;
    public static final int UNAUTHORIZED = 401;
    public static final int EMAIL_ALREADY_TAKEN = 505;
    public static final int NAME_ALREADY_TAKEN = 506;
    public static final int INVALID_PASSWORD = 507;
    public static final int USER_BLOCKED = 539;
    public String message;
    public int errorCode;
    public int code;
}
