package com.rallalia.healthcare.permission;

/**
 * Outcome of a permission request: granted is true only when every asked permission was granted.
 */
public class DangerousPermissionResponse {

    private final boolean granted;
    private final int requestCode;

    public DangerousPermissionResponse(boolean granted, int requestCode) {
        this.granted = granted;
        this.requestCode = requestCode;
    }

    public boolean isGranted() {
        return granted;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
