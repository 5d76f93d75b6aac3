// Stand-in for Alibaba cloud push (com.alibaba.sdk.android.push), which is not served: the
// activity a vendor-channel notice opens. Started with the notice's "title", "summary" and
// "extras" (a JSON object of strings), it calls onSysNoticeOpened with them while it is created.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null || !intent.hasExtra("title")) {
            return;
        }
        Map<String, String> extras = new HashMap<>();
        String json = intent.getStringExtra("extras");
        if (json != null) {
            try {
                JSONObject object = new JSONObject(json);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    extras.put(key, object.optString(key));
                }
            } catch (JSONException ignored) {
                // a notice with broken extras still opens, without them
            }
        }
        onSysNoticeOpened(intent.getStringExtra("title"), intent.getStringExtra("summary"), extras);
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extras);
}
