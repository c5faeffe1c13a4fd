/*
 * Reads the device's last known position. initLocation caches the LocationManager and, on API 23
 * and later, asks for any missing fine or coarse location permission, returning false while that
 * request is pending; the answer arrives later through the activity's permission callback.
 * getLocation then picks the most accurate cached fix across enabled providers and formats it as
 * "latitude,longitude". isOpenGps reads the cached manager, so initLocation must run first.
 */
package utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class LocationTools {
    /**
     * Shared by every method here and set once, on the first initLocation call.
     */
    private static LocationManager myLocationManager = null;
    private static final String LayaTag = "LayaBox";

    public static boolean initLocation(final Activity activity) {
        if (myLocationManager == null) {
            myLocationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> locationPermissionList = new ArrayList<String>();
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                locationPermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                locationPermissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            // Both permissions are requested together when either one is missing; request code 102
            // identifies the answer in the activity's permission callback.
            if (locationPermissionList.size() > 0) {
                Log.d(LayaTag, "申请权限 - 开始");
                requestPermissions(activity, locationPermissionList.toArray(new String[locationPermissionList.size()]), 102);
                return false;
            }
        }

        return true;
    }

    public static String getLocation(Activity activity) {
        double[] locationLL = getLocationLL(activity);
        // Unavailable fixes come back as zeros, so the string then reads "0.0,0.0".
        return locationLL[0] + "," + locationLL[1];
    }

    private static double[] getLocationLL(Activity activity) {
        // Either permission on its own is enough to read a fix; with neither granted, or before
        // initLocation has set the manager, the result is the 0,0 pair.
        if (myLocationManager == null ||
                (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return new double[] {
                    0,
                    0
            };
        }

        try {
            String provider = null;
            Location bestLocation = null;
            //获取所有可用的位置提供器
            List<String> providers = myLocationManager.getProviders(true);
            Log.i(LayaTag, "定位服务数量:" + providers.size());

            for (int i = 0; i < providers.size(); i++) {
                provider = providers.get(i);
                // This reads only a cached fix and starts no new location request, so the value
                // may be stale or null.
                Location location = myLocationManager.getLastKnownLocation(provider);
                if (location == null) {
                    Log.i(LayaTag, "location为空:" + provider);
                    continue;
                }

                // Accuracy is a radius in metres, so a smaller value is better: with a gps fix at
                // 20 and a network fix at 50, the gps fix is kept.
                if (bestLocation == null || location.getAccuracy() < bestLocation.getAccuracy()) {
                    Log.i(LayaTag, "location可用:" + provider);
                    //得到定位信息
                    bestLocation = location;
                }
            }

            if (bestLocation != null) {
                return new double[] {
                        bestLocation.getLatitude(),
                        bestLocation.getLongitude()
                };
            }else {
                Log.i(LayaTag, "location为空:" + provider);
            }
        } catch (Exception e) {
            Log.d(LayaTag, "获取定位权限5 - 开始:" + e.toString());
        }

        return new double[] {
                0,
                0
        };
    }


    /**
     * @param permissions   权限列表
     * @param requestCode   请求码
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        Log.d(LayaTag, "请求权限:" + permissions);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean isOpenGps() {
        // Needs initLocation to have run first so that the manager is set.
        return myLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
