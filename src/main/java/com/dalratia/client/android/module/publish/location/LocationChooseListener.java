/*
 * Callback that receives the location tip a user selected.
 */
package com.dalratia.client.android.module.publish.location;

import com.amap.api.services.help.Tip;

public interface LocationChooseListener {
    void onItemClick(Tip selectTip);
}
