// Stand-in for Google Maps' Marker (com.google.android.gms:play-services-maps).
package com.google.android.gms.maps.model;

/**
 * A marker on the map; each change runs onChange so the map redraws.
 */
public final class Marker {
    private final LatLng position;
    private final String title;
    private final String snippet;
    private final Runnable onChange;
    private boolean visible = true;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, Runnable onChange) {
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        this.onChange = onChange;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        onChange.run();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        onChange.run();
    }

    /** Takes the marker off the map: it is no longer drawn. */
    public void remove() {
        visible = false;
        onChange.run();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
