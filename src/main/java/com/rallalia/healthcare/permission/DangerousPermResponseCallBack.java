package com.rallalia.healthcare.permission;

/**
 * Receives the outcome of a DangerousPermissionUtils request.
 */
public interface DangerousPermResponseCallBack {
    void onComplete(DangerousPermissionResponse response);
}
