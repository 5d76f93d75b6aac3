/*
 * Gives a screen one TakePhoto that uses the screen as both its activity and its listener, and
 * routes the lifecycle into it. Saved state goes out and comes back in, and every activity result
 * is forwarded so TakePhoto can pick out its own. The three result callbacks are empty here, for
 * subclasses to override.
 */
package com.example.conponent_takephoto.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.example.conponent_takephoto.model.TResult;

/**
 * Base of the screens that take a photo: getTakePhoto() starts a pick or capture, the results come
 * back through takeSuccess / takeFail / takeCancel. Also gives its screens centred toasts.
 */
public class TakePhotoActivity extends AppCompatActivity implements TakePhoto.TakeResultListener {

    private TakePhoto takePhoto;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored right after super.onCreate, so a result arriving after recreation finds the
        // stored uris; the null bundle of a first start is ignored by TakePhoto.
        getTakePhoto().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on; TakePhoto ignores request codes that are not its own.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    public TakePhoto getTakePhoto() {
        // Created lazily, so onCreate, onSaveInstanceState and subclasses share one instance.
        if (takePhoto == null) {
            takePhoto = new TakePhoto(this, this);
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    protected void showSuccessToastCenter(String message) {
        centred(message);
    }

    protected void showErrorToastCenter(String message) {
        centred(message);
    }

    /** Shows the message as an error or success toast 200 ms later. */
    protected void showToastViewWithDelay(String message, boolean isFailedMsg) {
        // Posted to the main looper's handler, so the toast is shown on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (isFailedMsg) {
                showErrorToastCenter(message);
            } else {
                showSuccessToastCenter(message);
            }
        }, 200);
    }

    protected void showWarnToast(String message) {
        // Uses the application context, unlike the other toasts, which use this activity.
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void centred(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
