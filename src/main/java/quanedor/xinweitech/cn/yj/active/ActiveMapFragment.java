/*
 * Shows one location as a single marker on a Baidu map. The static add packs a fragment id and
 * coordinates into a Bundle, and initArgs reads them back into mFragmentId, mLat and mLon.
 * initView then builds a MapView centred on those coordinates below the title bar, zooms it to
 * level 14 and places the marker through initOverlay. The MapView is tied to the fragment's
 * lifecycle: onPause, onResume and onDestroy forward to it, and onDestroy also recycles the marker
 * icon.
 */
package quanedor.xinweitech.cn.yj.active;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.BaseFragment;
import quanedor.xinweitech.cn.yj.model.Address;
import quanedor.xinweitech.cn.yj.utils.ActivityCollector;
import quanedor.xinweitech.cn.yj.utils.LogUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 活动详情MapFragment
 *
 */
@EFragment(R.layout.active_map)
public class ActiveMapFragment extends BaseFragment {

    final static String TAG = "active_map";

    @ViewById(R.id.active_map_root)
    RelativeLayout mRootLayout;

    /* 百度地图相关 */
    MapView mMapView;
    /**
     * Map controller taken from mMapView in initView; initOverlay, clearOverlay and resetOverlay
     * all go through it, so they only work after initView has built the map.
     */
    private BaiduMap mBaiduMap;
    // map data
    BitmapDescriptor icon;

    /**
     * Marker position and map centre, filled by initArgs; both stay 0.0 when no arguments were
     * given.
     */
    double mLat, mLon;

    /**
     * True when onCreateView found no root layout yet, which makes initView build the map; because
     * the subclass nulls mRootLayout in onDestroyView, a rebuilt view also counts as a first load.
     */
    boolean mIsFirstLoad = true;

    LayoutInflater mInflater;
    Handler mHandler;
    Address mAddress;

    /**
     * Instantiates the subclass ActiveMapFragment_ rather than this class, so that its view
     * binding and initView call take place, and hands it to the current activity under TAG; the
     * Bundle keys must match those read in initArgs.
     */
    public static void add(int fragmentId, double lat, double lon) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_id", fragmentId);
        bundle.putDouble("lat", lat);
        bundle.putDouble("lon", lon);

        Fragment fragment = Fragment.instantiate(BaseApplication.mContext, ActiveMapFragment_.class.getName(), bundle);
        ((BaseActivity) ActivityCollector.getCurrent()).add(fragmentId, fragment, TAG);
    }

    public void onCreate(Bundle savedInstanceState) {
        mHandler = new Handler();
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // The marker icon is created once per fragment instance and is recycled in onDestroy.
        if (icon == null) {
            icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
        }

        super.onCreateView(inflater, container, savedInstanceState);

        LogUtil.d("--mBaseLayout==" + mRootLayout);

        mIsFirstLoad = mRootLayout == null;

        // Null on a first load, in which case the subclass inflates the layout itself.
        return mRootLayout;
    }

    @AfterViews
    public void initView() {
        if (mIsFirstLoad) {
            // -----------初始化地图
            LatLng center = new LatLng(mLat, mLon);
            MapStatus mapStatus = new MapStatus.Builder()
                    .target(center)
                    .build();
            BaiduMapOptions mapOptions = new BaiduMapOptions()
                    .mapStatus(mapStatus);
            // A map left over from an earlier view is destroyed before the field is replaced by a
            // new one.
            if (mMapView != null) {
                mMapView.onDestroy();
            }
            mMapView = new MapView(getActivity(), mapOptions);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.BELOW, R.id.active_map_title_layout);

            mRootLayout.addView(mMapView, lp);
            // setOnClickListener makes the view clickable even with a null listener, so taps on
            // the root are consumed instead of passing through to views beneath it.
            mRootLayout.setOnClickListener(null);

            mBaiduMap = mMapView.getMap();
            // The zoom is applied after construction; the options above only set the centre.
            MapStatusUpdate zoomUpdate = MapStatusUpdateFactory.zoomTo(14.0f);
            mBaiduMap.setMapStatus(zoomUpdate);

            initOverlay();

            // Returning true reports marker taps as handled while doing nothing with them.
            mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {

                    return true;
                }

            });
        }
    }

    @Click(R.id.active_map_back)
    public void actionClick(View view) {
        int id = view.getId();
        switch (id) {

            // Only the back button is bound here; it closes this fragment through backAction with
            // its own id.
            case R.id.active_map_back:
                backAction(mFragmentId);
                break;
        }
    }


    /**
     * 初始化各种Overlay
     */
    public void initOverlay() {
        // Adds one draggable marker with z-index 9 at the stored coordinates, using the icon
        // created in onCreateView.
        LatLng position = new LatLng(mLat, mLon);
        // add marker overlay
        MarkerOptions markerOptions = new MarkerOptions().position(position).icon(icon)
                .zIndex(9).draggable(true);
        mBaiduMap.addOverlay(markerOptions);
    }

    /**
     * 清除所有Overlay
     */
    public void clearOverlay(View view) {
        // Removes every overlay from the map; the view argument is not read, so null may be
        // passed, as resetOverlay does.
        mBaiduMap.clear();
    }

    /**
     * 重新添加Overlay
     */
    public void resetOverlay(View view) {
        // Clearing first leaves the map with a single marker instead of stacking a new one on the
        // old.
        clearOverlay(null);
        initOverlay();
    }

    @Override
    public void onPause() {
        // The MapView needs its host's pause and resume calls forwarded to it.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();

        icon.recycle();
    }


    @Override
    public void initArgs(Bundle args) {
        // Missing keys fall back to 0 and 0.0, so an empty Bundle places the marker at latitude
        // and longitude zero.
        if (args != null) {
            mFragmentId = args.getInt("fragment_id");
            mLat = args.getDouble("lat");
            mLon = args.getDouble("lon");
        }
    }

    @Override
    public void clear() {

    }
}
