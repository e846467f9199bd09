package com.norbera.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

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
		String[] parts = urn.split(":");
		// urn, norbera, confid, location, kind, values
		if ((parts.length == 6) && parts[3].equals("location") && parts[4].equals("circle"))
		{
			String[] vals = parts[5].split(";");
			if (vals.length == 3)
			{
				try
				{
					latitude = Double.parseDouble(vals[0].trim());
					longitude = Double.parseDouble(vals[1].trim());
					radius = Float.parseFloat(vals[2].trim());
					bValid = true;
				}
				catch (NumberFormatException e)
				{
					bValid = false;
				}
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
