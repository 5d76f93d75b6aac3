package com.dalratia.client.android.component.network.entities.business;

import java.io.Serializable;

/**
 * One QR code of a business.
 */
public class BusinessQRBean implements Serializable {
}
