/*
 * Pairs a display name with a BaseFragment. Both are fixed at construction and are only read
 * afterwards, as the class offers no setters.
 */
package com.dalratia.client.android.component.network.entities;

import com.dalratia.client.android.component.common.base.BaseFragment;

import java.io.Serializable;

public class PageInfo implements Serializable {

    private String name;
    private BaseFragment fragment;

    public PageInfo(String name, BaseFragment fragment) {
        this.name = name;
        this.fragment = fragment;
    }

    public BaseFragment getFragment() {
        return fragment;
    }

    public String getName() {
        return name;
    }
}
