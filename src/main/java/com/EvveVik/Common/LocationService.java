package com.EvveVik.Common;

import java.util.List;
import java.util.Locale;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/** One location listener for the app: keeps the latest fix from every enabled provider. */
public class LocationService implements LocationListener {
	private static LocationService Instance = null;
	private final Context context;
	private Location location = null;

	private LocationService(Context con) {
		context = con.getApplicationContext();
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : lm.getProviders(true)) {
			try {
				lm.requestLocationUpdates(provider, 60 * 1000, 100, this, Looper.getMainLooper());
			} catch (SecurityException e) {
				// Location permission not granted: getLocation stays null
			}
		}
	}

	public static synchronized LocationService GetLocationService(Context con) {
		if (Instance == null) Instance = new LocationService(con);
		return Instance;
	}

	/** The latest fix, or null until one arrives. */
	public Location getLocation() {
		return location;
	}

	public Location getLastKnownLocation() {
		try {
			return CommonFunctions.getLastKnownLocation(context);
		} catch (SecurityException e) {
			return null;
		}
	}

	/** The address of the current fix, else of the last known location; "" when there is none. */
	public String AddressFromLatLong(Context con) {
		Location l = location != null ? location : getLastKnownLocation();
		if (l == null) return "";
		try {
			List<Address> Addresses = new Geocoder(con, Locale.getDefault()).getFromLocation(l.getLatitude(), l.getLongitude(), 1);
			if (Addresses == null || Addresses.isEmpty()) return "";
			Address a = Addresses.get(0);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i <= a.getMaxAddressLineIndex(); i++)
				sb.append(i > 0 ? ", " : "").append(a.getAddressLine(i));
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public void onLocationChanged(Location l) {
		location = l;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
