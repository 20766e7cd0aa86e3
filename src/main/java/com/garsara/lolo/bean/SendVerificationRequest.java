/*
 * Phone verification payload: the number, a numeric country code and the verification code.
 */
package com.garsara.lolo.bean;

public class SendVerificationRequest {
    public String phoneNumber;
    public int countryCode;
    public String verificationCode;
}
