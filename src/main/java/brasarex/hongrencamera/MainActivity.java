/*
 * Launch screen with no layout of its own: one second after onCreate it asks UpdateManage to
 * compare the installed versionCode with the server's. If the server reports a newer version, it
 * makes sure storage write permission is granted (request 103) and then shows the update dialog;
 * otherwise it opens ShowCamActivity and finishes. If UpdateManage reports failure, a no-network
 * toast is shown and the screen closes. rsv carries the fetched version from the task callback to
 * the permission callback.
 */
package brasarex.hongrencamera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import common.LogUtils;
import common.UpdateManage;
import common.VersionUtils;

import entity.JsonResult;
import entity.RedSkinVesion;

import task.UpdateVersionTask;

public class MainActivity extends FragmentActivity {
	Intent intent_page = null;
	String   hongrendd_url ="http://download.example/returnHtmlAction/returnDowRedSkinHtml.do" ;
	String ylb_url="http://subject.example/red/subject/page.html";
	/**
	 * Matched in onActivityResult alongside request code 0.
	 */
	private final static int SCANNING_REQUEST_CODE = 1;
	
	private Button button1;
	private Button   btn_hongbao;
	private TextView mTextView;
	private UpdateManage manage;
	public RedSkinVesion rsv ;
	/**
	 * Calling finish removes this launch screen, so Back from the camera screen does not return
	 * here.
	 */
	public void	 IsShowCamActivity(){
		Utils.log("IsShowCamActivity");
		Intent   intent_cam =new Intent(MainActivity.this,ShowCamActivity.class);
		startActivity(intent_cam);
		finish();
	 
	}
	/**
	 * Callbacks from UpdateManage; onNext continues to the camera screen.
	 */
	private UpdateManage.OnUpdateListener onUpdateListener = new UpdateManage.OnUpdateListener() {
		public void onFailed() {
			Toast.makeText(MainActivity.this, "手机无网络，请开启网络。", Toast.LENGTH_LONG).show();
			if (MainActivity.this != null) {
				MainActivity.this.finish();
			}
		}

		public void onNext() {
			IsShowCamActivity();
		}
	};
	
	private UpdateVersionTask.OnTaskListener   onTaskListener =new UpdateVersionTask.OnTaskListener() {
		public void onStart() {

		}

		// A null or unsuccessful result counts as "no update" and goes straight to the camera
		// screen.
		public void onStop(JsonResult<RedSkinVesion> result) {
			LogUtils.logd("result.isSuccess():" + result);
			if (result != null && result.isSuccess()) {
				rsv = result.getData();
				Utils.log("onStop");
				// Strictly older only: installed 5 against server 6 leads to an update, while 6
				// against 6 opens the camera.
				if (VersionUtils.getVersionCode(MainActivity.this) < rsv.getVersion()) {
					if (ContextCompat.checkSelfPermission(MainActivity.this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {

							ActivityCompat.requestPermissions(MainActivity.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									103);
					} else {
						manage.showUpdateDialog(rsv);
					}
				} else {
					IsShowCamActivity();
				}
			} else {
				IsShowCamActivity();
			}
		}
	};
	private void checkUpdate() {
		manage = new UpdateManage(MainActivity.this);
		manage.setOnUpdateListener(onUpdateListener);
		// The Handler is created on the main thread, so the check starts there after 1000 ms.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try {
					manage.checkUpdate(onTaskListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 1000);
	}
	 
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 103:
				LogUtils.logd("requestCode aaa:" + requestCode);

				// An empty grantResults array (request cancelled) is treated as a denial: the
				// toast shows and the activity finishes.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					manage.showUpdateDialog(rsv);
				} else {
					Toast.makeText(getApplication(),"亲，您要点允许，扫易得才能正常升级哦！",Toast.LENGTH_SHORT).show();
					finish();
				}
				// Returning here keeps request 103 from reaching the default branch.
				return;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkUpdate();
	}
	
	

	/**
	 * 处理二维码扫描结果
	 */
	protected void onActivityResult(int requestCode , int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.logd("onActivityResult bbb:" + requestCode);
		switch (requestCode) {
		case SCANNING_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				mTextView.setText(bundle.getString("result"));
			}
			break;
		// The "result" extra is parsed as an integer; only 114 and 134 choose a page URL, and any
		// other value does nothing.
		case 0:
			if (resultCode == RESULT_OK) {
				String r = data.getStringExtra("result");
				if (null != r && r.length() > 0) {
					int result = Integer.parseInt(r);
					switch (result) {
					case 114:
						intent_page.putExtra("url",hongrendd_url);
						startActivityForResult(intent_page, SCANNING_REQUEST_CODE);	
						break;
					case 134:
						intent_page.putExtra("url",ylb_url);
						startActivityForResult(intent_page, SCANNING_REQUEST_CODE);	
						break;
					default:
						break;
					}
				}
			}
			// Runs for every request-0 result, OK or not, so this screen always closes afterwards.
			finish();
			break;
		default:
			break;
		}
	}


}
