/*
 * Passes location and point-of-interest requests from a binder caller to the app-wide MapBean. It
 * turns MapBean's in-process callbacks into calls on the caller's binder callbacks. Continuous
 * updates are started with an interval by startUpdatingLocation and ended by stopUpdatingLocation.
 * Callback failures are only logged.
 */
package com.branoro.web.impl;

import android.os.RemoteException;

import com.amap.api.location.AMapLocation;
import com.branoro.bean.MapBean;
import com.branoro.commonui.CommonApplication;
import com.branoro.web.IMap;
import com.branoro.web.cb.IMapOnceCallback;
import com.branoro.web.cb.IPoiCallback;

public class IMapImpl extends IMap.Stub{

    @Override
    public void stopUpdatingLocation() throws RemoteException {
        MapBean.getInstance(CommonApplication.getApp()).stopUpdatingLocation();
    }

    @Override
    public void location(final IMapOnceCallback cb) throws RemoteException {
        // A one-shot fix. The AMapLocation is flattened into plain values, from longitude and
        // latitude down to road, before it crosses the binder.
        MapBean.getInstance(CommonApplication.getApp()).location(new MapBean.LocationOnceCallBack() {
            @Override
            public void onResult(AMapLocation aMapLocation) {
                try {
                    if (cb != null) {
                        // With a null cb the result is dropped. A RemoteException, raised when the
                        // caller's process has gone away, is only logged.
                        cb.onResult(aMapLocation.getLongitude(), aMapLocation.getLatitude(), aMapLocation.getAddress(), aMapLocation.getCountry(),aMapLocation.getProvince(), aMapLocation.getCity(), aMapLocation.getCityCode(), aMapLocation.getDistrict(), aMapLocation.getRoad());
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {
                try {
                    if (cb != null) {
                        cb.onFail();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void startUpdatingLocation(long time) throws RemoteException {
        // The interval is passed to MapBean unchanged.
        MapBean.getInstance(CommonApplication.getApp()).startUpdatingLocation(time);
    }

    @Override
    public void poiSearch(String query, int pageNum, int pageSize, double minLatitude, double minLongitude, String maxLatitude, final IPoiCallback cb) throws RemoteException {
        // Search arguments go straight through to MapBean, and results come back as a single JSON
        // array string.
        MapBean.getInstance(CommonApplication.getApp()).poiSearch(query, pageNum, pageSize, minLatitude, minLongitude, maxLatitude, new MapBean.POICallBack() {
            @Override
            public void onResult(String poiJsonArr) {
                try {
                    if (cb != null) {
                        cb.onResult(poiJsonArr);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
