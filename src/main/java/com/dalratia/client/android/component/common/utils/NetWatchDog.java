package com.dalratia.client.android.component.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches connectivity between startWatch and stopWatch and tells the listener when the network
 * is lost, and when it is there again (isReconnect true only after a loss).
 */
public class NetWatchDog {

    private final Context mContext;
    private NetConnectedListener mListener;
    private boolean mDisconnected;
    private boolean mWatching;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                boolean isReconnect = mDisconnected;
                mDisconnected = false;
                if (mListener != null) {
                    mListener.onReNetConnected(isReconnect);
                }
            } else {
                mDisconnected = true;
                if (mListener != null) {
                    mListener.onNetUnConnected();
                }
            }
        }
    };

    public NetWatchDog(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setNetConnectedListener(NetConnectedListener listener) {
        mListener = listener;
    }

    public void startWatch() {
        if (mWatching) {
            return;
        }
        mWatching = true;
        mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void stopWatch() {
        if (!mWatching) {
            return;
        }
        mWatching = false;
        mContext.unregisterReceiver(mReceiver);
    }

    public interface NetConnectedListener {
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }
}
