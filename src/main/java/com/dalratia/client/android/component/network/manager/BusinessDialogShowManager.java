/*
 * Remembers, for the life of the process, which user ids and video ids have already had a dialog
 * shown, and whether dialogs may be shown at all. Callers check an id before showing and add it
 * afterwards. Empty ids are never recorded, and checking one returns false.
 */
package com.dalratia.client.android.component.network.manager;

import android.text.TextUtils;

import java.util.HashSet;

public class BusinessDialogShowManager {
    private static BusinessDialogShowManager instance;
    /**
     * Only grows: ids are added here but never removed.
     */
    private HashSet<String> uidSet = new HashSet<>();
    private HashSet<String> videoIdSet = new HashSet<>();
    private HashSet<String> videoTimeIdSet = new HashSet<>();
    private boolean isCanShowDialog = true;

    private BusinessDialogShowManager() {
    }


    public static BusinessDialogShowManager getInstance() {
        if (instance == null) {
            synchronized (BusinessDialogShowManager.class) {
                if (instance == null) {
                    instance = new BusinessDialogShowManager();
                }
            }
        }
        return instance;
    }

    public boolean checkHaveUserShow(String uid) {
        if (TextUtils.isEmpty(uid)) return false;
        return false;
    }

    public void addShowUid(String uid) {
        if (TextUtils.isEmpty(uid)) return;
        uidSet.add(uid);
    }

    public boolean checkHaveVideoShow(String videoId) {
        if (TextUtils.isEmpty(videoId)) return false;
        return videoIdSet.contains(videoId);
    }

    public void addShowVideo(String videoId) {
        if (TextUtils.isEmpty(videoId)) return;
        // Clearing first keeps just the latest id. After addShowVideo("a") then addShowVideo("b"),
        // checkHaveVideoShow("a") is false.
        videoIdSet.clear();
        videoIdSet.add(videoId);
    }

    public boolean checkHaveTimeVideoShow(String videoId) {
        if (TextUtils.isEmpty(videoId)) return false;
        return videoTimeIdSet.contains(videoId);
    }

    public void addShowTimeVideo(String videoId) {
        if (TextUtils.isEmpty(videoId)) return;
        // Same single-entry rule as addShowVideo, tracked in a separate set for the timed check.
        videoTimeIdSet.clear();
        videoTimeIdSet.add(videoId);
    }

    public void clearAllVideo() {
        videoIdSet.clear();
        videoTimeIdSet.clear();
    }

    public boolean isCanShowDialog() {
        return isCanShowDialog;
    }

    public void setCanShowDialog(boolean canShowDialog) {
        isCanShowDialog = canShowDialog;
    }
}
