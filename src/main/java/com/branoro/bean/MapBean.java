/*
 * Wraps the system LocationManager in a process-wide singleton built on the application context.
 * toAMapLocation turns each platform fix into an AMapLocation and reverse-geocodes it to fill the
 * address fields. One-shot requests hand that result to a callback, while continuous updates store
 * it as lastLocation and post its JSON form on the default EventBus. Only one updating listener
 * exists at a time, so startUpdatingLocation replaces any earlier one, and stopUpdatingLocation
 * must be called to release the providers. poiSearch uses the platform Geocoder for forward lookup
 * and pages the results itself.
 */
package com.branoro.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.branoro.map.sdk.event.UpdatingMapLocationEvent;
import com.drarezo.log.MLog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Where the device is, for the app and its web pages: one fix, or fixes kept up to date at an
 * interval (each told as an UpdatingMapLocationEvent, which WebService relays to the pages),
 * taken from the system's location providers; and places found by name.
 */
public class MapBean {
    private static MapBean instance;
    private final Context context;
    private final LocationManager locationManager;
    /**
     * Non-null only while updates are registered; stopUpdatingLocation uses it to unregister.
     */
    private LocationListener updatingListener;
    /**
     * Written on the main looper by the updating listener.
     */
    private AMapLocation lastLocation;

    public interface LocationOnceCallBack {
        void onResult(AMapLocation aMapLocation);

        void onFail();
    }

    public interface POICallBack {
        /** The places found, as a JSON array of name, address, latitude and longitude. */
        void onResult(String poiJsonArr);
    }

