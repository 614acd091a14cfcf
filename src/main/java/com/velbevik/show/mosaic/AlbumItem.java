/*
 * Describes one entry in an album list: a type code, its position, bucket id, title, an optional
 * image list and a selected index. sendBundle packs these into a Bundle for the album listener,
 * turning the type into a media-type flag and a location type. getOverlayIcon maps the same type
 * code to a drawable. setImageList resets the selection, so call setSelectedIndex after it.
 */
package com.velbevik.show.mosaic;

import android.os.Bundle;

import com.velbevik.show.R;
import com.velbevik.show.photopicker.IImageList;

class AlbumItem {

	public static final int TYPE_NONE = -1;

	public static final int TYPE_CAMERA = 0;

	public static final int TYPE_VIDEO = 1;

	public static final int TYPE_IMAGE = 2;

	public static final int TYPE_MIXED = 3;

	public static final int TYPE_GIF = 4;

	public static final int TYPE_SPECIAL_1 = 5;

	public static final int TYPE_LOCATION_1 = 6;

	public static final int TYPE_LOCATION_2 = 7;

	public static final int TYPE_SPECIAL_2 = 8;

	public final int type;

	public final int position;

	public final String bucketId;

	private IImageList imageList;

	public String windowTitle;
	
	private int selectedIndex;
	
	private boolean fromWriteArticle;

	public AlbumItem(int type, int position, String bucketId,
                     String windowTitle, boolean isFromWriteActicle) {
		this.type = type;
		this.position = position;
		this.bucketId = bucketId;
		this.windowTitle = windowTitle;
		// -1 means no item is selected yet.
		selectedIndex = -1;
		fromWriteArticle = isFromWriteActicle;
	}

	public void setImageList(IImageList list) {
		imageList = list;
		// An index chosen in the old list has no meaning in the new one, so the selection goes
		// back to -1.
		selectedIndex = -1;
	}

	public IImageList getImageList() {
		return imageList;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public boolean hasVideo() {
		// Only the VIDEO and MIXED types contain video.
		return type == TYPE_VIDEO || type == TYPE_MIXED;
	}

	/**
	 * Does nothing when the listener is null; otherwise packs the album description into a Bundle
	 * for onAlbumSelected.
	 */
	public void sendBundle(PuzzleAlbumFragment.OnPuzzleAlbumListener listener) {
		if (listener != null) {
			Bundle data = new Bundle();
			data.putString("windowTitle", windowTitle);
			data.putInt("mediaTypes", getMediaTypes());
			// Only the two location types send a nonzero location_type (1 or 2); every other type,
			// TYPE_NONE included, sends 0.
			if (type == TYPE_LOCATION_1) {
				data.putInt("location_type", 1);
			} else if (type == TYPE_LOCATION_2){
				data.putInt("location_type", 2);
			} else {
				data.putInt("location_type", 0);
			}
			data.putString("bucketId", bucketId);
			// The key is added only when the flag is true, so a receiver must treat its absence as
			// false.
			if (fromWriteArticle) {
				data.putBoolean("extra_is_from_writeacticle", true);
			}
			listener.onAlbumSelected(data);
		}
	}

	public int getMediaTypes() {
		return mediaTypesFor(type);
	}

	// media type flags stored under "mediaTypes": 4 for video albums, 1 otherwise
	public static int mediaTypesFor(int type) {
		switch (type) {
		case TYPE_VIDEO:
		case TYPE_MIXED:
			return 4;
		default:
			return 1;
		}
	}

	public int getOverlayIcon() {
		// Camera and image albums share the camera overlay, and GIF, video and mixed albums share
		// the video overlay. Any other code, such as TYPE_NONE or a location type, gets the folder
		// overlay.
		switch (type) {
		case TYPE_IMAGE:
		case TYPE_CAMERA:
			return R.drawable.ic_overlay_camera;
		case TYPE_GIF:
		case TYPE_VIDEO:
		case TYPE_MIXED:
			return R.drawable.ic_overlay_video;
		default:
			return R.drawable.ic_overlay_folder;
		}
	};
}
