/*
 * Background thread that turns the AlbumActivity's GPS strings into region names and uses them as
 * folder titles. It reads the activity's geocoder, gpsInfos, folders, cancelled flag and handler,
 * and matches gpsInfos to folders by index. After each entry it sends message 1 with the index in
 * arg1, whether or not a name was found.
 */
package com.velbevik.show.photopicker;

import android.location.Address;
import android.os.Message;

import java.io.IOException;
import java.util.List;

/**
 * 根据GPS信息获取相应的地址
 */
class LocationResolveThread extends Thread {

    final AlbumActivity activity;

    LocationResolveThread(AlbumActivity activity, String name) {
        super(name);
        this.activity = activity;
    }

    @Override
    public void run() {
        // Nothing runs and no message is sent unless geocoding is on, a geocoder exists and there
        // is at least one GPS string.
        if (this.activity.geocodeEnabled && this.activity.geocoder != null && this.activity.gpsInfos != null && !this.activity.gpsInfos.isEmpty()) {
            int gpsCount = this.activity.gpsInfos.size();
            // The cancelled flag is checked again before each entry, so cancelling stops the loop
            // between lookups.
            for (int index = 0; index < gpsCount && !this.activity.cancelled; index++) {
                String gpsString = (String) this.activity.gpsInfos.get(index);
                if (gpsString != null && gpsString.contains("/")) {
                    // Entries have the form latitude/longitude; for "30.5/114.3" the two parts
                    // parse to 30.5 and 114.3.
                    String[] location = gpsString.split("/");
                    double latitude = Double.valueOf(location[0]);
                    double longtitude = Double.valueOf(location[1]);
                    try {
                        // Asks for one address; on a lookup failure the stack trace is printed and
                        // the folder keeps its current title.
                        List<Address> address = this.activity.geocoder.getFromLocation(latitude, longtitude, 1);
                        if (address != null && !address.isEmpty()) {
                            String adminArea = address.get(0).getAdminArea();
                            if (this.activity.folders != null && index < this.activity.folders.size() && this.activity.folders.get(index) != null) {
                                this.activity.folders.get(index).windowTitle = adminArea;//设置文件夹名称
                            }
                        }
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                    } catch (IllegalArgumentException illegalArgumentException) {
                        illegalArgumentException.printStackTrace();
                    }
                }
                Message msg = this.activity.handler.obtainMessage();
                msg.what = 1;
                msg.arg1 = index;
                this.activity.handler.sendMessage(msg);
            }
        }
    }
}
