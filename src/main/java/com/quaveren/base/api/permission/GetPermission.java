/*
 * Requests Android runtime permissions through the activity a PermissionListener supplies, and
 * reports the outcome to that listener. requestRuntimePermissions asks the system only when at
 * least one permission is not yet held. The host must forward the activity's permission result to
 * onRequestPermissionsResult, which reports granted entries one at a time and denied ones together
 * as a list.
 */
package com.quaveren.base.api.permission;

import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class GetPermission {
    private PermissionListener mListener;

    /**
     * onRequestPermissionsResult does not check this code, so the host must filter results by it
     * before forwarding.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 1;

    public GetPermission(PermissionListener listener) {
        mListener = listener;
    }

    public void requestRuntimePermissions(String[] permissions) {
        // Below API 23 nothing is requested and the listener is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<>();
            for (String permission : permissions) {
                if (mListener.getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permission);
                } else {
                    // granted() fires once for each permission already held, for example twice
                    // when two of three are held, with no argument saying which.
                    mListener.granted();
                }
            }
            if (!permissionList.isEmpty()) {//存在未授权的权限时发起申请
                // The full array is requested, not only the missing ones, so held permissions come
                // back in the result and call granted() again.
                mListener.getActivity().requestPermissions(permissions, REQUEST_CODE_PERMISSIONS);
            }
        }
    }

    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        // An empty result array, as delivered when the request is interrupted, reports nothing.
        if (grantResults.length > 0) {
            List<String> deniedPermissions = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    mListener.granted();
                } else {
                    // permissions and grantResults are parallel arrays read at the same index.
                    String permission = permissions[i];
                    deniedPermissions.add(permission);
                }
            }
            if (!deniedPermissions.isEmpty()) {
                mListener.denied(deniedPermissions);
            }
        }
    }
}
