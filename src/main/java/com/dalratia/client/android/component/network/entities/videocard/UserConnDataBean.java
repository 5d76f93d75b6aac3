/*
 * Groups a named set of UserConnData entries, with a separate list of integer ids, and serves as a
 * content model whose title is the name. getUserConnDataByType picks one entry out of the list by
 * its type. Every other model value is 0 or null.
 */
package com.dalratia.client.android.component.network.entities.videocard;

import com.dalratia.client.android.component.common.dataModel.videocard.VideoCardBaseModel;

import java.io.Serializable;
import java.util.List;

public class UserConnDataBean implements Serializable, VideoCardBaseModel {
    private String name;
    private List<UserConnData> userConnList;
    private List<Integer> userConnIdList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<UserConnData> getUserConnList() {
        return userConnList;
    }

    public void setUserConnList(List<UserConnData> userConnList) {
        this.userConnList = userConnList;
    }

    public List<Integer> getUserConnIdList() {
        return userConnIdList;
    }

    public void setUserConnIdList(List<Integer> userConnIdList) {
        this.userConnIdList = userConnIdList;
    }

    /**
     * description:获取类型相符的userConnData
     */
    public UserConnData getUserConnDataByType(int type) {
        // A null or empty list falls straight through to null. Otherwise the first entry whose
        // type matches is returned, so with entry types [2, 3, 3] a lookup of 3 gives the second
        // entry and the third is never reached; no match also gives null.
        if (userConnList != null && !userConnList.isEmpty()) {
            for (UserConnData userConnData : userConnList) {
                if (userConnData.getType() == type) {
                    return userConnData;
                }
            }
        }
        return null;
    }

    @Override
    public int getItemType() {
        // The item type is fixed at 0 whatever the list holds.
        return 0;
    }

    @Override
    public String getTitle() {
        // The name doubles as the title, so it is null until setName is called.
        return this.getName();
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public String getSourceIcon() {
        return null;
    }

    @Override
    public String getPromotionContent() {
        return null;
    }
}
