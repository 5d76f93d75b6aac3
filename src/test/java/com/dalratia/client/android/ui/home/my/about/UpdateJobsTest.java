/*
 * Robolectric tests of the update check: the version shown on About, a manual check from About and
 * a silent check when home starts. Setup marks the app as agreed and signed in and gives its
 * package the release certificate, which `anotherSignatureIsRefused` replaces before opening
 * About. `serverVersion` rewrites the version code of the backend's first version record, and
 * `checkUpdate` taps the row holding the check label. Outcomes are read from the update dialog,
 * the downloaded APK, toasts and the next started intent.
 */
package com.dalratia.client.android.ui.home.my.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.dalratia.client.android.AppTestBase;
import com.dalratia.client.android.R;
import com.dalratia.client.android.ui.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * J4 the version on the About screen; L1 the update check from About (a newer version with the
 * app's signature downloads and installs, the same version or another signature says so); L2 the
 * silent check when the home screen starts.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest extends AppTestBase {

    /** The certificate whose MD5 the stand-in's version record carries. */
    private static final byte[] RELEASE_CERT = "dalratia release certificate".getBytes(StandardCharsets.US_ASCII);

    @Before
    public void signedApp() {
        agreed();
        signedIn("u1001");
        // The signature is set before any screen opens, since the check compares it with the
        // backend's version record.
        sign(RELEASE_CERT);
    }

    private static void sign(byte[] cert) {
        // Robolectric's mutable package info lets the test replace the installed package's
        // signatures in place.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.signatures = new Signature[]{new Signature(cert)};
    }

    private void serverVersion(int versionCode) {
        synchronized (backend.state()) {
            // Only the first version record is changed, under the backend's lock.
            backend.state().array("versions").get(0).getAsJsonObject().addProperty("versionCode", versionCode);
        }
    }

    private static void checkUpdate(Activity about) {
        // the row around the label carries android:onClick
        ((View) withText(about.getWindow().getDecorView(), "检查更新").getParent()).performClick();
    }

    private static Dialog waitForVersionDialog() {
        // Waits for a dialog that is showing and holds the update commit button, so an unrelated
        // latest dialog does not pass.
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.versionchecklib_version_dialog_commit) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aboutShowsTheVersionAndInstallsANewerOne() {
        Activity about = open(AboutActivity.class, new Intent()).get();
        assertEquals("Version1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        checkUpdate(about);
        // not forced: the APK comes down first, then the dialog asks
        Dialog dialog = waitForVersionDialog();
        File apk = new File(Environment.getExternalStorageDirectory(), "秘邻/download/apks/秘邻.apk");
        // The full 64 KiB file is on disk by the time the dialog shows.
        assertEquals(64 * 1024, apk.length());
        dialog.findViewById(R.id.versionchecklib_version_dialog_commit).performClick();

        // Committing starts a view intent with the APK MIME type, the platform's install request.
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void theSameVersionSaysItIsTheNewest() {
        // With the backend's version code set to 1, the check ends with the is_newversion toast.
        serverVersion(1);
        Activity about = open(AboutActivity.class, new Intent()).get();

        checkUpdate(about);

        String newest = about.getString(R.string.is_newversion);
        waitFor("the newest-version toast", () -> ShadowToast.getLatestToast() != null
                && newest.equals(latestToast()));
    }

    @Test
    public void anotherSignatureIsRefused() {
        // Re-signs the package with another certificate before About opens, so the check meets a
        // mismatch.
        sign("someone else's certificate".getBytes(StandardCharsets.US_ASCII));
        Activity about = open(AboutActivity.class, new Intent()).get();

        checkUpdate(about);

        String refused = about.getString(R.string.apk_sign_diff);
        waitFor("the signature toast", () -> ShadowToast.getLatestToast() != null
                && refused.equals(latestToast()));
        // The refusal starts no activity, so no install is requested.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void homeChecksSilentlyAndOffersTheUpdate() {
        // Only opening home is needed; the check there runs without any tap.
        open(HomeActivity.class, new Intent());

        Dialog dialog = waitForVersionDialog();
        assertTrue(dialog.isShowing());
    }
}
