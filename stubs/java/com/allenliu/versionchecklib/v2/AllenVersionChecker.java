// Stand-in for com.allenliu.versionchecklib.v2.AllenVersionChecker (AllenVersionChecker v2 API):
// starts download-only update missions and cancels them.
package com.allenliu.versionchecklib.v2;

import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

import java.util.ArrayList;
import java.util.List;

public class AllenVersionChecker {

    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();
    private final List<DownloadBuilder> missions = new ArrayList<>();

    private AllenVersionChecker() {
    }

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    /** A mission for the APK that versionBundle names; executeMission starts it. */
    public DownloadBuilder downloadOnly(UIData versionBundle) {
        DownloadBuilder builder = new DownloadBuilder(versionBundle);
        synchronized (missions) {
            missions.add(builder);
        }
        return builder;
    }

    /** Stops every download, closes the dialogs and the notification. */
    public void cancelAllMission(Context context) {
        List<DownloadBuilder> copy;
        synchronized (missions) {
            copy = new ArrayList<>(missions);
            missions.clear();
        }
        for (DownloadBuilder b : copy) {
            b.cancel(context);
        }
    }
}
