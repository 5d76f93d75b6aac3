package com.dalratia.client.android.component.network.entities;

/**
 * Answer of the invite of many phones at once.
 */
public class ShopManyInviteResult extends AbsResultInfo {
}
