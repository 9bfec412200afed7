/*
 * Puts MainActivity.showCamera behind the CAMERA runtime permission. If the permission is already
 * held, the camera opens at once. Otherwise a pending request holding the activity weakly and the
 * Camera is kept in a static field while the system dialog is shown. MainActivity must forward its
 * permission results here, and the pending request runs only when every result is granted, then is
 * cleared either way.
 */
package com.evroro.apollomms;

import android.support.v4.app.ActivityCompat;

import com.evroro.apollomms.utils.Camera;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
    private static final int REQUEST_SHOWCAMERA = 0;

    private static final String[] PERMISSION_SHOWCAMERA = new String[]{"android.permission.CAMERA"};

    /**
     * One slot for all instances: a second call before the result arrives replaces the first
     * pending request.
     */
    private static GrantableRequest PENDING_SHOWCAMERA;

    private MainActivityPermissionsDispatcher() {
    }

    static void showCameraWithPermissionCheck(MainActivity target, Camera camera) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
            target.showCamera(camera);
        } else {
            PENDING_SHOWCAMERA = new MainActivityShowCameraPermissionRequest(target, camera);
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }

    }

    static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_SHOWCAMERA != null) {
                        PENDING_SHOWCAMERA.grant();
                    }
                }
                PENDING_SHOWCAMERA = null;
                break;
            default:
                break;
        }
    }

    private static final class MainActivityShowCameraPermissionRequest implements GrantableRequest {
        /**
         * Held weakly so a pending request does not keep a destroyed activity alive; grant and
         * proceed then do nothing.
         */
        private final WeakReference<MainActivity> weakTarget;

        private final Camera camera;

        private MainActivityShowCameraPermissionRequest(MainActivity target, Camera camera) {
            this.weakTarget = new WeakReference<>(target);
            this.camera = camera;
        }

        @Override
        public void proceed() {
            MainActivity target = weakTarget.get();
            if (target == null) return;
            // Asks the system for the permission again with the same request code, so the result
            // comes back through onRequestPermissionsResult above.
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }

        @Override
        public void grant() {
            MainActivity target = weakTarget.get();
            if (target == null) return;
            target.showCamera(camera);
        }

        @Override
        public void cancel() {

        }

    }
}
