/*
 * Shows the main map screen: it inflates its layout, binds its views, waits asynchronously for the
 * Google map, then configures it and hands itself to a presenter as the MapScreen that presenter
 * drives. The presenter is created once the activity exists, started and stopped with resume and
 * pause, and attached only in onMapReady after clustering is set up. Marker, info-window and
 * camera events go through this fragment to a ClusterManager, and item clicks and plain map clicks
 * reach the presenter. The presenter in turn adds or clears markers, redraws clusters, zooms and
 * shows messages through the MapScreen methods.
 */
package com.solrivio.geoworld.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.map.GeoMapPresenter;
import com.solrivio.geoworld.map.GeoMapView;
import com.solrivio.geoworld.model.geo.AnimationEndAction;
import com.solrivio.geoworld.model.geo.GeoLatLng;
import com.solrivio.geoworld.model.geo.GeoLatLngBounds;
import com.solrivio.geoworld.model.geo.MapScreen;
import com.solrivio.geoworld.model.geo.MarkerData;
import com.solrivio.geoworld.model.geo.MarkerDataFactoryBase;
import com.solrivio.geoworld.model.geo.MarkerHandleBase;
import com.solrivio.geoworld.model.geo.SelectablePointShape;
import com.solrivio.geoworld.model.geo.marker.GeoMarkerItem;
import com.solrivio.geoworld.model.geo.marker.HtmlInfoWindowAdapter;
import com.solrivio.geoworld.model.geo.marker.MarkerDataFactory;
import com.solrivio.geoworld.model.geo.marker.MarkerDataImpl;
import com.solrivio.geoworld.model.geo.marker.MarkerHandle;
import com.solrivio.geoworld.util.DisplayUtils;
import com.solrivio.geoworld.util.ViewAnimations;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.joanzapata.iconify.widget.IconButton;

import java.util.HashMap;
import java.util.Map;

