/*
 * Implements the empty WebJSInterface and holds a log tag plus private account and password
 * strings.
 */
package com.dalratia.client.android.ui.web.callback;

public class WebJSInterfaceHelper implements WebJSInterface {
    private static final String TAG = "WebJSInterfaceHelper";
    private String account;
    private String password;

}
