package com.ixtadex.inspect4all.editor.draft.location;

import app.db.migration.CallbackAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import camera.CameraUpdates;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.ixtadex.incontrol.klepierre.R;

import delegates.CameraUpdateDelegate;
import delegates.SettingsDelegate;

import dynamic.LifecycleDelegate;
import dynamic.WrappedObject;

import app.base.ExtendedFragment;

import java.util.Objects;

import app.mapping.ModelMapper;

import maps.ClickListenerWrapper;
import maps.MapController;
import maps.MapFragmentHelper;
import maps.MapLifecycleDelegate;
import maps.MapReadyCallback;
import maps.MapReadyWrapper;
import maps.MoveListenerWrapper;

import markers.MarkerDelegate;

import model.MapMarker;
import model.MarkerSpec;

import app.theme.ColorPalette;
import app.theme.ThemeManager;

import ui.MapSettings;

import app.json.ViewStyler;

/**
 * Lets the user confirm a map position. The chosen coordinates go back to LocationActivity as an
 * OK result.
 */
public class LocationFragment extends ExtendedFragment implements MapReadyCallback {
    @BindView(R.id.map_select_button) public Button select;

    public MapController map;
    public MapMarker marker;

    public LatLng position;

    public LocationCallback locationCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        ColorPalette colors = ThemeManager.INSTANCE.colors;
        ViewStyler.style(select, colors.secondary);
        select.setTextColor(colors.white);
        Bundle args = k;
        double latitude = args.getDouble("latitude");
        double longitude = args.getDouble("longitude");
        // getDouble returns 0 for a missing key, so both absent coordinates and an exact (0, 0)
        // fall back to the fixed default below.
        if (latitude == 0 && longitude == 0) {
            position = new LatLng(52.3676, 4.9041);
        } else {
            position = new LatLng(latitude, longitude);
        }

        // The map fragment must be in this layout; otherwise this throws before any map work.
        SupportMapFragment mapFragment = (SupportMapFragment) N().H(R.id.map_main);
        Objects.requireNonNull(mapFragment);
        Preconditions.f("getMapAsync must be called on the main thread.");
        Preconditions.checkNotNull(this, "callback must not be null.");
        MapFragmentHelper mapManager = mapFragment.b0;
        LifecycleDelegate delegate = mapManager.delegate;
        // If there is no delegate yet, this fragment is queued on pendingCallbacks instead of
        // being called now.
        if (delegate != null) {
            MapLifecycleDelegate fragment = (MapLifecycleDelegate) delegate;
            try {
                fragment.fragmentDelegate.getMapAsync(new MapReadyWrapper(this));
            } catch (RemoteException e) {
                // Remote failures are rethrown unchecked, as in every map call in this class.
                throw new RuntimeRemoteException(e);
            }
        } else {
            mapManager.pendingCallbacks.add(this);
        }
    }

    @Override
    public void G0() {
        super.G0();

        // The title is pushed only when a listener is set.
        if (listener != null) {
            String title = O().getString(R.string.view_map_title);
            listener.accept(title);
        }
    }

    @OnClick
    public void selectLocation() {
        MapMarker marker = this.marker;
        // marker is set only in onMapReady. A tap before the map is ready, or after addMarker gave
        // no delegate, throws here.
        Objects.requireNonNull(marker);
        LatLng position;
        try {
            position = marker.delegate.getPosition();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }

        LocationCallback callback = locationCallback;
        if (callback != null) {
            double latitude = position.e;
            double longitude = position.f;
            // The callback is cast to LocationActivity, so any other LocationCallback fails here.
            // With no callback, no result is returned.
            Activity activity = (LocationActivity) callback;
            Intent intent = new Intent();
            // Uses the same extra keys that onViewCreated reads the start position from.
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public void onMapReady(MapController googleMap) {
        map = googleMap;
        MapSettings settings;
        try {
            // Settings wrapper is created lazily and cached on the map
            if (googleMap.settings == null) {
                googleMap.settings = new MapSettings(googleMap.delegate.createSettings());
            }
            settings = googleMap.settings;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        Objects.requireNonNull(settings);

        try {
            SettingsDelegate delegate = (SettingsDelegate) settings.delegate;
            delegate.setZoomControlsEnabled(true);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }

        try {
            SettingsDelegate delegate = (SettingsDelegate) settings.delegate;
            delegate.setMyLocationButtonEnabled(true);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }

        MapController map = this.map;
        Objects.requireNonNull(map);
        try {
            map.delegate.setMyLocationEnabled(true);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }


        MapController map2 = this.map;
        MarkerSpec options = new MarkerSpec();
        LatLng position = this.position;
        // position is set in onViewCreated before the map is requested. A null here stops setup
        // with an exception.
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        options.position = position;
        options.title = f0(R.string.view_map_action_me);
        options.draggable = false;

        Objects.requireNonNull(map2);
        MapMarker result = null;
        try {
            MarkerDelegate delegate = map2.delegate.addMarker(options);
            // A null delegate leaves marker null, and selectLocation() then throws.
            if (delegate != null) {
                result = new MapMarker(delegate);
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }

        marker = result;

        MapController map3 = this.map;
        LatLng position2 = this.position;
        Preconditions.checkNotNull(position2, "latLng must not be null");
        WrappedObject wrapper = null;
        try {
            CameraUpdateDelegate factory = CameraUpdates.delegate;
            // CameraUpdates.delegate must be initialised by the time the map is ready, or this
            // throws.
            Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized");
            // Centers on the start position at zoom level 15.
            wrapper = factory.newLatLngZoom(position2, 15.0f);
            Objects.requireNonNull(wrapper, "null reference");
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }

        Objects.requireNonNull(map3);
        try {
            map3.delegate.moveCamera(wrapper);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }

        MapController map4 = this.map;
        CallbackAdapter adapter = new CallbackAdapter(this);

        Objects.requireNonNull(map4);
        try {
            MoveListenerWrapper listener = new MoveListenerWrapper(adapter);
            map4.delegate.setMoveListener(listener);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }

        MapController map5 = this.map;
        ModelMapper type = ModelMapper.GROUP_VALUE;
        Objects.requireNonNull(map5);

        try {
            ClickListenerWrapper options2 = new ClickListenerWrapper(type);
            map5.delegate.setClickListener(options2);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Has no methods. selectLocation() casts it to LocationActivity, so only that class works as
     * the callback.
     */
    public interface LocationCallback {
    }
}
