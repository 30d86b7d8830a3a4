/*
 * Shows a map that follows the device's position and lets the user pick a point, then returns the
 * chosen coordinates and address to the caller. setUpMap registers this activity as the map's
 * location source. activate, given the map's listener, starts an AMap location client whose fixes
 * arrive in onLocationChanged, which moves the own-location dot and keeps the latest good fix in
 * aml. A map tap stores the point in markAml and latLng and starts an asynchronous reverse
 * geocode, and onRegeocodeSearched then adds a marker and fills markAml's address. The delivery
 * menu action returns markAml if set, otherwise aml, and onCreate and onDestroy run their real
 * bodies through closures handed to UiHook.
 */
package com.drarezo.session.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.log.MLog;
import com.branoro.activity.McBaseActivity;
import com.branoro.connect.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class LocationActivity extends McBaseActivity implements LocationSource, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Static join-point descriptors built once in initJoinPoints. onCreate and onDestroy wrap each
     * into a runtime JoinPoint that is passed to UiHook.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint;
    private static JoinPoint.StaticPart onDestroyJoinPoint;
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.map)MapView mapView;
    @BindView(R.id.location_errInfo_text) TextView location_errInfo_text;
    private AMap aMap;
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Kept from onCreate so that afterViews can pass the same bundle to mapView.onCreate after the
     * views are bound.
     */
    private Bundle savedInstanceState;
    /**
     * Last fix that came back with error code 0; clickDelivery uses it only when no point has been
     * tapped.
     */
    protected AMapLocation aml;
    /**
     * Point the user last tapped, which takes priority over aml once set; it gets an address only
     * after reverse geocoding succeeds.
     */
    protected AMapLocation markAml;
    private GeocodeSearch geocoderSearch;
    /**
     * Coordinates of the last tap, written only by the map click listener.
     */
    private double lat;
    private double lon;
    /**
     * Tap position that onRegeocodeSearched uses to place the marker; each new tap overwrites it.
     */
    LatLng latLng;

    static {
        // Runs once at class load, so both descriptors exist before any onCreate or onDestroy.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LocationActivity.java", LocationActivity.class);
        // Describes onCreate(Bundle) returning void as a method-execution join point; the
        // onDestroy descriptor below does the same for the no-argument onDestroy.
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.drarezo.session.activity.LocationActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 66);
        onDestroyJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.drarezo.session.activity.LocationActivity", "", "", "",
                "void"), 184);
    }

    /**
     * Real onCreate work, run by LocationActivityOnCreateClosure. The superclass onCreate comes
     * first, and the layout must be set before ButterKnife.bind so that mapView and
     * location_errInfo_text resolve. afterViews needs both the bound view and the saved bundle.
     */
    static final void onCreateBody(LocationActivity activity, Bundle savedInstanceState, JoinPoint point) {
        activity.superOnCreate(savedInstanceState);
        activity.savedInstanceState=savedInstanceState;
        activity.setContentView(R.layout.activity_location);
        ButterKnife.bind(activity);
        activity.afterViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Tracing starts before the wrapped body runs and activityCreateEndIns closes it
            // afterwards, so the whole creation is measured.
            NBSTraceEngine.startTracing(getClass().getName());
            JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
            UiHook hook = UiHook.aspectOf();
            // The order here must match the casts in LocationActivityOnCreateClosure.run:
            // activity, bundle, then join point.
            Object[] state = {this, savedInstanceState, point};
            // onCreateBody runs only if UiHook's around advice invokes this closure.
            hook.aroundJoinPageOpenPoint(new LocationActivityOnCreateClosure(state).linkClosureAndJoinPoint(69648));
            NBSAppInstrumentation.activityCreateEndIns();
        } catch (Throwable thrown) {
            // Any throwable, checked or not, propagates unchanged instead of being wrapped.
            throw rethrow(thrown);
        }
    }


    /**
     * MapsInitializer runs before the map view is created, and mapView.onCreate must come before
     * getMap in init. Any exception is printed and swallowed, which leaves the map partly set up
     * or not set up at all.
     */
    void afterViews() {
        try {
            MapsInitializer.initialize(this);
            mapView.onCreate(savedInstanceState);
            init();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        // This guard makes repeated calls harmless, because setUpMap and its listeners are
        // registered only once per map.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }


    private void setUpMap() {
        // Reverse-geocode replies come back to onRegeocodeSearched on this activity.
        geocoderSearch = new GeocodeSearch(getContext());
        geocoderSearch.setOnGeocodeSearchListener(this);
        final UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setLogoPosition(2);
        uiSettings.setMyLocationButtonEnabled(false);//隐藏定位按钮
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 不只是显现一个定位小点 并且还会不停地移动达到定位同步
        aMap.setMyLocationType(1);
        // The map starts at zoom level 16 before any fix arrives.
        CameraUpdate cu = CameraUpdateFactory.zoomTo(16);
        aMap.moveCamera(cu);
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap records the point in lat/lon, markAml and latLng, clears all earlier
                // markers, then asks for the address. The new marker is drawn only when the
                // address reply arrives.
                lat = latLng.latitude;
                lon = latLng.longitude;

                Location location = new Location("accessibility");
                location.setLatitude(lat);
                location.setLongitude(lon);

                // The address on markAml stays unset until onRegeocodeSearched succeeds.
                markAml = new AMapLocation("accessibility");
                markAml.setLatitude(lat);
                markAml.setLongitude(lon);
                aMap.clear();
                LocationActivity.this.latLng=latLng;
                LatLonPoint point = new LatLonPoint(lat, lon);
                RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);// 异步查询
            }
        });
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // The map view's lifecycle calls mirror the activity's: resume, pause, save and destroy.
        mapView.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Pausing stops and releases the location client, so no fixes are delivered while the
        // activity is paused.
        deactivate();
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view keep its state in the bundle that later reaches mapView.onCreate
        // through savedInstanceState.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Real onDestroy work, run by LocationActivityOnDestroyClosure. The client is already null
     * here if deactivate ran in onPause, and the null check covers that case.
     */
    static final void onDestroyBody(LocationActivity activity, JoinPoint point) {
        activity.superOnDestroy();
        activity.mapView.onDestroy();
        if (null != activity.mlocationClient) {
            activity.mlocationClient.onDestroy();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            JoinPoint point = Factory.makeJP(onDestroyJoinPoint, this, this);
            UiHook hook = UiHook.aspectOf();
            // The order here must match LocationActivityOnDestroyClosure.run: activity, then join
            // point.
            Object[] state = {this, point};
            hook.aroundJoinPageClosePoint(new LocationActivityOnDestroyClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @Instrumented
    public void onLocationChanged(AMapLocation amapLocation) {
        VdsAgent.onLocationChanged(this, amapLocation);
        // Fixes are ignored once deactivate has cleared mListener. Error code 0 hides the error
        // text, moves the location dot and replaces aml. Any other code shows the failure string
        // followed by the code, a colon and the error info, and aml keeps its previous value.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                location_errInfo_text.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(location_errInfo_text, View.GONE);
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                aml=amapLocation;
            } else {
                String errText = getString(R.string.mc_hit_location_failed)+ amapLocation.getErrorCode()
                        + ": " + amapLocation.getErrorInfo();
                MLog.e("AmapErr", errText);
                location_errInfo_text.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(location_errInfo_text, View.VISIBLE);
                location_errInfo_text.setText(errText);
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // The listener is replaced on every call, but a client is built and started only when none
        // exists, so repeated activation never starts a second client.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getContext());
            mLocationOption = new AMapLocationClientOption();
            // The listener and high-accuracy option are set before startLocation, so the first fix
            // already uses them and reaches onLocationChanged.
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }
    @Override
    public void deactivate() {
        // Clearing mListener first turns any late fix into a no-op in onLocationChanged. Nulling
        // the client lets the next activate build a fresh one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int i) {
        // A failed or empty reply adds no marker and leaves markAml without an address.
        if (i != AMapException.CODE_AMAP_SUCCESS || result == null || result.getRegeocodeAddress() == null) {
            return;
        }
        String	addressName = result.getRegeocodeAddress().getFormatAddress();
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title(getString(R.string.mc_title_location_now));
        markerOptions.snippet(addressName);
        // The marker sits at the tapped position, is draggable, and its info window shows the
        // title and the formatted address.
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mark_location)).draggable(true);
        aMap.addMarker(markerOptions).showInfoWindow();
        // The address is stored so that clickDelivery returns it along with the tapped
        // coordinates.
        markAml.setAddress(addressName); }

    @Override
    public int getActionBarTitle() {
        return R.string.position;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.delivery, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        int i = item.getItemId();
        // Only the delivery item finishes the activity. Every item still goes through the
        // superclass handler and the instrumentation exit calls.
        if (i == R.id.action_delivery) {
            clickDelivery();

        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    /**
     * A tapped point takes priority over the device fix. With neither, an Intent with no latitude,
     * longitude or address extras is still returned with RESULT_OK.
     */
    void clickDelivery(){
        Intent data=new Intent();
        if(markAml!=null){
            data.putExtra("latitude",markAml.getLatitude());
            data.putExtra("longitude",markAml.getLongitude());
            data.putExtra("address",markAml.getAddress());
        }else if(aml!=null){
            data.putExtra("latitude",aml.getLatitude());
            data.putExtra("longitude",aml.getLongitude());
            data.putExtra("address",aml.getAddress());
        }

        setResult(RESULT_OK,data);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is. The
        // RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    /**
     * Gives the static onCreateBody a way to reach the superclass onCreate, which super cannot do
     * from a static context.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Gives the static onDestroyBody the same route to the superclass onDestroy.
     */
    private void superOnDestroy() {
        super.onDestroy();
    }
}
