// Stand-in for com.blankj.utilcode.util.PermissionUtils (AndroidUtilCode 1.2x API): checks runtime
// permissions and requests the missing ones from the top activity through a headless fragment.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils {

    private static final String FRAGMENT_TAG = "blankj_permission_request";

    private final String[] mPermissions;
    private SimpleCallback mCallback;

    private PermissionUtils(String... permissions) {
        // The strings are used as given, where AndroidUtilCode's permission() expands
        // permission-group constants into their permissions and keeps only those declared in the
        // manifest.
        mPermissions = permissions == null ? new String[0] : permissions;
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public static boolean isGranted(String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(Utils.getApp(), p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public PermissionUtils callback(SimpleCallback callback) {
        mCallback = callback;
        return this;
    }

    /** Calls onGranted when every permission is held (after asking for the missing ones), else onDenied. */
    public void request() {
        List<String> missing = new ArrayList<>();
        for (String p : mPermissions) {
            if (!isGranted(p)) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            if (mCallback != null) {
                mCallback.onGranted();
            }
            return;
        }
        Activity top = Utils.getTopActivity();
        // Without a FragmentActivity on top, or once its fragment state is saved, this stub
        // reports onDenied without asking, while AndroidUtilCode asks through its own transparent
        // activity and so needs no particular top activity.
        if (!(top instanceof FragmentActivity) || ((FragmentActivity) top).getSupportFragmentManager().isStateSaved()) {
            if (mCallback != null) {
                mCallback.onDenied();
            }
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.owner = this;
        fragment.permissions = missing.toArray(new String[0]);
        ((FragmentActivity) top).getSupportFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG).commitNow();
    }

    private void onResult() {
        if (mCallback == null) {
            return;
        }
        if (isGranted(mPermissions)) {
            mCallback.onGranted();
        } else {
            mCallback.onDenied();
        }
    }

    /** Asks for the permissions once it is attached and reports the answer to its owner. */
    public static class RequestFragment extends Fragment {
        PermissionUtils owner;
        String[] permissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (owner == null) {
                // recreated by the system without its request: nothing to ask
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
            PermissionUtils o = owner;
            owner = null;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (o != null) {
                o.onResult();
            }
        }
    }

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }
}
