/*
 * Robolectric tests of WeChat sign-in. The WeChat SDK used here answers a sign-in request by
 * starting the app's WXEntryActivity with a fresh auth code and the request's state. Each test
 * registers the WeChat package, catches the started intent and builds WXEntryActivity from it as
 * the system would. It then checks the stored login data, the backend balance and toasts.
 * Cancellation uses an intent built by hand.
 */
package brasarex.hongrencamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;
import brasarex.hongrencamera.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import common.WXMethod;
import common.Write_Read_Data;
import java.math.BigDecimal;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXSignInTest extends AppHarness {
  /**
   * Registering the package name with the shadow PackageManager is enough for the app's installed
   * check; the last test leaves it out.
   */
  private void installWeChat() {
    PackageInfo weChat = new PackageInfo();
    weChat.packageName = "com.tencent.mm";
    shadowOf(app.getPackageManager()).installPackage(weChat);
  }

  /** The system starts the activity that WeChat's answer is addressed to. */
  private WXEntryActivity answer(Intent intent) {
    // Fails at once if the answer is addressed to another activity.
    assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
  }

  @Test
  public void claimWithoutAccountSignsInThenCompletes() throws Exception {
    installWeChat();
    PatFigureTaskDetailActivity activity =
        PatFigureTaskDetailActivityTest.open("T2001", backend.link("T2001"));
    PatFigureTaskDetailActivityTest.loadPage(activity);
    // 10 s of looper time ends the countdown, so the claim button is enabled.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    activity.findViewById(R.id.btn_get_red_packet).performClick();

    WXEntryActivity entry = answer(awaitStarted());
    await(() -> ShadowDialog.getLatestDialog() != null);
    assertTrue(entry.isFinishing());
    // The backend assigns the new account's ID, so it is read from the stored login data. A new
    // account starts at zero, so its balance equals the packet, 0.88.
    int accountId = Write_Read_Data.ReadData_Start(app).getAccountId();
    assertEquals(new BigDecimal("0.88"), backend.balance(accountId));
    TextView money = ShadowDialog.getLatestDialog().findViewById(R.id.tv_red_packet_money);
    assertEquals("0.88元", money.getText().toString());
  }

  @Test
  public void wxMethodSignsInAndStoresTheAccount() throws Exception {
    installWeChat();
    new WXMethod().loging_WXMethod(Robolectric.setupActivity(Activity.class));
    WXEntryActivity entry = answer(awaitStarted());
    // The login data is stored only after the backend answers, so it is awaited.
    await(() -> Write_Read_Data.ReadData_Start(app) != null);
    assertTrue(entry.isFinishing());
    assertEquals("", Write_Read_Data.ReadData_Start(app).getPwd()); // the password is not kept
  }

  @Test
  public void weChatMissingOrSignInCancelledStoresNothing() throws Exception {
    new WXMethod().loging_WXMethod(Robolectric.setupActivity(Activity.class));
    assertEquals("你未安装微信，请安装", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(app).getNextStartedActivity());

    // Error code -2 is the SDK's ERR_USER_CANCEL, and no auth code is given.
    Intent cancelled = new Intent(app, WXEntryActivity.class)
        .putExtra(WXAPIFactory.EXTRA_ERR_CODE, -2)
        .putExtra(WXAPIFactory.EXTRA_STATE, "wechat_sdk_syd");
    assertTrue(answer(cancelled).isFinishing());
    assertEquals("微信登录未完成", ShadowToast.getTextOfLatestToast());
    assertNull(Write_Read_Data.ReadData_Start(app));
  }
}
