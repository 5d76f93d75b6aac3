/*
 * Runs an image flow spread across activity results. A pick or capture call stores the output uri
 * and crop options and starts an intent; onActivityResult resumes by request code. The image then
 * goes to crop, which either hands it to the system crop screen (its result returns as
 * REQUEST_CROP) or crops it here into the output file. Both paths end in finish, which optionally
 * compresses and reports to the listener. onSaveInstanceState and onRestoreInstanceState carry the
 * shared uri and option fields across a recreated activity.
 */
package com.example.conponent_takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.example.conponent_takephoto.compress.CompressConfig;
import com.example.conponent_takephoto.model.CropOptions;
import com.example.conponent_takephoto.model.TImage;
import com.example.conponent_takephoto.model.TResult;
import com.example.conponent_takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a photo from the gallery or takes one with the camera (through intents), crops it to the
 * CropOptions into the output uri (with the system crop screen when asked for and available, else
 * here), turns it upright, compresses it by the CompressConfig and reports takeSuccess, takeFail or
 * takeCancel to its activity.
 */
public class TakePhoto {

    /**
     * Request codes that tell this class's results apart from the activity's other requests in
     * onActivityResult.
     */
    static final int REQUEST_PICK = 0x3501;
    static final int REQUEST_CAPTURE = 0x3502;
    static final int REQUEST_CROP = 0x3503;

