// Stand-in for Google Maps' GoogleMap (com.google.android.gms:play-services-maps): keeps markers and camera, drawn by SupportMapFragment's view.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The markers and camera of one map. Camera moves take effect at once; every change redraws
 * the view it is shown in.
 */
public final class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private View view;

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, new Runnable() {
            @Override
            public void run() {
                redraw();
            }
        });
        markers.add(marker);
        redraw();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
        redraw();
    }

    /** Moves at once, then reports the end of the (skipped) animation. */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    List<Marker> markers() {
        return markers;
    }

    void setView(View view) {
        this.view = view;
        redraw();
    }

    private void redraw() {
        if (view != null) {
            view.postInvalidate();
        }
    }
}
