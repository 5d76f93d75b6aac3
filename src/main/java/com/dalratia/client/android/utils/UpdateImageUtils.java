/*
 * Starts gallery, camera and crop activities and builds the file paths and upload object names
 * used for images, plus camera and storage permission checks and TakePhoto configuration. The
 * static widthRatio and heightRatio fields are shared by startPhotoZoom, configCompress and
 * getCropOptions, so set them before those calls. The launch methods use request codes 600 (pick),
 * 601 (camera) and 602 (crop), so results come back to the caller's onActivityResult. A crop's
 * output location is kept in the static uriClipUri and returned to the caller.
 */
package com.dalratia.client.android.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.PermissionUtils;
import com.example.conponent_takephoto.app.TakePhoto;
import com.example.conponent_takephoto.compress.CompressConfig;
import com.example.conponent_takephoto.model.CropOptions;
import com.example.conponent_takephoto.model.TakePhotoOptions;
import com.dalratia.client.android.component.common.data.PermissionsProvider;
import com.dalratia.client.android.component.network.cache.UserCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class UpdateImageUtils {
    /**
     * The aspect ratio used for cropping. It also scales output size: each unit is 100 pixels.
     */
    public static int widthRatio = 1;
    public static int heightRatio = 1;
    /**
     * The maximum compressed image size in bytes (512000).
     */
    public static int maxSize = 500 * 1024;
    private static Uri uriClipUri;

    public static final String IMAGE_NAME = "ml_savephoto.jpg";

    public static void openSelectImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 600);
    }

    /**
     * On Android N and later, the camera writes through a FileProvider content URI, which is
     * returned. On older versions a file URI is put in the intent, but null is returned. Either
     * way the photo lands at IMAGE_NAME in external storage, the path getFilePath reports for
     * content URIs.
     */
    public static Uri openTakePhoto(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imgUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imgUri = FileProvider.getUriForFile(activity, "com.dalratia.client.android.fileprovider", new File(Environment.getExternalStorageDirectory(), IMAGE_NAME));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_NAME)));
        }
        activity.startActivityForResult(intent, 601);
        return imgUri;
    }

    /**
     * 剪切图片
     *
     */
    public static Uri startPhotoZoom(Activity activity, Uri uri, boolean isHigh) {
        // Returns the URI the crop result will be written to, which the caller reads once request
        // 602 completes.
        Log.e("uri=====", uri + "");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", widthRatio);
        intent.putExtra("aspectY", heightRatio);
        // outputX,outputY 是剪切的图片的宽高
        intent.putExtra("outputX", widthRatio * 100);
        intent.putExtra("outputY", heightRatio * 100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // When isHigh is true on N and later, the crop writes back over the input URI, so the
            // cropper gets read and write grants on it through the ClipData. Otherwise it writes
            // to clip.jpg at the external storage root.
            if (isHigh) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, uri));
                uriClipUri = uri;
            } else {
                uriClipUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/clip.jpg");

            }
        } else {
            uriClipUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/clip.jpg");

        }
        Log.e("uriClipUri=====", uriClipUri + "");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriClipUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        activity.startActivityForResult(intent, 602);
        return uriClipUri;
    }

    /**
     * Builds an upload key: covers become background/<uuid>_<millis>.jpg. Other images become
     * avatar/<userId>_<millis>.jpg, with a random UUID in place of the user id when none is
     * cached.
     */
    public static String getObjectName(boolean isCover) {
        String object;
        if (isCover) {
            object = "background/" +
                    (UUID.randomUUID()) +
                    "_" + System.currentTimeMillis() + ".jpg";
        } else {
            String userId = UserCache.getUserId();
            object = "avatar/" +
                    (TextUtils.isEmpty(userId) ? UUID.randomUUID().toString() : userId) +
                    "_" + System.currentTimeMillis() + ".jpg";
        }
        return object;
    }

    public static String getQrName() {
        return getObjectName("qr");
    }

    public static String getWxAppName() {
        return getObjectName("miniProg");
    }

    /**
     * Same pattern as the avatar name but under the given folder, for example
     * qr/<userId>_<millis>.jpg.
     */
    public static String getObjectName(String folder) {
        String userId = UserCache.getUserId();
        return folder + "/" +
                (TextUtils.isEmpty(userId) ? UUID.randomUUID().toString() : userId) +
                "_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * A content URI is assumed to be the camera output from openTakePhoto, so its path maps to
     * IMAGE_NAME. Other URIs return their own path, and null returns an empty string.
     */
    public static String getFilePath(Uri uri) {
        if (uri == null) {
            return "";
        }
        if ("content".equals(uri.getScheme())) {
            return Environment.getExternalStorageDirectory().getPath() + "/" + IMAGE_NAME;
        } else {
            return uri.getPath();
        }
    }


    /**
     * Re-encodes the image at uri as a quality-100 JPEG named by current millis under Pic on
     * external storage. Returns without compressing when the image cannot be decoded or the file
     * cannot be opened.
     */
    public void upDateFile(Context context, Uri uri) {
        FileOutputStream fOut = null;
        Bitmap bitmap = null;
        try {
            // Opening through the ContentResolver accepts both content and file URIs. A missing
            // source leaves bitmap null.
            bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        String path = Environment.getExternalStorageDirectory().getPath() + "/Pic";
        File file = new File(path);
        file.mkdirs();    // 创建文件夹
        String str = "." + "jpg";
        long dataTake = System.currentTimeMillis();
        // The new file is Pic/<millis>.jpg, so two calls in the same millisecond target the same
        // file.
        File fileNew = new File(file.toString() + "/" + dataTake + str);
        Log.e("fileNew", fileNew.getPath());
        try {
            fOut = new FileOutputStream(fileNew.getPath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (bitmap == null || fOut == null) {
            return;
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the current grant state. If it is false, a request has just been started and the
     * outcome arrives later through the callback, so false does not mean denied.
     */
    public static boolean checkPermission(PermissionUtils.SimpleCallback callback) {
        boolean granted = PermissionUtils.isGranted(PermissionsProvider.needPermissionsCamera);
        if (!granted) {
            //没有权限 去申请
            PermissionUtils.permission(PermissionsProvider.needPermissionsCamera)
                    .callback(callback)
                    .request();
        }
        return granted;
    }

    public static boolean checkDownloadPermission(PermissionUtils.SimpleCallback callback) {
        boolean granted = PermissionUtils.isGranted(PermissionsProvider.needPermissionsStorage);
        if (!granted) {
            //没有权限 去申请
            PermissionUtils.permission(PermissionsProvider.needPermissionsStorage)
                    .callback(callback)
                    .request();
        }
        return granted;
    }

    public static void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(false);
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    public static void configCompress(TakePhoto takePhoto) {
        CompressConfig config = new CompressConfig.Builder().setMaxSize(maxSize)
                .setMaxPixel(widthRatio >= heightRatio ? widthRatio * 100 : heightRatio * 100)
                .enableReserveRaw(true)
                .create();

        takePhoto.onEnableCompress(config, false);
    }

    public static CropOptions getCropOptions(boolean needCrop) {
        CropOptions.Builder builder = new CropOptions.Builder();
        // Aspect and output size are set only when cropping is wanted. Output uses the same
        // ratio-times-100 rule as startPhotoZoom.
        if (needCrop) {
            builder.setAspectX(widthRatio).setAspectY(heightRatio);
            builder.setOutputX(widthRatio * 100).setOutputY(heightRatio * 100);
        }
        builder.setWithOwnCrop(false);
        return builder.create();
    }


    /**
     * Each call names a new file under temp by current millis, creating the folder if needed. The
     * URI uses the file scheme.
     */
    public static Uri getImageUri() {
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        return Uri.fromFile(file);
    }
}
