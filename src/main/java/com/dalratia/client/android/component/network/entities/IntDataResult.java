package com.dalratia.client.android.component.network.entities;

/**
 * Answer of a follow / unfollow and the like; its data (a number) is read by no caller.
 */
public class IntDataResult extends AbsResultInfo {
}
