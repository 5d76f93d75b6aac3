/*
 * Empty interface with no methods, implemented by WebJSInterfaceHelper.
 */
package com.dalratia.client.android.ui.web.callback;

public interface WebJSInterface {

}
