/*
 * Checks that handing MainActivity a Camera starts an image-capture intent at once when CAMERA is
 * granted. Otherwise it must request the permission first and start the capture only after
 * onRequestPermissionsResult reports the permission granted. Both tests sign in first, so
 * MainActivity runs with a saved user.
 */
package com.evroro.apollomms;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.evroro.apollomms.utils.Camera;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityPermissionsDispatcherTest extends ApolloTestBase {

    /**
     * The Camera is built on a view-less Fragment added with commitNow, so the fragment is already
     * attached to main when build receives it.
     */
    private Camera cameraOf(MainActivity main) {
        Fragment screen = new Fragment();
        main.getSupportFragmentManager().beginTransaction().add(screen, "screen").commitNow();
        return new Camera.Builder().setTakePhotoRequestCode(7).setDirectory("ApolloMMS/Images").setName("test")
                .setImageFormat("jpg").build(screen);
    }

    /**
     * Returns the next started intent only if it is an image capture; any other activity, or none,
     * gives null. Reading takes the intent off the shadow's queue, so each call sees a later one.
     */
    private static Intent capture(MainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        return next != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction()) ? next : null;
    }

    @Test
    public void grantedCameraStartsAtOnce() throws Exception {
        MainActivity main = signIn("sm01", "123456");
        main.setCamera(cameraOf(main));

        Intent intent = capture(main);
        assertNotNull(intent);
        // EXTRA_OUTPUT carries the file Uri the camera is to write to.
        assertNotNull(intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }

    @Test
    public void deniedCameraAsksAndStartsOnceGranted() throws Exception {
        MainActivity main = signIn("sm01", "123456");
        // CAMERA is denied only after signIn, so the sign-in itself runs with every permission
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        main.setCamera(cameraOf(main));

        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        assertNull(capture(main));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The shadow only records the request, so the result is fed back by hand with the
        // request's own code and permission names.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(capture(main));
    }
}
