package com.arcsoft.camera.systemmgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MediaIntentUtils {
    
    public static final int REQUEST_CROP = 1;
    public static final int REQUEST_PICK_IMAGE = 2;
    public static final String CROP_TEMP_FILE = "crop-temp";

    private static final String TAG = "MediaIntentUtils";
    
    /**
     * The boolean extras are tested in this order and the first true one wins; the action is read
     * only when none is set. Both still-camera and video-camera actions leave the flags at 0.
     */
    public static int getCaptureFlags(Activity activity) {
        int captureFlags = 0;
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                if (intent.getBooleanExtra("is_from_gallery", false)) {
                    captureFlags = 16384;
                } else if (intent.getBooleanExtra("is_from_college", false)) {
                    captureFlags = 32768;
                } else if (intent.getBooleanExtra("extra_is_from_writeacticle", false)) {
                    captureFlags = 5632;
                } else if (intent.getBooleanExtra("extra_is_from_addmakeup", false)) {
                    captureFlags = 12800;
                } else if (intent.getBooleanExtra("extra_is_from_trymakeup", false)) {
                    captureFlags = 12801;
                } else if (intent.getBooleanExtra("extra_is_from_tryhair", false)) {
                    captureFlags = 12802;
                } else if (intent.getBooleanExtra("extra_is_from_promotion_try", false)) {
                    captureFlags = 12802;
                }else{
                    String action = intent.getAction();
                    if (action != null) {
                        if(MediaStore.ACTION_IMAGE_CAPTURE.equals(action)){
                            LogUtils.log(LogUtils.LEVEL_DEBUG, TAG + "ACTION_IMAGE_CAPTURE enter!");
                            captureFlags = 4098;
                        }else if(MediaStore.ACTION_VIDEO_CAPTURE.equals(action)){
                            LogUtils.log(LogUtils.LEVEL_DEBUG, TAG + "onCreate : ACTION_VIDEO_CAPTURE enter!");
                            captureFlags = 8193;
                        }else if(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA.equals(action)){
                            LogUtils.log(LogUtils.LEVEL_DEBUG, TAG + "INTENT_ACTION_STILL_IMAGE_CAMERA enter!");
                        }else if(MediaStore.INTENT_ACTION_VIDEO_CAMERA.equals(action)){
                            LogUtils.log(LogUtils.LEVEL_DEBUG, TAG + "INTENT_ACTION_VIDEO_CAMERA enter!");
                        }
                    }
                }
            }
        }
        
        return captureFlags;
    }

    public static final Uri getOutputUri(Context context) {
        // The context must be an Activity or this cast throws.
        Bundle myExtras = ((Activity) context).getIntent().getExtras();
        Uri outputUri = null;
        if (myExtras != null) {
            outputUri = (Uri) myExtras.getParcelable(MediaStore.EXTRA_OUTPUT);
        }
        return outputUri;
    }

    public static final void startCropActivity(Context context, byte[] data) {
        Activity activity = ((Activity) context);
        Bundle myExtras = activity.getIntent().getExtras();
        // Both reads tolerate an intent without extras.
        Uri outputUri = myExtras != null ? (Uri) myExtras.getParcelable(MediaStore.EXTRA_OUTPUT) : null;
        String cropString = myExtras != null ? myExtras.getString("crop") : null;
        
        FileOutputStream out = null;
        Uri tempUri = null;
        
        try {
            File tempFile = context.getFileStreamPath(CROP_TEMP_FILE);
            // Removes any stale copy before the new bytes are written.
            tempFile.delete();
            out = context.openFileOutput(CROP_TEMP_FILE, Context.MODE_PRIVATE);
            out.write(data);
            out.close();
            tempUri = Uri.fromFile(tempFile);
        } catch (FileNotFoundException e) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
            return;
        } catch (IOException e) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
            return;
        } finally {
            // The stream may already be closed here; closeQuietly swallows a second close.
            closeQuietly(out);
        }
        
        Bundle newExtras = new Bundle();
        if ("circle".equals(cropString)) {
            newExtras.putString("circleCrop", "true");
        }
        if (outputUri != null) {
            newExtras.putParcelable(MediaStore.EXTRA_OUTPUT, outputUri);
        } else {
            // Without an output uri the crop result is requested inline as data.
            newExtras.putBoolean("return-data", true);
        }
        Intent cropIntent = new Intent("com.android.camera.action.CROP");

        cropIntent.setData(tempUri);
        cropIntent.putExtras(newExtras);
        activity.startActivityForResult(cropIntent, REQUEST_CROP);
    }

    /**
     * Writes the given byte array to the requested output uri, or returns it
     * to the caller as a bitmap when no output uri was given.
     * Closes the current {@link Activity}.
     *
     * @param context the context
     * @param data the data
     */
    public static final void returnImageData(Context context, byte[] data) {
        Uri outputUri = getOutputUri(context);
        Activity activity = (Activity) context;
        if (outputUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = context.getContentResolver().openOutputStream(
                        outputUri);
                outputStream.write(data);
                outputStream.close();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } catch (IOException ex) {
                // The caller gets no image: the capture is cancelled and the camera closes.
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            } finally {
                closeQuietly(outputStream);
            }
        } else {
            int orientation = BitmapUtils.getJpegOrientation(data);
            // With no output uri the image is decoded down to a small bitmap, rotated by its JPEG
            // orientation and returned inline as an extra.
            final int maxImageSize = 50 * 1024;
            Bitmap bitmap = BitmapUtils.decodeSampled(data, maxImageSize);
            bitmap = BitmapUtils.rotateBitmap(bitmap, orientation);
            activity.setResult(Activity.RESULT_OK,
                    new Intent("inline-data").putExtra("data", bitmap));
            activity.finish();
        }
    }

    public static final void returnUri(Context context, Uri fileUri) {
        Uri outputUri = getOutputUri(context);
        Activity activity = (Activity) context;
        Intent intent = new Intent();
        if (outputUri != null) {
            intent.setData(outputUri);
        } else {
            // The uri requested by the caller takes precedence over the file uri.
            intent.setData(fileUri);
        }
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * The context and waterlevel parameters are not read.
     */
    public static final Intent createShareIntent(Context context, Uri uri, boolean video, int waterlevel) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        if (video) {
            intent.setType("video/*");
        } else {
            intent.setType("image/*");
        }
        return intent;
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable t) {
            // do nothing
        }
    }

}
