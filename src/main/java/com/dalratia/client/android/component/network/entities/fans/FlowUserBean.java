package com.dalratia.client.android.component.network.entities.fans;

import com.dalratia.client.android.component.network.entities.UserInfoBean;

/**
 * A user in a fans or followed list: the user fields of UserInfoBean.
 */
public class FlowUserBean extends UserInfoBean {
}
