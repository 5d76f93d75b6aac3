// Stand-in for com.allenliu.versionchecklib.v2.callback.ForceUpdateListener (AllenVersionChecker v2 API):
// called when the user turns down a forced update.
package com.allenliu.versionchecklib.v2.callback;

public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
