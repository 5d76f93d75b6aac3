package com.dalratia.client.android.component.network.querybody;

/**
 * Body of updateMemo: the user's memo (简介).
 */
public class UpdateMemoRequest {

    private String memo;

    public UpdateMemoRequest(String memo) {
        this.memo = memo;
    }
}
