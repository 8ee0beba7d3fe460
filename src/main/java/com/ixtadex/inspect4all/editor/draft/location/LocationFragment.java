/*
 * Shows a map with a marker at a starting position and returns the marker's position to the host
 * activity as the chosen location. onViewCreated reads latitude and longitude from the arguments
 * and asks the child SupportMapFragment for the map. onMapReady then sets up the controls, places
 * the marker, centres the camera and installs the camera and marker listeners. The marker field is
 * set only in onMapReady, so selectLocation depends on the map having loaded first. The result
 * leaves as RESULT_OK with "latitude" and "longitude" extras, and the activity is finished.
 */
package com.ixtadex.inspect4all.editor.draft.location;

import app.db.migration.CallbackAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixtadex.incontrol.klepierre.R;

import app.base.ExtendedFragment;

import java.util.Objects;

import app.theme.ColorPalette;
import app.theme.ThemeManager;

import app.json.ViewStyler;

public class LocationFragment extends ExtendedFragment implements OnMapReadyCallback {
    @BindView(R.id.map_select_button) public Button select;

    public GoogleMap map;
    public Marker marker;

    /**
     * Starting point for the marker and camera; it is set in onViewCreated before the map is
     * requested, so onMapReady can rely on it.
     */
    public LatLng position;

    /**
     * Set by LocationActivity; while it is null, selectLocation reads the marker but returns no
     * result.
     */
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
        Bundle args = getArguments();
        // Missing keys read as 0.0, so an absent position and an exact 0,0 both fall back to the
        // fixed default below; e.g. 0/0 gives the default, while 0/4.5 is kept as it is.
        double latitude = args.getDouble("latitude");
        double longitude = args.getDouble("longitude");
        if (latitude == 0 && longitude == 0) {
            position = new LatLng(52.3676, 4.9041);
        } else {
            position = new LatLng(latitude, longitude);
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_main);
        // The layout must contain a SupportMapFragment with id map_main; without it this throws
        // before the map is requested.
        Objects.requireNonNull(mapFragment);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // listener comes from ExtendedFragment; when it is set, it receives the map title each
        // time the fragment resumes.
        if (listener != null) {
            String title = getContext().getString(R.string.view_map_title);
            listener.accept(title);
        }
    }

    @OnClick
    public void selectLocation() {
        Marker marker = this.marker;
        Objects.requireNonNull(marker);
        LatLng position = marker.getPosition();

        LocationCallback callback = locationCallback;
        if (callback != null) {
            double latitude = position.latitude;
            double longitude = position.longitude;
            // The callback must be the LocationActivity itself, which sets the result and closes;
            // the caller reads the position from the result intent's extras.
            Activity activity = (LocationActivity) callback;
            Intent intent = new Intent();
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // The settings object is created once and cached on the map.
        UiSettings settings = googleMap.getUiSettings();
        Objects.requireNonNull(settings);

        settings.setZoomControlsEnabled(true);

        settings.setMyLocationButtonEnabled(true);

        GoogleMap map = this.map;
        Objects.requireNonNull(map);
        // The location permission was asked for before this screen was opened.
        map.setMyLocationEnabled(true);


        GoogleMap map2 = this.map;
        MarkerOptions options = new MarkerOptions();
        LatLng position = this.position;
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        options.position(position);
        // Dragging is off because the marker's position is driven by camera moves; selectLocation
        // reads whatever position the marker has at that moment.
        options.title(getString(R.string.view_map_action_me));
        options.draggable(false);

        Objects.requireNonNull(map2);
        // A null marker (no map) leaves selectLocation() throwing.
        Marker result = map2.addMarker(options);

        marker = result;

        GoogleMap map3 = this.map;
        LatLng position2 = this.position;
        Preconditions.checkNotNull(position2, "latLng must not be null");
        // The camera jumps without animation to the starting position at zoom level 15.
        CameraUpdate wrapper = CameraUpdateFactory.newLatLngZoom(position2, 15.0f);

        Objects.requireNonNull(map3);
        map3.moveCamera(wrapper);

        GoogleMap map4 = this.map;
        CallbackAdapter adapter = new CallbackAdapter(this);

        Objects.requireNonNull(map4);
        // The marker follows the centre of the map as it is moved (CallbackAdapter kind 13).
        map4.setOnCameraMoveListener(adapter);

        GoogleMap map5 = this.map;
        // A tap on the marker is consumed, so the camera does not jump to it.
        GoogleMap.OnMarkerClickListener type = clicked -> true;
        Objects.requireNonNull(map5);

        map5.setOnMarkerClickListener(type);
    }

    public interface LocationCallback {
    }
}
