package com.dalratia.client.android.component.network.entities;

import java.io.Serializable;

/**
 * The video a forward created.
 */
public class VideoForwardBean implements Serializable {
}
