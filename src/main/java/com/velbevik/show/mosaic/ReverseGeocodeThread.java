/*
 * Walks the fragment's GPS strings and reverse-geocodes each one to an administrative area name.
 * That name becomes the window title of the album at the same index. After each entry it sends
 * message what 1, with the index in arg1, so the handler can refresh that cell's title.
 */
package com.velbevik.show.mosaic;

import android.location.Address;
import android.os.Message;

import java.io.IOException;
import java.util.List;

class ReverseGeocodeThread extends Thread {

	final PuzzleAlbumFragment fragment;

	ReverseGeocodeThread(PuzzleAlbumFragment fragment, String name) {
		super(name);
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (!fragment.reverseGeocodeEnabled || fragment.geocoder == null
				|| fragment.gpsInfos == null || fragment.gpsInfos.isEmpty()) {
			return;
		}
		int size = fragment.gpsInfos.size();
		// The cancelled flag is checked before each entry, so a cancel stops the loop between two
		// lookups.
		for (int i = 0; i < size && !fragment.cancelled; ++i) {
			String info = fragment.gpsInfos.get(i);
			// Entries have the form latitude/longitude; for example, "59.9/10.7" gives latitude
			// 59.9 and longitude 10.7. Entries without a slash skip the lookup but still send a
			// title message.
			if ((info != null) && (info.contains("/"))) {
				String[] location = info.split("/");
				double latitude = Double.valueOf(location[0]).doubleValue();
				double longitude = Double.valueOf(location[1]).doubleValue();
				try {
					List<Address> list = fragment.geocoder.getFromLocation(
							latitude, longitude, 1);
					if ((list != null) && (!list.isEmpty())) {
						Address address = list.get(0);
						String windowTitle = address.getAdminArea();
						if (((fragment.albums != null) && (i < fragment.albums.size()))
								&& (fragment.albums.get(i) != null)) {
							fragment.albums.get(i).windowTitle = windowTitle;
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			Message message = fragment.handler.obtainMessage();
			message.what = 1;
			message.arg1 = i;
			fragment.handler.sendMessage(message);
		}
	}
	
}
