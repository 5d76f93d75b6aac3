package com.dalratia.client.android.component.network.querybody.stat;

/**
 * A click on a contact method of a video (添加连接点击量): the AddShareRequest fields plus the action.
 */
public class AddConnRequest extends AddShareRequest {

    private int action;

    public void setAction(int action) {
        this.action = action;
    }
}
