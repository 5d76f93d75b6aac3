/*
 * Callbacks for a search screen: secrecy choice, cancel, and a tapped result tip.
 */
package com.dalratia.client.android.module.publish.location;

import com.amap.api.services.help.Tip;

public interface PublishSearchListener {
    //设置私密
    void setSecrecy();

    //取消
    void onCancel();

    //点击搜索结果
    void onItemClick(Tip tip);
}
