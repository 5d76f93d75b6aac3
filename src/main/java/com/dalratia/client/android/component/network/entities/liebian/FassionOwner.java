package com.dalratia.client.android.component.network.entities.liebian;

import java.io.Serializable;

/**
 * The owner of a fission share (whose video was passed on).
 */
public class FassionOwner implements Serializable {
}
