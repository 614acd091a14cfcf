/*
 * Describes one album folder in the picker: a fixed type, sort order and bucket ID, plus a mutable
 * title, the folder's image list and a selected index. The type decides three derived values: the
 * media type passed on (video or image), the overlay icon, and whether the folder is advanced,
 * which decides if its bucket ID is sent along. startPicker builds an intent for PhotoActivity
 * from the launching activity's own extras and this folder's data, then starts it for a result.
 * Setting a new image list clears the selection, so set the list before choosing an index.
 */
package com.velbevik.show.photopicker;

import android.app.Activity;
import android.content.Intent;

import com.velbevik.show.R;

/**
 * 用于表示相册的文件夹
 */
class AlbumFolderInfo {

    /**
     * Folder type codes; isAdvanced treats every code from TYPE_CAMERA_ALT (2) upward as advanced,
     * so a new code must be placed with that cutoff in mind.
     */
    public static final int TYPE_NONE = -1;
    public static final int TYPE_CAMERA = 0;//相机
    public static final int TYPE_VIDEO = 1;//视频
    public static final int TYPE_CAMERA_ALT = 2;
    public static final int TYPE_VIDEO_ALT = 3;
    public static final int TYPE_VIDEO_EXTRA = 4;
    public static final int TYPE_IMAGE_EXTRA = 5;
    public static final int TYPE_FOLDER_MAIN = 6;
    public static final int TYPE_FOLDER_SECONDARY = 7;
    public static final int TYPE_OTHER = 8;
    public final int type;//相册类型
    public final int sortOrder;
    public final String bucketId;//相册ID
    public String windowTitle;
    private IImageList imageList;
    /**
     * -1 means nothing is selected; the constructor and setImageList both restore it.
     */
    private int selectedIndex;

    /**
     * 构造方法
     *
     * @param type        相册类型
     * @param sortOrder   顺序
     * @param bucketId    相册ID
     * @param windowTitle 控件的标题
     */
    public AlbumFolderInfo(int type, int sortOrder, String bucketId, String windowTitle) {
        this.type = type;
        this.sortOrder = sortOrder;
        this.bucketId = bucketId;
        this.windowTitle = windowTitle;
        this.selectedIndex = -1;
    }

    /**
     * 设置相册的图片列表
     */
    public void setImageList(IImageList imageList) {
        this.imageList = imageList;
        // An index into the old list means nothing for the new one, so the selection goes back to
        // -1.
        selectedIndex = -1;
    }

    /**
     * 获取相册的图片列表
     *
     * @return imageList
     */
    public IImageList getImageList() {
        return this.imageList;
    }

    /**
     * 设置选择的index
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    /**
     * 获取选择的index
     */
    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * 是否是进阶文件夹
     *
     * @return true标识进阶
     */
    public boolean isAdvanced() {
        // True for types 2 through 8, false for TYPE_NONE, TYPE_CAMERA and TYPE_VIDEO.
        return this.type >= TYPE_CAMERA_ALT;
    }

    /**
     * 启动图片选择
     *
     * @param activity 启动的Activity
     */
    public void startPicker(Activity activity) {

        Intent intent = new Intent(activity, PhotoActivity.class);
        // Each caller flag and parameter is copied from the launching activity's intent with a
        // neutral default, so PhotoActivity sees the same entry context.
        intent.putExtra("is_from_camera", activity.getIntent().getBooleanExtra("is_from_camera", false));
        intent.putExtra("is_from_puzzle", activity.getIntent().getBooleanExtra("is_from_puzzle", false));
        intent.putExtra("is_from_college", activity.getIntent().getBooleanExtra("is_from_college", false));
        intent.putExtra("extra_is_from_addmakeup", activity.getIntent().getBooleanExtra("extra_is_from_addmakeup", false));
        intent.putExtra("extra_is_from_trymakeup", activity.getIntent().getBooleanExtra("extra_is_from_trymakeup", false));
        intent.putExtra("extra_trymakeup_filename", activity.getIntent().getStringExtra("extra_trymakeup_filename"));
        intent.putExtra("extra_college_mid", activity.getIntent().getStringExtra("extra_college_mid"));
        intent.putExtra("college_cid", activity.getIntent().getStringExtra("college_cid"));
        intent.putExtra("extra_college_gid", activity.getIntent().getIntExtra("extra_college_gid", 0));
        intent.putExtra("extra_is_from_tryhair", activity.getIntent().getBooleanExtra("extra_is_from_tryhair", false));
        intent.putExtra("extra_hair_template_id", activity.getIntent().getIntExtra("extra_hair_template_id", -1));
        intent.putExtra("extra_hair_template_color_index", activity.getIntent().getIntExtra("extra_hair_template_color_index", -1));
        intent.putExtra("windowTitle", this.windowTitle);
        intent.putExtra("mediaTypes", getMediaTypes());

        // location_type is 1 for the main folder, 2 for the secondary folder and 0 for every other
        // type.
        if (type == TYPE_FOLDER_MAIN) {
            intent.putExtra("location_type", 1);
        } else if (type == TYPE_FOLDER_SECONDARY) {
            intent.putExtra("location_type", 2);
        } else {
            intent.putExtra("location_type", 0);
        }

        // Only advanced folders pass a bucketId; the basic camera and video folders go without
        // one.
        if (this.isAdvanced()) {
            "meizhuangxiu-sample".equals(this.bucketId);
            intent.putExtra("bucketId", this.bucketId);
        }
        // The puzzle flag is checked before the write-article flag; either one starts
        // PhotoActivity with request code 265, and every other case uses 259.
        if (activity.getIntent().getBooleanExtra("is_from_puzzle", false)) {
            intent.putExtra("is_from_puzzle", true);
            activity.startActivityForResult(intent, 265);//选择图片
        } else {
            if (activity.getIntent().getBooleanExtra("extra_is_from_writeacticle", false)) {
                intent.putExtra("extra_is_from_writeacticle", true);
                activity.startActivityForResult(intent, 265);//选择图片
            } else {
                activity.startActivityForResult(intent, 259);//选择图片
            }
        }
    }

    /**
     * 获取支持的媒体类型
     *
     * @return 获取支持的媒体类型
     */
    public int getMediaTypes() {
        return toMediaType(this.type);
    }

    /**
     * 装换媒体类型
     *
     * @param folderType 文件夹类型
     * @return 指定的类型
     */
    public static int toMediaType(int folderType) {
        // Only TYPE_VIDEO and TYPE_VIDEO_ALT map to 4; every other type, including
        // TYPE_VIDEO_EXTRA, falls back to 1. For example, toMediaType(3) returns 4 and
        // toMediaType(4) returns 1.
        int mediaType = 1;
        switch (folderType) {
            case TYPE_VIDEO:
                mediaType = 4;
                break;
            case TYPE_VIDEO_ALT:
                mediaType = 4;
                break;
        }
        return mediaType;
    }

    /**
     * 浮层图标
     *
     * @return 获取浮层图标
     */
    public int getOverlayIconRes() {
        int overlay;
        // Camera types get the camera overlay and all three video types the video overlay; folder,
        // other and unknown types get the folder overlay.
        switch (type) {
            case TYPE_CAMERA:
            case TYPE_CAMERA_ALT:
                overlay = R.drawable.ic_overlay_camera;
                break;
            case TYPE_VIDEO:
            case TYPE_VIDEO_ALT:
            case TYPE_VIDEO_EXTRA:
                overlay = R.drawable.ic_overlay_video;
                break;
            default:
                overlay = R.drawable.ic_overlay_folder;
                break;
        }
        return overlay;
    }
}
