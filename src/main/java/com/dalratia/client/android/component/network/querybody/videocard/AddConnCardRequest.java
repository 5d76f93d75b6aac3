/*
 * Serializable holder for a card name and a list of integer contact ids, both set once in the
 * constructor.
 */
package com.dalratia.client.android.component.network.querybody.videocard;

import java.io.Serializable;
import java.util.List;

public class AddConnCardRequest implements Serializable {

    private String name;//卡片名称
    private List<Integer> userConnIdList;//联系人idList

    public AddConnCardRequest(String name, List<Integer> userConnIdList) {
        this.name = name;
        this.userConnIdList = userConnIdList;
    }
}
