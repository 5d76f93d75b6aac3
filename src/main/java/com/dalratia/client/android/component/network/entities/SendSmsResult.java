/*
 * A result type that adds a data field typed as Object to the shared result base.
 */
package com.dalratia.client.android.component.network.entities;

public class SendSmsResult extends AbsResultInfo {

    private Object data;
}
