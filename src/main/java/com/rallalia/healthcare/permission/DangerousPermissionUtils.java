/*
 * Checks a set of runtime permissions and, when any is missing, hands the system request to a
 * fragment with no view so the result comes back to that fragment rather than to the activity.
 * enqueue passes the permissions and code in the fragment's arguments and the callback in a plain
 * field. The fragment asks in onCreate; when the result arrives it calls the callback and then
 * removes itself.
 */
package com.rallalia.healthcare.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Asks for runtime permissions and reports the result to a callback:
 * getPermission(activity, perms, code).enqueue(callback). When all are already granted the callback
 * runs at once; otherwise a headless fragment added to the activity asks and receives the result.
 */
public class DangerousPermissionUtils {
    /**
     * Also the prefix of the fragment tag, e.g. request code 7 gives "DangerousPermission7".
     */
    private static final String TAG = "DangerousPermission";

    private final Context context;
    private final String[] permissions;
    private final int requestCode;

    private DangerousPermissionUtils(Context context, String[] permissions, int requestCode) {
        this.context = context;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    /**
     * context must be a FragmentActivity for a request to be shown.
     */
    public static DangerousPermissionUtils getPermission(Context context, String[] permissions, int requestCode) {
        return new DangerousPermissionUtils(context, permissions, requestCode);
    }

    public void enqueue(DangerousPermResponseCallBack callBack) {
        boolean allGranted = true;
        for (String permission : permissions) {
            // Every permission is checked; with an empty array nothing fails, so the callback
            // reports granted at once.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        // Without a FragmentActivity no fragment can be added, so a missing permission is reported
        // as denied with no prompt shown.
        if (allGranted || !(context instanceof FragmentActivity)) {
            callBack.onComplete(new DangerousPermissionResponse(allGranted, requestCode));
            return;
        }
        try {
            PermissionFragment fragment = new PermissionFragment();
            Bundle args = new Bundle();
            args.putStringArray("permissions", permissions);
            args.putInt("requestCode", requestCode);
            // Permissions and code go into the arguments so they survive recreation of the
            // fragment; the callback field does not.
            fragment.setArguments(args);
            fragment.callBack = callBack;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(fragment, TAG + requestCode).commitAllowingStateLoss();
        } catch (Exception e) {
            // Any failure while adding the fragment is reported to the callback as denied.
            Log.e(TAG, "enqueue: " + e.getMessage());
            callBack.onComplete(new DangerousPermissionResponse(false, requestCode));
        }
    }

    /**
     * Headless fragment that makes the request and removes itself once the result arrives.
     */
    public static class PermissionFragment extends Fragment {
        DangerousPermResponseCallBack callBack;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Skipped when the fragment is restored from saved state, so a recreated fragment does
            // not ask a second time.
            if (savedInstanceState == null) {
                requestPermissions(getArguments().getStringArray("permissions"), getArguments().getInt("requestCode"));
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty result array counts as denied; otherwise one denial in any position makes
            // the whole outcome false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            // The callback field is null after recreation because it is not restored; the fragment
            // is still removed below.
            if (callBack != null) {
                callBack.onComplete(new DangerousPermissionResponse(granted, requestCode));
            }
            // Removed through the manager that added it, so a later enqueue with the same code
            // does not find an old fragment.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
