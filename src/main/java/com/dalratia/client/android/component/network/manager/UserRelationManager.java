package com.dalratia.client.android.component.network.manager;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * In-memory cache of a relation code per uid, where -1 means unknown.
 */
public class UserRelationManager {

    private static UserRelationManager instance;
    private HashMap<String, Integer> relationMap;

    private UserRelationManager() {
        relationMap = new HashMap<>();
    }

    public static UserRelationManager getInstance() {
        if (instance == null) {
            synchronized (UserRelationManager.class) {
                if (instance == null) {
                    instance = new UserRelationManager();
                }
            }
        }
        return instance;
    }

    public void setRelationData(String uid, int code) {
        // An empty uid or a negative code is ignored, so -1 is never stored and always means no
        // entry.
        if (TextUtils.isEmpty(uid) || code < 0) {
            return;
        }
        relationMap.put(uid, code);
    }

    public int getRelationCode(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return -1;
        }
        if (relationMap.containsKey(uid)) {
            final Integer integer = relationMap.get(uid);
            if (integer != null) {
                return integer;
            }
        }
        return -1;
    }

}
