// Stand-in for Google Maps' SupportMapFragment (com.google.android.gms:play-services-maps): a plain drawing of the markers instead of map tiles.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

/**
 * Fragment that owns one GoogleMap and shows it as a plain view: each visible marker is a dot
 * with its title (and snippet once its info window is shown), placed by lat/lng around the
 * camera target at the camera's zoom.
 */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapView view = new MapView(inflater.getContext(), map);
        map.setView(view);
        return view;
    }

    /** Hands the map over on the main thread. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    private static class MapView extends View {
        private final GoogleMap map;
        private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;

        MapView(Context context, GoogleMap map) {
            super(context);
            this.map = map;
            density = context.getResources().getDisplayMetrics().density;
            setBackgroundColor(Color.rgb(229, 227, 223));
            dot.setColor(Color.rgb(234, 67, 53));
            text.setColor(Color.BLACK);
            text.setTextSize(12 * density);
            text.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            CameraPosition camera = map.getCameraPosition();
            // Web-map scale: the world is 256 dp wide at zoom 0 and doubles with each zoom step.
            double pxPerDegree = 256 * Math.pow(2, camera.zoom) / 360 * density;
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            for (Marker marker : map.markers()) {
                if (!marker.isVisible() || marker.getPosition() == null) {
                    continue;
                }
                float x = (float) (cx + (marker.getPosition().longitude - camera.target.longitude) * pxPerDegree);
                float y = (float) (cy - (marker.getPosition().latitude - camera.target.latitude) * pxPerDegree);
                canvas.drawCircle(x, y, 6 * density, dot);
                if (marker.getTitle() != null) {
                    canvas.drawText(marker.getTitle(), x, y - 10 * density, text);
                }
                if (marker.isInfoWindowShown() && marker.getSnippet() != null) {
                    canvas.drawText(marker.getSnippet(), x, y + 20 * density, text);
                }
            }
        }
    }
}
