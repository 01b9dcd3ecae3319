/*
 * Shows a live camera preview on a SurfaceView and opens ActivityMoney when btn_money is clicked.
 * The camera is opened only in startPreview, which needs three things at once: the surface exists
 * (surfaceReady, set by the SurfaceHolder callbacks), no camera is already held, and CAMERA
 * permission is granted. onResume, surfaceCreated and a granted permission result each call it, so
 * whichever of these arrives last actually starts the preview. onPause and surfaceDestroyed both
 * release the camera so the device is not held while the page is hidden.
 */
package brasarex.hongrencamera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

/**
 * 相机页：相机预览，钱包入口
 */
public class ShowCamActivity extends FragmentActivity implements SurfaceHolder.Callback, View.OnClickListener {
	private static final int CAMERA_REQUEST_CODE = 104;
	private SurfaceHolder holder;
	/**
	 * Set true in surfaceCreated and false in surfaceDestroyed; setPreviewDisplay needs a live
	 * surface, so startPreview does nothing until this is true.
	 */
	private boolean surfaceReady;
	/**
	 * Held from Camera.open until releaseCamera; non-null means this activity owns the device
	 * camera.
	 */
	Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_cam);
		holder = ((SurfaceView) findViewById(R.id.surface_view)).getHolder();
		holder.addCallback(this);
		findViewById(R.id.btn_money).setOnClickListener(this);
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED) {
			// The grant or refusal comes back through onRequestPermissionsResult with this same
			// request code.
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == CAMERA_REQUEST_CODE) {
			// An empty grantResults array counts as a refusal, so the toast is shown and the page
			// closes.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startPreview();
			} else {
				Toast.makeText(getApplication(), "亲，您要点允许，扫易得才能使用相机哦！", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseCamera();
	}

	private void startPreview() {
		// The camera != null check stops a second open while one is held, since onResume and
		// surfaceCreated can both fire for the same showing.
		if (!surfaceReady || camera != null || ContextCompat.checkSelfPermission(this,
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			releaseCamera();
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			// Clearing the field is what lets the next startPreview open the camera again.
			camera = null;
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		startPreview();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		releaseCamera();
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, ActivityMoney.class));
	}
}
