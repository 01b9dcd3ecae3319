/*
 * Robolectric tests of PatFigureTaskDetailActivity, a task page that loads a link in a WebView and
 * pays a red packet after a countdown. Each test builds the activity from an Intent carrying a
 * FindSaotu. It then drives the activity through the WebView's progress callback, the main
 * looper's fake clock, clicks, a simulated location or the back key. Results are checked on views,
 * dialogs, toasts, started intents and the backend's balances and events. The helpers are static
 * so WXSignInTest can reuse them.
 */
package brasarex.hongrencamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import common.SharedPreferencesDB;
import entity.FindSaotu;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PatFigureTaskDetailActivityTest extends AppHarness {
  /** The device's geocoder: every position lies in Shenzhen's Nanshan district. */
  @Implements(Geocoder.class)
  public static class ShenzhenGeocoder {
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
      Address address = new Address(Locale.CHINA);
      address.setLocality("深圳市");
      address.setSubLocality("南山区");
      return Collections.singletonList(address);
    }
  }

  /**
   * Only orderId and advLink are set on the FindSaotu. setup() runs create, start and resume, so
   * the link is already loading when this returns. The controller is returned so a test can drive
   * later lifecycle steps itself.
   */
  static ActivityController<PatFigureTaskDetailActivity> start(String orderId, String link) {
    FindSaotu findSaotu = new FindSaotu();
    findSaotu.setOrderId(orderId);
    findSaotu.setAdvLink(link);
    Intent intent = new Intent().putExtra("findSaotu", findSaotu);
    return Robolectric.buildActivity(PatFigureTaskDetailActivity.class, intent).setup();
  }

  static PatFigureTaskDetailActivity open(String orderId, String link) {
    return start(orderId, link).get();
  }

  /** The page finishes loading: the share button shows and the red packet button's countdown starts. */
  static void loadPage(PatFigureTaskDetailActivity activity) {
    WebView webView = activity.findViewById(R.id.wv_pat_figure);
    // Robolectric's WebView loads nothing, so the WebChromeClient the activity installed is called
    // directly with progress 100 to signal a finished load.
    shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
  }

  @Test
  public void redPacketCountsDownThenClaimCreditsTheAccount() throws Exception {
    storeAccount(1001);
    PatFigureTaskDetailActivity activity = open("T2001", backend.link("T2001"));
    WebView webView = activity.findViewById(R.id.wv_pat_figure);
    assertEquals("http://task.example/pages/t2001.html", shadowOf(webView).getLastLoadedUrl());
    loadPage(activity);
    assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_share).getVisibility());
    Button button = activity.findViewById(R.id.btn_get_red_packet);
    // idleFor advances the main looper's fake clock and runs the messages that fall due. At 4 s
    // the countdown is still running, so the label ends with the seconds-left text and the button
    // is disabled. After 6 s more, 10 s in all, the button shows the claim label and is enabled.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    assertTrue(button.getText().toString().endsWith("秒后可领取红包"));
    assertFalse(button.isEnabled());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    assertEquals("立即认领", button.getText().toString());
    assertTrue(button.isEnabled());

    button.performClick();
    await(() -> ShadowDialog.getLatestDialog() != null);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals("0.88元", ((TextView) dialog.findViewById(R.id.tv_red_packet_money)).getText().toString());
    assertEquals("红包已存入您的余额", ((TextView) dialog.findViewById(R.id.btn_red_packet_share1)).getText().toString());
    // The backend credits a task's price only on an account's first claim of it, so 13.38 after a
    // 0.88 packet means account 1001 held 12.50 before.
    assertEquals(new BigDecimal("13.38"), backend.balance(1001));
    dialog.findViewById(R.id.iv_red_close).performClick();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.imv_hongbao).getVisibility());
    // Usage events are kept as "accountId:code" strings, so this waits for code 17105 under
    // account 1001.
    await(() -> backend.events().contains("1001:17105"));
  }

  @Test
  public void shareGoesToQQBrowserOrItsDownload() throws Exception {
    storeAccount(1001);
    PatFigureTaskDetailActivity activity = open("T2002", backend.link("T2002"));
    loadPage(activity);
    // Without the QQ browser installed, sharing opens its market page. Once the package is known
    // to the shadow PackageManager, the same click sends ACTION_SEND aimed at that package.
    activity.findViewById(R.id.iv_share).performClick();
    Intent market = awaitStarted();
    assertEquals("market://details?id=com.tencent.mtt", market.getDataString());

    PackageInfo browser = new PackageInfo();
    browser.packageName = "com.tencent.mtt";
    shadowOf(app.getPackageManager()).installPackage(browser);
    activity.findViewById(R.id.iv_share).performClick();
    Intent share = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals("com.tencent.mtt", share.getPackage());
    assertEquals("http://task.example/s/t2002", share.getStringExtra("url"));
    assertEquals("http://app.photo-share.example/images/ppp_03.jpg", share.getStringExtra("imageUrl"));
    await(() -> backend.events().contains("1001:17104"));
  }

  @Test
  @Config(shadows = ShenzhenGeocoder.class)
  public void locationIsKeptWithItsRegionIds() throws Exception {
    // Granted permission and a simulated GPS fix give a last known position for the lookup started
    // by opening the activity; the Geocoder shadow then names the place.
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    Location position = new Location(LocationManager.GPS_PROVIDER);
    position.setLatitude(22.53);
    position.setLongitude(113.93);
    LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    shadowOf(manager).simulateLocation(position);

    open("T2001", backend.link("T2001"));
    SharedPreferencesDB settings = SharedPreferencesDB.getInstance(app);
    // cityId is written asynchronously, so it alone is awaited. The other three values are checked
    // at once, so they must be stored no later than it.
    await(() -> "1907".equals(settings.getString("cityId", null)));
    assertEquals("19", settings.getString("proviceid", null));
    assertEquals("深圳市", settings.getString("cityName", null));
    assertEquals("南山区", settings.getString("areaName", null));
  }

  @Test
  public void leavingByBackReleasesTheWebPage() {
    ActivityController<PatFigureTaskDetailActivity> controller = start("T2001", backend.link("T2001"));
    WebView webView = controller.get().findViewById(R.id.wv_pat_figure);
    // The key goes straight to onKeyDown and must finish the activity; only the later destroy step
    // is expected to destroy the WebView.
    controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertTrue(controller.get().isFinishing());
    controller.pause().stop().destroy();
    assertTrue(shadowOf(webView).wasDestroyCalled());
  }

  @Test
  public void missingExtraFinishesAndUnknownTaskShowsServerMessage() throws Exception {
    // No extras: without a FindSaotu the activity finishes during setup.
    PatFigureTaskDetailActivity activity =
        Robolectric.buildActivity(PatFigureTaskDetailActivity.class).setup().get();
    assertTrue(activity.isFinishing());

    storeAccount(1001);
    // T9999 is not among the backend's tasks, so after the share click the server refuses and its
    // message is shown as a toast.
    activity = open("T9999", "https://task.example/pages/gone.html");
    loadPage(activity);
    activity.findViewById(R.id.iv_share).performClick();
    await(() -> "任务不存在".equals(ShadowToast.getTextOfLatestToast()));
  }
}
