package com.teldetix.mobileapp.util;

import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.teldetix.mobileapp.data.RequestData;
import com.teldetix.mobileapp.network.IRequest;
import com.teldetix.mobileapp.network.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks up a coarse, low-power position and turns it into a "city, country" string through a
 * geocoding request.
 */
public class LocationUtil {
    private final String TAG = "LocationUtil";
    private final String SUCCESS = "200";
    private LocationManager mLocationManager;
    private Activity mActivity;

    public LocationUtil(Activity activity) {
        mActivity = activity;
        mLocationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * This listener exists only so requestLocationUpdates has a target. The updates themselves are
     * never read here: the first one removes the listener again.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mLocationManager.removeUpdates(this);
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
    };

    /**
     * Returns "city, country" (one name when the address has no comma) on success and null if the
     * request or parsing fails. If there is no usable provider or no cached fix, it returns a
     * message sentence instead. Callers cannot tell a message from a place name by type.
     */
    public String getCurrentLocation() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setSpeedRequired(false);

        criteria.setCostAllowed(true);

        // With true, only providers that are currently enabled are considered. A null result means
        // none matches the criteria.
        String provider = mLocationManager.getBestProvider(criteria, true);
        String local;
        // 위치 제공자가 사용 가능 할 경우
        if (provider != null) {

            // Asks for updates at most every 1000 ms with a 0 m minimum distance, until the first
            // one arrives. The position used below still comes from the cached last fix, not from
            // this request.
            mLocationManager.requestLocationUpdates(provider, 1000, 0, locationListener);

            // This can be null when the provider has not cached a fix yet, for example just after
            // it was enabled.
            Location location = mLocationManager.getLastKnownLocation(provider);
            if (location != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();

                local=requestLocation(latitude, longitude);
            } else {
                Log.i(TAG, "location is null");
                local = "Please check device " + provider + " setting";
            }


        } else {
            // 위치 제공자가 사용 가능하지 않을 경우
            local = "Please Use 3G/Wi-Fi Location";
        }

        return local;
    }

    /**
     * Sends the coordinates as q="lat,lon"; for example, 37.5 and 127.0 give "37.5,127.0". get()
     * blocks the calling thread until the background task ends, but for 4 seconds at most, under
     * the 5 seconds after which Android reports the app as not responding. The method returns null
     * if the wait is interrupted, runs out or the task throws.
     */
    private String requestLocation(double lat, double lon) {
        String url = "http://maps.google.com/maps/geo";
        HashMap<String, String> param = new HashMap<>();

        String query = lat + "," + lon;
        Log.i(TAG, "query : " + query);

        param.put("q", query);
        param.put("hl", "en");
        param.put("output", "json");
        param.put("sensor", "false");

        RequestTask requestTask = new RequestTask(url, param);

        try {
            return requestTask.execute().get(4, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs on the task's background thread. It expects JSON whose Status.code is "200", takes the
     * first Placemark address, splits it on commas and keeps the last two trimmed parts. For
     * example, "Jung-gu, Seoul, South Korea" gives "Seoul, South Korea". An empty Placemark array
     * throws JSONException and yields null. An address with no comma, such as "Singapore", is
     * kept whole.
     */
    private String requestServer(String url, HashMap<String, String> param) {
        RequestData data = RequestManager.getRequestData(IRequest.HTTP_METHOD_GET, url, false, null, param, null);
        Object resultData = RequestManager.executeNetworkTask(mActivity, data);

        String local = null;
        if (resultData != null) {
            String result = resultData.toString();

            try {
                Log.i(TAG, "result : " + result);
                JSONObject jObject = new JSONObject(result);
                JSONObject statusObject = jObject.getJSONObject("Status");
                String status = statusObject.getString("code");
                Log.i(TAG, "status : " + status);
                if (status.equals(SUCCESS)) {
                    JSONArray placemarkObject = jObject.getJSONArray("Placemark");
                    String addr = placemarkObject.getJSONObject(0).getString("address");
                    StringTokenizer st = new StringTokenizer(addr, ",");
                    ArrayList<String> localArray = new ArrayList<>();

                    while (st.hasMoreTokens()) {
                        localArray.add(st.nextToken().trim());
                    }

                    String country = localArray.get(localArray.size() - 1);
                    local = localArray.size() < 2 ? country
                            : localArray.get(localArray.size() - 2) + ", " + country;
                    Log.i(TAG, "local : " + local);

                    return local;
                } else {
                    return null;
                }


            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        return null;
    }

    /**
     * Moves requestServer off the calling thread; requestLocation collects the result through
     * get().
     */
    private class RequestTask extends AsyncTask<Void, Void, String> {
        private String url;
        private HashMap<String, String> param;

        public RequestTask(String url, HashMap<String, String> param) {
            this.url = url;
            this.param = param;
        }

        @Override
        protected String doInBackground(Void... params) {
            return requestServer(url, param);
        }
    }
}
