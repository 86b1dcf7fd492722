/*
 * Starts the gallery-pick, camera and crop intents through startActivityForResult, so each answer
 * reaches the caller's onActivityResult under the request code it passed. It also decodes an image
 * URI into a Bitmap. Camera and crop write their image to a URI the caller supplies instead of
 * returning pixel data. The caller then reads that URI back, for instance with getBitmapFromUri,
 * once the result arrives.
 */
package com.solnera.aiwoxi.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.InputStream;

/**
 * 拍照、相册、裁剪
 */
public class PhotoUtils {

    /**
     * 打开相册
     */
    public static void openPic(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 拍照，照片写入 imageUri
     */
    public static void takePicture(Activity activity, Uri imageUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The flags let the camera app read and write imageUri when it is a content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 裁剪图片，结果写入 outUri
     */
    public static void cropImageUri(Activity activity, Uri inUri, Uri outUri, int aspectX, int aspectY,
                                    int width, int height, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        // outputX and outputY set the pixel size, so aspect 1:1 with 300 and 300 asks for a 300 by
        // 300 square.
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        // With return-data false the cropped image is not put in the result Intent; it exists only
        // at outUri.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        // 授权只作用于 data 和 ClipData：输出地址放进 ClipData，裁剪程序才能写入
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outUri));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 读取图片，失败时为 null
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // decodeStream returns null for data it cannot decode, so null can mean an unreadable
            // image as well as a caught exception.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            LogUtil.e("PhotoUtils", "getBitmapFromUri: " + e.getMessage());
            return null;
        }
    }
}
