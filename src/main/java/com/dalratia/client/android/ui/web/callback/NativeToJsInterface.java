package com.dalratia.client.android.ui.web.callback;

/**
 * The bridge the app's web pages are given beside WebJSInterfaceHelper; like that helper it adds
 * no calls of its own to the WebJSInterface marker.
 */
public class NativeToJsInterface implements WebJSInterface {
}