    /** What the activity hears. */
    public interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }

    private final Activity activity;
    private final TakeResultListener listener;
    /**
     * Where the cropped image ends up; must be a file uri, since outputFile reads its path.
     */
    private Uri outputUri;
    /**
     * File uri of the camera's picture, kept to read it back after REQUEST_CAPTURE.
     */
    private Uri captureUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;
    private TakePhotoOptions takePhotoOptions;

    public TakePhoto(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setTakePhotoOptions(TakePhotoOptions options) {
        this.takePhotoOptions = options;
    }

    /** Compress each result by config; the result is written before takeSuccess, so no progress dialog is needed. */
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
    }

    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outputUri = outPutUri;
        this.cropOptions = options;
        Intent pick = new Intent(Intent.ACTION_PICK);
        pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (!start(pick, REQUEST_PICK)) {
            listener.takeFail(null, "没有找到可以选择图片的应用");
        }
    }

    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outputUri = outPutUri;
        this.cropOptions = options;
        // The capture file sits in the output file's directory, named by the current time in
        // milliseconds.
        File capture = new File(outputFile().getParentFile(), "capture_" + System.currentTimeMillis() + ".jpg");
        captureUri = Uri.fromFile(capture);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera gets a content uri when a FileProvider with authority package name +
        // ".fileprovider" covers the file, else a file uri; the grant flags let it write there.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareable(capture));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (!start(intent, REQUEST_CAPTURE)) {
            listener.takeFail(null, "没有找到可以拍照的应用");
        }
    }

    /**
     * Returns false only when no app takes the intent, so callers can report the failure through
     * takeFail.
     */
    private boolean start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private Uri shareable(File file) {
        try {
            return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            // getUriForFile throws IllegalArgumentException when no configured provider path
            // covers the file; the plain file uri is the fallback.
            return Uri.fromFile(file);
        }
    }

    /** Handles the results of the intents this class started; false for other requests. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK && requestCode != REQUEST_CAPTURE && requestCode != REQUEST_CROP) {
            return false;
        }
        // Any result other than OK for the three requests counts as cancelled, such as backing out
        // of the picker, camera or crop screen.
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return true;
        }
        if (requestCode == REQUEST_PICK) {
            Uri picked = data == null ? null : data.getData();
            if (picked == null) {
                listener.takeFail(null, "没有获取到图片");
                return true;
            }
            crop(picked);
        } else if (requestCode == REQUEST_CAPTURE) {
            // The picture is read from the stored capture path, not from the result intent, and
            // turned back into a readable uri.
            crop(shareable(new File(captureUri.getPath())));
        } else {
            // For REQUEST_CROP the crop screen wrote straight to outputUri, so only compression
            // and reporting remain.
            finish();
        }
        return true;
    }

    private void crop(Uri source) {
        // Null options also crop here, with no aspect or size change.
        boolean own = cropOptions == null || cropOptions.isWithOwnCrop();
        if (!own) {
            Intent crop = new Intent("com.android.camera.action.CROP");
            crop.setDataAndType(source, "image/*");
            crop.putExtra("crop", "true");
            // Aspect and size extras are sent only when both parts are positive.
            if (cropOptions.getAspectX() > 0 && cropOptions.getAspectY() > 0) {
                crop.putExtra("aspectX", cropOptions.getAspectX());
                crop.putExtra("aspectY", cropOptions.getAspectY());
            }
            if (cropOptions.getOutputX() > 0 && cropOptions.getOutputY() > 0) {
                crop.putExtra("outputX", cropOptions.getOutputX());
                crop.putExtra("outputY", cropOptions.getOutputY());
            }
            // The crop screen is asked to write the image to the EXTRA_OUTPUT uri rather than
            // return it in the result intent.
            crop.putExtra("return-data", false);
            crop.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            crop.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            crop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // If no app answers this crop action, or starting it fails, the flow falls through to
            // cropping here.
            if (crop.resolveActivity(activity.getPackageManager()) != null && start(crop, REQUEST_CROP)) {
                return;
            }
        }
        cropHere(source);
    }

    /** Crops the source to the aspect ratio around its centre, scales it to the output size and writes it to the output uri. */
    private void cropHere(Uri source) {
        try {
            Bitmap bitmap = decode(source);
            if (bitmap == null) {
                listener.takeFail(null, "图片读取失败");
                return;
            }
            // Made upright before the aspect crop, so the ratio applies to the picture as seen.
            if (takePhotoOptions == null || takePhotoOptions.isCorrectImage()) {
                bitmap = upright(source, bitmap);
            }
            if (cropOptions != null && cropOptions.getAspectX() > 0 && cropOptions.getAspectY() > 0) {
                bitmap = centerCrop(bitmap, cropOptions.getAspectX(), cropOptions.getAspectY());
            }
            if (cropOptions != null && cropOptions.getOutputX() > 0 && cropOptions.getOutputY() > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, cropOptions.getOutputX(), cropOptions.getOutputY(), true);
            }
            try (OutputStream out = new FileOutputStream(outputFile())) {
                // Written at top quality; any size reduction is left to compress.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            finish();
        } catch (IOException | RuntimeException e) {
            // Decode, bitmap and write failures of either kind end in takeFail, so the flow still
            // reports a result.
            listener.takeFail(null, "图片处理失败：" + e.getMessage());
        }
    }

    private Bitmap decode(Uri source) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so the full image is not decoded just to size
        // it.
        bounds.inJustDecodeBounds = true;
        try (InputStream in = activity.getContentResolver().openInputStream(source)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        int sample = 1;
        // Doubles the sample while one more halving would still leave the longest side at least
        // 2048. For a 6000-pixel side, 6000/2 = 3000 ≥ 2048 gives sample 2, then 6000/4 = 1500
        // stops, so the image decodes about 3000 pixels wide.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= 2048) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        // A second stream is opened because the first has been read to its end.
        try (InputStream in = activity.getContentResolver().openInputStream(source)) {
            return BitmapFactory.decodeStream(in, null, opts);
        }
    }

    private Bitmap upright(Uri source, Bitmap bitmap) {
        int degrees = 0;
        // EXIF is read from its own stream; if reading fails, the image is left as decoded.
        try (InputStream in = activity.getContentResolver().openInputStream(source)) {
            if (in != null) {
                int o = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // Only the three plain rotations are handled; any other orientation value,
                // mirrored ones included, means no turn.
                degrees = o == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                        : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                        : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            }
        } catch (IOException | RuntimeException e) {
            degrees = 0;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    private static Bitmap centerCrop(Bitmap src, int aspectX, int aspectY) {
        int w = src.getWidth();
        int h = src.getHeight();
        int cropW = w;
        // Tries the full width first, in long arithmetic so the product cannot overflow int. For
        // 4000×3000 at 1:1, cropH = 4000 > 3000, so the full height is used instead: cropW = 3000,
        // with the crop starting at x 500, y 0.
        int cropH = (int) ((long) w * aspectY / aspectX);
        if (cropH > h) {
            cropH = h;
            cropW = (int) ((long) h * aspectX / aspectY);
        }
        // Offsets centre the crop; max(1, …) keeps each side at least one pixel for extreme
        // ratios.
        return Bitmap.createBitmap(src, (w - cropW) / 2, (h - cropH) / 2, Math.max(1, cropW), Math.max(1, cropH));
    }

    /** The callers' output uris are file uris (UpdateImageUtils.getImageUri). */
    private File outputFile() {
        return new File(outputUri.getPath());
    }

    /** The cropped image is in place: compress it and report. */
    private void finish() {
        TImage image = new TImage();
        if (compressConfig != null) {
            try {
                // The path compress returns, either the overwritten output file or a copy beside
                // it, becomes the image's compress path.
                image.setCompressPath(compress(outputFile()));
            } catch (IOException | RuntimeException e) {
                // The failure carries the image built so far, which has no compress path set.
                listener.takeFail(TResult.of(image), "图片压缩失败：" + e.getMessage());
                return;
            }
        }
        listener.takeSuccess(TResult.of(image));
    }

    /** Shrinks the image to maxPixel on its longest side and lowers the JPEG quality until it fits maxSize. */
    private String compress(File source) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath());
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        int maxPixel = compressConfig.getMaxPixel();
        // Scales down only, keeping the ratio. Longest 4000 with maxPixel 1200 gives scale 0.3, so
        // 4000×3000 becomes 1200×900; a maxPixel of 0 or less turns scaling off.
        if (maxPixel > 0 && longest > maxPixel) {
            float scale = (float) maxPixel / longest;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        // Steps quality down by 10 from 90 and stops at 10 even if the result is still over
        // maxSize, so there are at most eight re-encodes.
        while (bytes.size() > compressConfig.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        // With reserveRaw the cropped file is kept and the result goes beside it as compress_ plus
        // its name; otherwise the cropped file is overwritten.
        File target = compressConfig.isReserveRaw() ? new File(source.getParentFile(), "compress_" + source.getName())
                : source;
        try (OutputStream out = new FileOutputStream(target)) {
            bytes.writeTo(out);
        }
        return target.getPath();
    }

    // ---- state across a recreated activity ----

    void onSaveInstanceState(Bundle out) {
        // Saved so a recreated activity can still finish a pick, capture or crop that was under
        // way when it was destroyed.
        out.putParcelable("takephoto_output", outputUri);
        out.putParcelable("takephoto_capture", captureUri);
        out.putSerializable("takephoto_crop", cropOptions);
        out.putSerializable("takephoto_compress", compressConfig);
        out.putSerializable("takephoto_options", takePhotoOptions);
    }

    void onRestoreInstanceState(Bundle in) {
        // Null on a fresh start, when there is nothing to restore.
        if (in == null) {
            return;
        }
        outputUri = in.getParcelable("takephoto_output");
        captureUri = in.getParcelable("takephoto_capture");
        cropOptions = (CropOptions) in.getSerializable("takephoto_crop");
        compressConfig = (CompressConfig) in.getSerializable("takephoto_compress");
        takePhotoOptions = (TakePhotoOptions) in.getSerializable("takephoto_options");
    }
}
