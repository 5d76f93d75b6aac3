package com.dalratia.client.android.component.network.entities;

import java.io.Serializable;

/**
 * The envelope of every answer from the server: code 0 is success, message is shown to the user,
 * error names the failure (account_token_error when the token is rejected).
 */
public class AbsResultInfo implements Serializable {

    private Integer code;
    private String message;
    private String error;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getError() {
        return error;
    }
}
