/*
 * Read-only page contract; the getRewardData wildcard accepts lists of any DDZRewardModel subtype,
 * readable but not addable by callers.
 */
package com.dalratia.client.android.component.common.dataModel.doudizhu;

import java.util.List;

public interface DDZModel extends DouDiZhuBaseModel {
    String getActiveUrl();

    String getTopic();

    String getLocation();

    String getLocationDes();

    String getRuleTitle();

    String getRuleDes();

    List<? extends DDZRewardModel> getRewardData();
}
