package com.norbera.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.util.ArrayList;

/**
 * A location fence taken from an alert's icon URN,
 * urn:norbera:all:location:circle:LATITUDE;LONGITUDE;RADIUS_METERS.
 * It is active while the device's last known location lies inside the circle.
 */
public class EPBoundary
{
	private String id;
	private boolean bValid = false;
	private double latitude;
	private double longitude;
	private float radius;

	public EPBoundary(String urn, String id)
	{
		this.id = id;
		ArrayList<String> vals = new ArrayList<String>();
		if (EPUtility.ParseURN(urn, "location", "circle", vals) && (vals.size() == 3))
		{
			try
			{
				latitude = Double.parseDouble(vals.get(0).trim());
				longitude = Double.parseDouble(vals.get(1).trim());
				radius = Float.parseFloat(vals.get(2).trim());
				bValid = true;
			}
			catch (NumberFormatException e)
			{
				bValid = false;
			}
		}
		if (!bValid)
		{
			Log.e("EPBoundary", "Alert " + id + " has an unreadable location fence: " + urn);
		}
	}

	/**
	 * True when the newest last known location (any provider) is inside the fence; false when
	 * the fence can't be read or no location is known.
	 */
	public boolean IsActive(Context context)
	{
		if (!bValid)
		{
			return false;
		}
		Location location = GetLastLocation(context);
		if (location == null)
		{
			return false;
		}
		float[] distance = new float[1];
		Location.distanceBetween(latitude, longitude, location.getLatitude(), location.getLongitude(), distance);
		return distance[0] <= radius;
	}

	private static Location GetLastLocation(Context context)
	{
		LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null)
		{
			return null;
		}
		Location best = null;
		try
		{
			for (String provider : lm.getProviders(false))
			{
				Location l = lm.getLastKnownLocation(provider);
				if ((l != null) && ((best == null) || (l.getTime() > best.getTime())))
				{
					best = l;
				}
			}
		}
		catch (SecurityException e)
		{
			Log.e("EPBoundary", "No location permission");
		}
		return best;
	}
}
