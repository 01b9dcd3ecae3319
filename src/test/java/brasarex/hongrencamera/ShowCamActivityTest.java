/*
 * Robolectric tests of ShowCamActivity's camera preview, in two cases: with CAMERA granted before
 * start, and with it requested and then granted through onRequestPermissionsResult. Robolectric
 * creates no real surface, so each test fires the SurfaceView's callbacks by hand and reads the
 * activity's camera field directly.
 */
package brasarex.hongrencamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShowCamActivityTest extends AppHarness {
  /** The display gives the preview its surface. */
  private static ShowCamActivity openWithSurface(ActivityController<ShowCamActivity> controller) {
    ShowCamActivity activity = controller.setup().get();
    SurfaceView view = activity.findViewById(R.id.surface_view);
    // The fake holder never fires its callbacks itself, so each registered one is told the surface
    // exists, as the display would.
    for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
      callback.surfaceCreated(view.getHolder());
    }
    return activity;
  }

  @Test
  public void previewShowsAndButtonOpensWallet() {
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    ActivityController<ShowCamActivity> controller = Robolectric.buildActivity(ShowCamActivity.class);
    ShowCamActivity activity = openWithSurface(controller);
    assertTrue(shadowOf(activity.camera).isPreviewing());

    activity.findViewById(R.id.btn_money).performClick();
    assertEquals(ActivityMoney.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    // Pausing must release the camera and clear the field.
    controller.pause();
    assertNull(activity.camera);
  }

  @Test
  public void cameraPermissionIsAskedForThenPreviewStarts() {
    ShowCamActivity activity = openWithSurface(Robolectric.buildActivity(ShowCamActivity.class));
    // Without the permission, setup leaves camera null and requests CAMERA instead.
    assertNull(activity.camera);
    assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

    shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    // The answer is delivered by hand with request code 104 after the grant, so a recheck of the
    // permission also passes.
    activity.onRequestPermissionsResult(104, new String[] {Manifest.permission.CAMERA},
        new int[] {PackageManager.PERMISSION_GRANTED});
    assertTrue(shadowOf(activity.camera).isPreviewing());
  }
}
