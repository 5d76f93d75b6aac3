/*
 * Maps the integer data field to three exclusive outcomes: 0 is isSuccess, 1 is isInvited and 2 is
 * isDeleted. Any other value makes all three false.
 */
package com.dalratia.client.android.component.network.entities.shop;

import com.dalratia.client.android.component.network.entities.AbsResultInfo;

public class ShopInviteResult extends AbsResultInfo {

    private int data;


    public boolean isSuccess(){
        return data == 0;
    }

    public boolean isInvited(){
        return data == 1;
    }

    public boolean isDeleted(){
        return data == 2;
    }

}
