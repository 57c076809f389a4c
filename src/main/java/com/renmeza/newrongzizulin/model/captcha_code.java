/*
 * Adds mobile number, access token and check fields to BaseRequest.
 */
package com.renmeza.newrongzizulin.model;

import com.renmeza.newrongzizulin.Base.BaseRequest;

public class captcha_code  extends BaseRequest{
    public String mobile;
    public String access_token;
    public String check;
}
