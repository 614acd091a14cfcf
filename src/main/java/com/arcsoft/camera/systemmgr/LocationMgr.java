/*
 * Tracks position through two ProviderLocationListener objects, one for GPS and one for the
 * network provider. It reports to the IBase callback: event 38 with an MLocationInfo for each fix,
 * 33 and 34 on start and stop, and 35 to 37 for provider status. initialize must run before
 * startUpdates, which does nothing while locationManager is null. A fix that moves far enough
 * starts a ReverseGeocodeThread to look up "Country, City". lastAddress caches that string for
 * later small moves. lookupThread, shared between callbacks and that thread, allows one lookup at
 * a time.
 */
package com.arcsoft.camera.systemmgr;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.provider.Settings;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationMgr {
	private static final String TAG = "LocationMgr";
	private IBase callback = null;
	private int lastStatusEvent = 0;

	private class ProviderLocationListener implements LocationListener {
		/**
		 * A change of at least 0.3 degrees in latitude or longitude counts as a new place and
		 * triggers a fresh address lookup.
		 */
		static final double MIN_CHANGE_DEGREES = 0.3;
		MLocationInfo info = null;
		Location lastLocation = null;
		boolean hasFix = false;

		public ProviderLocationListener(String p) {
			provider = p;
			lastLocation = new Location(provider);
			info = new MLocationInfo();
			info.flags = 0;
		}

		/**
		 * The first fix is compared with new Location(provider), whose coordinates are 0, so it is
		 * significant unless it lies within 0.3 degrees of 0,0. Latitude is checked first, and
		 * longitude only when latitude moved less than that.
		 */
		private boolean isSignificantChange(Location location) {
			boolean signif = false;
			if (Math.abs(lastLocation.getLatitude() - location.getLatitude()) >= MIN_CHANGE_DEGREES) {
				signif = true;
				LogUtils.log(3, "getLocationInformation: latitude changed");
			} else if (Math.abs(lastLocation.getLongitude() - location.getLongitude()) >= MIN_CHANGE_DEGREES) {
				signif = true;
				LogUtils.log(3, "getLocationInformation: longitude changed");
			}
			return signif;
		}

		@Override
		public void onLocationChanged(Location location) {
			// update location information
			if (location == null)
				return;
			// Significance must be measured before lastLocation is overwritten with the new fix.
			boolean significant = isSignificantChange(location);
			lastLocation.set(location);
			hasFix = true;
			fillLocation(info, lastLocation);
			// For a small move with a known address, the cached area is reused and 0x10 is added
			// after fillLocation reset the flags. The fix is then notified at once. Otherwise a
			// lookup thread starts and notifies when it finishes. If a lookup is already running,
			// this fix is neither looked up nor notified, though getCurrentLocation still sees it.
			if (!significant && lastAddress != null) {
				info.area = lastAddress;
				info.flags |= 0x10;
			}
			if (!significant && lastAddress != null) {
				notifyLocation(info);
			} else if (lookupThread == null) {
				lookupThread = new ReverseGeocodeThread(info);
				lookupThread.start();
			}
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
			// Clearing hasFix makes getInfo return null, so getCurrentLocation skips this
			// provider.
			hasFix = false;
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			LogUtils.log(4, "LocationMgr onStatusChanged " + status + " <---");

			// An unrecognised status leaves lastStatusEvent unchanged, so the previous code, or 0
			// before any status, is sent again.
			switch (status) {
			case LocationProvider.OUT_OF_SERVICE:
				lastStatusEvent = 36;
				hasFix = false;
				break;
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				lastStatusEvent = 37;
				hasFix = false;
				break;
			case LocationProvider.AVAILABLE:
				lastStatusEvent = 35;
				break;
			default:
				break;
			}
			if (callback != null) {
				callback.handleEvent(lastStatusEvent, null);
			}
			LogUtils.log(4, "LocationMgr onStatusChanged " + status + " >---");
		}

		public MLocationInfo getInfo() {
			return hasFix ? info : null;
		}
	}

	class ReverseGeocodeThread extends Thread {
		private MLocationInfo info = null;

		public ReverseGeocodeThread(MLocationInfo i) {
			info = i;
		}

		@Override
		public void run() {
			if (info == null) {
				LogUtils.log(1, "getLocationInformation: mInfo == null");
				return;
			}
			boolean found = false;
			// look up country name and city name
			StringBuffer buffer = new StringBuffer("");
			try {
				LogUtils.log(3, "getLocationInformation:  mInfo.latitude: " + info.latitude + " mInfo.longitude: "
						+ info.longitude);

				// Runs on this thread and asks for at most one address. An area is stored only
				// when both country and locality are present, so a country alone is discarded.
				List<Address> addrs = geocoder.getFromLocation(info.latitude, info.longitude, 1);
				if (addrs != null && !addrs.isEmpty()) {
					Address addr = addrs.get(0);
					if (addr != null) {
						String country = addr.getCountryName();

						if (country != null) {
							String city = null;
							buffer.append(country);
							city = addr.getLocality();
							if (city != null) {
								buffer.append(", ").append(city);
								found = true;
							}
						}
					}
				}
			} catch (IOException ioe) {
				LogUtils.log(1, "getLocationInformation: IOException");
			}

			// --- Put a final version of country and city into provider
			//
			if (found) {
				info.area = buffer.toString();
				info.flags |= 0x10;
				lastAddress = info.area;
				LogUtils.log(3, "getLocationInformation: " + lastAddress);
			}

			// ---- send out new information
			//
			notifyLocation(info);
			lookupThread = null;
		}
	}

	private Geocoder geocoder = null;
	private LocationManager locationManager = null;
	private boolean initialized = false;
	private boolean updatesRequested = false;
	private String provider = null;
	private String lastAddress = null;
	private MLocationInfo locationInfo = null;
	private ReverseGeocodeThread lookupThread = null;
	/**
	 * Index 0 is GPS and index 1 is network. requestProviderUpdates registers by index, and
	 * getCurrentLocation checks in this order, so a GPS fix wins.
	 */
	private ProviderLocationListener providerListeners[] = { new ProviderLocationListener(LocationManager.GPS_PROVIDER),
			new ProviderLocationListener(LocationManager.NETWORK_PROVIDER) };

	public LocationMgr(IBase cb) {
		callback = cb;
		locationInfo = new MLocationInfo();
		locationInfo.flags = 0;
	}

	/**
	 * The Geocoder uses the application context. release only clears the flag, so the objects
	 * obtained here are reused after a later initialize.
	 */
	public void initialize(Context context) {
		if (!initialized) {
			initialized = true;
			if (locationManager == null) {
				locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			}
			if (geocoder == null) {
				geocoder = new Geocoder(context.getApplicationContext(), Locale.getDefault());
			}
		}
	}

	public void release(Context context) {
		if (initialized) {
			initialized = false;
		}
	}

	public void startUpdates() {
		if (!updatesRequested && locationManager != null) {
			if (callback != null) {
				callback.handleEvent(33, null);
			}
			requestProviderUpdates();
			updatesRequested = true;
		}
	}

	public void stopUpdates() {
		if (updatesRequested && locationManager != null) {
			if (callback != null) {
				callback.handleEvent(34, null);
			}
			removeProviderUpdates();
			updatesRequested = false;
		}
	}

	public int getCurrentGpsStatus() {
		return -1;
	}

	public MLocationInfo getCurrentLocation() {
		if (!updatesRequested) {
			return null;
		}

		/* use the first provider that has a fix */
		locationInfo.flags = 0;

		for (int i = 0; i < providerListeners.length; ++i) {
			MLocationInfo info = providerListeners[i].getInfo();
			if (info != null) {
				MLocationInfo.copyFrom(locationInfo, info);
				return locationInfo;
			}
		}

		// We don't find GPS/Network data. We use the lastKnownLocation.
		if (locationManager != null) {
			// provider holds the network provider name, because each listener constructor writes
			// it and the network listener is built last.
			Location loc = locationManager.getLastKnownLocation(provider);
			fillLocation(locationInfo, loc);
		}

		return locationInfo;
	}

	private void requestProviderUpdates() {
		if (locationManager != null) {
			try {
				// Updates arrive at most every 60000 ms and only after a 100 m move. Each provider
				// has its own try block, so a failure for one does not stop registration of the
				// other.
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 100.0f,
						providerListeners[1]);
			} catch (SecurityException se) {
				LogUtils.log(1, "LocationMgrrequest listen Network location failed");
			} catch (IllegalArgumentException ae) {
				LogUtils.log(1, "LocationMgrprovider does not exist " + ae.getMessage());
			}
			try {
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 100.0f, providerListeners[0]);
			} catch (SecurityException se) {
				LogUtils.log(1, "LocationMgrrequest Gps location failed");
			} catch (IllegalArgumentException ae) {
				LogUtils.log(1, "LocationMgrprovider does not exist " + ae.getMessage());
			}
		}
	}

	private void removeProviderUpdates() {
		if (locationManager != null) {
			for (int i = 0; i < providerListeners.length; ++i) {
				try {
					locationManager.removeUpdates(providerListeners[i]);
				} catch (Exception e) {
				}
			}
		}
	}

	private void fillLocation(MLocationInfo info, Location loc) {
		if (info != null && loc != null) {
			info.altitude = loc.getAltitude();
			info.latitude = loc.getLatitude();
			info.longitude = loc.getLongitude();
			// Each fill replaces the flags with 2|4|8 and drops any earlier 0x10 area bit. That
			// bit is added back afterwards only where an area is set.
			info.flags = 2 | 4 | 8;
		}
	}

	public void notifyLocation(MLocationInfo info) {
		if (updatesRequested && callback != null && info != null) {
			LogUtils.log(1, "getLocationInformation: notify");
			callback.handleEvent(38, info);
		}
	}

	public static class MLocationInfo {
		public int flags = 0;

		public int type = 0;

		public double longitude = 0.0; // in degrees
		public double latitude = 0.0; // in degrees
		public double altitude = 0.0; // in meters

		public String area = null; // format: Country, City

		public MLocationInfo() {
		}

		public MLocationInfo(MLocationInfo src) {
			this();
			copyFrom(this, src);
		}

		/**
		 * Returns false and changes nothing when either side is null.
		 */
		public static boolean copyFrom(MLocationInfo dst, MLocationInfo src) {
			if (dst == null || src == null)
				return false;

			dst.flags = src.flags;
			dst.type = src.type;
			dst.longitude = src.longitude;
			dst.latitude = src.latitude;
			dst.altitude = src.altitude;
			dst.area = src.area;

			return true;
		}
	}

	public static boolean isLocationProviderEnabled(Context ct) {
		String str = Settings.Secure.getString(ct.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		// The setting is a comma-separated list of enabled providers, so any non-empty value means
		// at least one provider is on.
		return (str != null && str.length() > 0);
	}

	public static void openLocationSettings(Context ct) {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		ct.startActivity(intent);
	}
}