    private MapBean(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Built from the first caller's context; later calls ignore their argument.
     */
    public static synchronized MapBean getInstance(Context context) {
        if (instance == null) instance = new MapBean(context);
        return instance;
    }

    /**
     * Reverse geocoding asks for at most one address, and Geocoder blocks while it looks it up.
     * When the lookup fails or finds nothing, the fix comes back with only its coordinates and
     * other platform fields.
     */
    private AMapLocation toAMapLocation(Location location) {
        AMapLocation aMapLocation = new AMapLocation(location);
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                // getMaxAddressLineIndex is -1 when the address has no lines, so the first line is
                // read only when one exists.
                aMapLocation.setAddress(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null);
                aMapLocation.setCountry(address.getCountryName());
                aMapLocation.setProvince(address.getAdminArea());
                aMapLocation.setCity(address.getLocality());
                aMapLocation.setDistrict(address.getSubLocality());
                aMapLocation.setRoad(address.getThoroughfare());
            }
        } catch (Exception e) {
            MLog.e(e);
        }
        return aMapLocation;
    }

    /** One fix: the freshest a provider knows, else the next one it finds. */
    @SuppressLint("MissingPermission")
    public void location(final LocationOnceCallBack callBack) {
        try {
            Location best = null;
            // getProviders(true) lists only enabled providers. The newest cached fix wins by
            // timestamp, however stale it is: gps at 1000 ms and network at 2000 ms picks network.
            for (String provider : locationManager.getProviders(true)) {
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (best == null || known.getTime() > best.getTime())) best = known;
            }
            if (best != null) {
                callBack.onResult(toAMapLocation(best));
                return;
            }
            // With no cached fix, a live fix is requested from the first enabled provider only,
            // and the callback then runs on the main thread. Neither onResult nor onFail fires
            // until that provider reports.
            List<String> providers = locationManager.getProviders(true);
            if (providers.isEmpty()) {
                callBack.onFail();
                return;
            }
            locationManager.requestSingleUpdate(providers.get(0), new SimpleListener() {
                @Override
                public void onLocationChanged(Location location) {
                    callBack.onResult(toAMapLocation(location));
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            // Without location permission the platform throws SecurityException, which is reported
            // as onFail; other exceptions pass to the caller.
            MLog.e(e);
            callBack.onFail();
        }
    }

    /** Keeps the location up to date every interval (ms) until stopUpdatingLocation. */
    @SuppressLint("MissingPermission")
    public void startUpdatingLocation(long interval) {
        // Removing the old listener first keeps at most one set of registrations alive.
        stopUpdatingLocation();
        updatingListener = new SimpleListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Each fix is reverse-geocoded on the main looper before it is stored and posted.
                lastLocation = toAMapLocation(location);
                EventBus.getDefault().post(new UpdatingMapLocationEvent(toJson(lastLocation)));
            }
        };
        try {
            for (String provider : locationManager.getProviders(true)) {
                // A minimum distance of 0 limits updates by time alone. Every enabled provider
                // shares the same listener, so gps and network fixes interleave and lastLocation
                // holds whichever came last.
                locationManager.requestLocationUpdates(provider, interval, 0, updatingListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            MLog.e(e);
        }
    }

    /** A fix as the web pages read it: longitude, latitude and the address's parts. */
    private static String toJson(AMapLocation location) {
        try {
            // org.json drops a key whose value is null, so address parts left unset by geocoding
            // are simply missing from the JSON.
            return new JSONObject().put("longitude", location.getLongitude()).put("latitude", location.getLatitude())
                    .put("address", location.getAddress()).put("country", location.getCountry()).put("province", location.getProvince())
                    .put("city", location.getCity()).put("cityCode", location.getCityCode()).put("district", location.getDistrict())
                    .put("road", location.getRoad()).toString();
        } catch (JSONException e) {
            // put(double) throws for NaN or infinite coordinates, and in that case the event
            // carries null.
            return null;
        }
    }

    public void stopUpdatingLocation() {
        if (updatingListener != null) {
            locationManager.removeUpdates(updatingListener);
            updatingListener = null;
        }
    }

    /** The last fix of startUpdatingLocation; null before the first. */
    public AMapLocation getLastLocation() {
        return lastLocation;
    }

    /**
     * Places named like the query, one page of them, near the given corner when it is known
     * (maxLatitude is read as a number where it is one).
     */
    public void poiSearch(String query, int pageNum, int pageSize, double minLatitude, double minLongitude, String maxLatitude, POICallBack callBack) {
        JSONArray result = new JSONArray();
        try {
            // Page and size are clamped to at least 1, so pageNum 0 is read as the first page.
            int page = Math.max(pageNum, 1);
            int size = Math.max(pageSize, 1);
            Geocoder geocoder = new Geocoder(context);
            List<Address> addresses;
            double max = parse(maxLatitude);
            // The box runs from (minLatitude, minLongitude) to (max, minLongitude plus the
            // latitude span). For example, min 30, max 30.5 and minLongitude 120 give latitudes 30
            // to 30.5 and longitudes 120 to 120.5. An unparsable maxLatitude, or one not above
            // minLatitude, searches without a box.
            if (!Double.isNaN(max) && max > minLatitude) {
                addresses = geocoder.getFromLocationName(query, page * size, minLatitude, minLongitude, max, minLongitude + (max - minLatitude));
            } else {
                addresses = geocoder.getFromLocationName(query, page * size);
            }
            if (addresses != null) {
                // The geocoder is asked for every result up to the end of the page, and the page
                // is cut out here. Page 3 of size 10 asks for 30 results and keeps indices 20 to
                // 29, or 20 to 24 if only 25 come back.
                for (int i = (page - 1) * size; i < addresses.size() && i < page * size; i++) {
                    Address address = addresses.get(i);
                    JSONObject poi = new JSONObject();
                    poi.put("name", address.getFeatureName());
                    poi.put("address", address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "");
                    poi.put("latitude", address.getLatitude());
                    poi.put("longitude", address.getLongitude());
                    result.put(poi);
                }
            }
        } catch (Exception e) {
            MLog.e(e);
        }
        // The callback always runs, synchronously on the calling thread. It gets [] when nothing
        // matched or when the lookup failed before any place was added.
        callBack.onResult(result.toString());
    }

    private static double parse(String value) {
        try {
            // A null string also throws here and so yields NaN.
            return Double.parseDouble(value);
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    /**
     * Empties the status callbacks so the listeners here only need to implement onLocationChanged.
     */
    private abstract static class SimpleListener implements LocationListener {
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
}
