/*
 * Error value that CommonCallback matches to send the user back to the login screen.
 */
package com.dalratia.client.android.component.network.constants;

/**
 * Request return code
 */
public class ResponseConstants {

    public static final String ACCOUNT_TOKEN_ERROR = "account_token_error";

}
