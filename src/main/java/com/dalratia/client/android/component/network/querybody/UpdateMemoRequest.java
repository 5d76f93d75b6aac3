package com.dalratia.client.android.component.network.querybody;

/**
 * Holds the forward memo, set only by the constructor.
 */
public class UpdateMemoRequest {

    private String memo;

    public UpdateMemoRequest(String memo) {
        this.memo = memo;
    }
}