public class GeoMapFragment extends BaseMapFragment
    implements MapScreen, GoogleMap.OnCameraChangeListener, GoogleMap.OnInfoWindowClickListener,
    GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, OnMapReadyCallback,
    ClusterManager.OnClusterClickListener<GeoMarkerItem>,
    ClusterManager.OnClusterInfoWindowClickListener<GeoMarkerItem>,
    ClusterManager.OnClusterItemClickListener<GeoMarkerItem>,
    ClusterManager.OnClusterItemInfoWindowClickListener<GeoMarkerItem> {


  /**
   * Each fragment instance has its own marker data factory, which getDataSource returns.
   */
  private MarkerDataFactoryBase dataSource = new MarkerDataFactory();

  @Bind(R.id.main_content)
  CoordinatorLayout mCoordinatorLayout;
  @Bind(R.id.toolbar_actionbar)
  Toolbar mToolbar;
  @Bind(R.id.btn_nav)
  IconButton mBtnNav;
  @Bind(R.id.btn_my_location)
  FloatingActionButton mBtnMyLocation;
  @Bind(R.id.btn_fab)
  FloatingActionButton mBtnFab;

  @Bind(R.id.bottom_sheet)
  ViewGroup mBottomSheet;

  @Bind(R.id.btn_fab_bottom)
  FloatingActionButton mBtnFabBottom;

  /**
   * Set once from onActivityCreated, which runs before onResume, so it is non-null when onResume
   * starts it.
   */
  protected GeoMapView presenter;
  /**
   * Both stay null until onMapReady; several methods check them for null before use.
   */
  GoogleMap map;
  ClusterManager<GeoMarkerItem> clusterManager;
  private Map<Long, String> labels = new HashMap<>(512);
  private int actionBarSize = 0;
  private int iconSize;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_map, container, false);
    return v;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // BaseMapFragment.onCreate runs before any view exists, so mMapView is still null there; the
    // MapView gets its onCreate here, right after binding and before getMapAsync, which later
    // calls onMapReady.
    ButterKnife.bind(this, view);
    mMapView.onCreate(savedInstanceState);
    mMapView.getMapAsync(this);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    actionBarSize = com.afollestad.materialdialogs.util.DialogUtils.resolveDimension(getActivity(), R.attr.actionBarSize);
    iconSize = DisplayUtils.dpToPx(getActivity(), 32.0F);
    // getCallingActivity is non-null only when the activity was started for a result; then the nav
    // button shows a back arrow instead of the menu icon, and its listener is told which mode
    // applies.
    boolean hasTranslucentNav = getActivity().getCallingActivity() != null;
    mBtnNav.setText(hasTranslucentNav ? "{md-arrow-back}" : "{md-menu}");
    mBtnNav.setOnClickListener(new BackOrNavClickListener(this, hasTranslucentNav));
    initPresenter();
  }

  /**
   * Subclasses can override this to supply another GeoMapView; the default builds a
   * GeoMapPresenter tied to this fragment's lifecycle and the app's data store.
   */
  protected void initPresenter() {
    setPresenter(new GeoMapPresenter(lifecycle(), GeoWorldApp.getInstance().getDataStore()));
  }

  protected void setPresenter(GeoMapView presenter) {
    // The presenter can be set only once; any second call throws IllegalStateException.
    if (this.presenter != null) {
      throw new IllegalStateException("Presenter already set");
    }
    this.presenter = presenter;
  }


  @Override
  public MarkerDataFactoryBase getDataSource() {
    return dataSource;
  }

  @Override
  public void onResume() {
    super.onResume();
    presenter.onStart();
  }

  @Override
  public void onPause() {
    // The presenter runs only while the fragment is resumed; it is stopped before the base class
    // pauses the MapView.
    presenter.onStop();
    super.onPause();
  }





  @Override
  public void onMapReady(GoogleMap googleMap) {
    // Wires clustering and listeners before presenter.attach. addClusterItem silently drops
    // items while clusterManager is null, so attaching earlier would lose markers.
    map = googleMap;
    // The fragment has its own my-location button, so the built-in one and the map toolbar are
    // turned off.
    UiSettings settings = map.getUiSettings();
    settings.setMyLocationButtonEnabled(false);
    settings.setMapToolbarEnabled(false);
    settings.setCompassEnabled(true);
    // The map's listeners are this fragment, which forwards to the cluster manager.
    clusterManager = new ClusterManager<>(getActivity(), map);
    // Defer rendering to a specialized class
    clusterManager.setRenderer(new GeoClusterRenderer(this));
    clusterManager.setOnClusterClickListener(this);
    clusterManager.setOnClusterInfoWindowClickListener(this);
    clusterManager.setOnClusterItemClickListener(this);
    clusterManager.setOnClusterItemInfoWindowClickListener(this);
    map.setOnCameraChangeListener(this);
    map.setOnMarkerClickListener(this);
    map.setOnCameraChangeListener(this);
    map.setOnMapClickListener(this);
    map.setOnInfoWindowClickListener(this);
    map.setInfoWindowAdapter(new HtmlInfoWindowAdapter(LayoutInflater.from(getActivity())));
    // Applied here because updateMapPadding does nothing while map is null.
    updateMapPadding();
    this.presenter.attach(this);
  }

  @Override
  public void redraw() {
    if (clusterManager != null) {
      // Reclusters the items added since the last call; does nothing before onMapReady.
      clusterManager.cluster();
    }
  }

  private boolean isMapReady() {
    return mMapView != null && map!=null;
  }

  @Override
  public void hideBottomSheet(@Nullable AnimationEndAction onAnimEnd) {
    // When the sheet is already hidden the callback still runs, at once, so callers get it either
    // way; a null callback is allowed.
    if (mBottomSheet.getVisibility() == View.VISIBLE) {
      ViewAnimations.collapseHeight(mBottomSheet,
          350,
          new BottomSheetAnimatorListener(this, onAnimEnd),
          new MapAnimationUpdateListener(this));
      ViewAnimations.scaleOut(mBtnFabBottom);
    } else if (onAnimEnd != null) {
      onAnimEnd.onAnimationEnd();
    }

  }

  final void updateMapPadding() {
    if (map != null) {
      // Top padding is the nav button's measured height when it is visible, else 0; bottom padding
      // is the sheet's current height. For example, a visible 48 px button and a 200 px sheet give
      // setPadding(0, 48, 0, 200).
      map.setPadding(0, mBtnNav.getVisibility() == View.VISIBLE ?
          mBtnNav.getMeasuredHeight() : 0, 0, mBottomSheet.getHeight());
    }
  }

  @OnClick(R.id.btn_my_location)
  void onMyLocation() {
    // Acts only when the map is ready and the My Location layer is off; super.onMapReady passes
    // the map to MapPermissions.requestLocation, then the button icon is refreshed.
    if (map != null && !map.isMyLocationEnabled()) {
      super.onMapReady(map);
      updateLocationButton();
    }
  }

  @Override
  protected void updateLocationButton() {
    // Only fine location is checked. Granted with the layer on shows the fixed icon; granted with
    // the map not ready or the layer off shows not-fixed; not granted shows the off icon.
    boolean isPermissionGranted = android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(),
        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    if (isPermissionGranted) {
      if (!isMapReady()) {
        // Map not ready
        mBtnMyLocation.setImageResource(R.drawable.ic_gps_not_fixed_white_24dp);
      } else {
        mBtnMyLocation.setImageResource(map.isMyLocationEnabled() ?
            R.drawable.ic_gps_fixed_white_24dp : R.drawable.ic_gps_not_fixed_white_24dp);
      }
    } else {
      mBtnMyLocation.setImageResource(R.drawable.ic_gps_off_white_24dp);
    }
  }

  @Override
  public void onCameraChange(CameraPosition cameraPosition) {
    // Forwarded so the cluster manager can recluster as the camera moves.
    clusterManager.onCameraChange(cameraPosition);
  }

  @Override
  public void zoomToBounds(GeoLatLngBounds geoBounds) {
    if (geoBounds != null) {
      GeoLatLng sw = geoBounds.southwest;
      GeoLatLng ne = geoBounds.northeast;
      // Converts the app's corner points into a Google LatLngBounds; iconSize, 32 dp in pixels, is
      // the padding kept between the bounds and the map edges. A null bounds argument is ignored.
      LatLngBounds latLngBounds = new LatLngBounds(
          new LatLng(sw.latitude, sw.longitude), new LatLng(ne.latitude, ne.longitude));
      CameraUpdate cameraUpdate =
          CameraUpdateFactory.newLatLngBounds(latLngBounds, iconSize);
      map.animateCamera(cameraUpdate);
    }
  }


  @Override
  public void onInfoWindowClick(Marker marker) {
    clusterManager.onInfoWindowClick(marker);
  }

  @Override
  public boolean onMarkerClick(Marker marker) {
    // The cluster manager routes the click to the cluster or item listener; returning true stops
    // the map's default of centring on the marker and opening its info window.
    return clusterManager.onMarkerClick(marker);
  }

  @Override
  public void onMapClick(LatLng latLng) {
    Log.i("GeoMapFragment", "onMapClick: " + latLng);
    // Plain map clicks go to the presenter with the position converted to the app's GeoLatLng.
    presenter.onMapClick(new GeoLatLng(latLng.latitude, latLng.longitude));
  }

  @Override
  public void clearMarkers() {
    if (clusterManager != null) {
      clusterManager.clearItems();
    }
  }

  @Override
  public void addClusterItem(SelectablePointShape shape, MarkerData data) {
    if (clusterManager != null) {
      // Only MarkerDataImpl is accepted; other MarkerData types fail this cast with
      // ClassCastException. Items added here appear once redraw reclusters.
      MarkerDataImpl markerData = (MarkerDataImpl) data;
      clusterManager.addItem(new GeoMarkerItem(shape, markerData));
    }

  }

  @Override
  public MarkerHandleBase addMarker(MarkerData data) {
    Marker marker;
    // Adds a plain marker outside the clustering, using the options held by MarkerDataImpl; the
    // map must already be ready.
    MarkerOptions options = ((MarkerDataImpl) data).getOptions();
    marker = map.addMarker(options);
    return new MarkerHandle(marker);
  }

  @Override
  public boolean onClusterClick(Cluster<GeoMarkerItem> cluster) {
    Log.i("GeoMapFragment", "onClusterClick: " + cluster);
    // Returning true consumes the click.
    return true;

  }

  @Override
  public void onClusterInfoWindowClick(Cluster<GeoMarkerItem> cluster) {
    Log.i("GeoMapFragment", "onClusterInfoWindowClick: " + cluster);
  }

  @Override
  public boolean onClusterItemClick(GeoMarkerItem item) {
    Log.i("GeoMapFragment", "onClusterItemClick: " + item);
    // The presenter's answer decides whether the click is consumed, as in onMarkerClick.
    return presenter.onShapeClick(item.getGeo());
  }

  @Override
  public void onClusterItemInfoWindowClick(GeoMarkerItem item) {
    Log.i("GeoMapFragment", "onClusterItemInfoWindowClick: " + item);
  }


  @Override
  public void showMessage(@StringRes int strResource) {
    showSnackbar(getString(strResource));
  }


  @Override
  public void showFormattedMessage(@StringRes int strResource, Object[] args) {
    showSnackbar(getString(strResource, args));
  }

  /**
   * Messages and errors alike appear as short snackbars in the coordinator layout.
   */
  public void showSnackbar(String msg) {
    Snackbar.make(mCoordinatorLayout, msg, Snackbar.LENGTH_SHORT).show();
  }

  @Override
  public void showError(@StringRes int strResource) {
    showSnackbar(getString(strResource));
  }
}
