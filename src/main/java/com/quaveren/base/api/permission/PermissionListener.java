/*
 * Callbacks GetPermission uses: the activity to check and request from, plus grant and denial
 * reports.
 */
package com.quaveren.base.api.permission;

import android.app.Activity;

import java.util.List;

public interface PermissionListener {
    void granted();

    void denied(List<String> deniedPermissions);

    Activity getActivity();
}
