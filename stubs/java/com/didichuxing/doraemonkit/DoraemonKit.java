// Stand-in for DoKit (com.didichuxing.doraemonkit), a debug tool: the served dokitx 3.5.0 fails in
// aapt (its layouts need Android-SpinKit) and pulls room, databinding, volley and okhttp 4.
// Installing it does nothing here.
package com.didichuxing.doraemonkit;

import android.app.Application;

public class DoraemonKit {

    public static void install(Application application) {
    }
}
