/*
 * Robolectric tests of ActivityMoney against the BackendServer set up by AppHarness. The stored
 * account decides what the page loads, and the tests check the user fields, the invite-code
 * dialog, the withdrawal button and the events the backend records. Helpers store an account, open
 * the activity and use await to pump the main looper until background tasks have answered.
 */
package brasarex.hongrencamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityMoneyTest extends AppHarness {
  private ActivityMoney activity;

  private String text(int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private void openAs(int accountId) throws InterruptedException {
    storeAccount(accountId);
    activity = Robolectric.setupActivity(ActivityMoney.class);
    // A non-empty nickname marks that the user-info reply has been applied to the page.
    await(() -> text(R.id.tv_nickname).length() > 0);
  }

  private void enterCode(String code) throws InterruptedException {
    activity.findViewById(R.id.lt_invitationcode).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    ((EditText) dialog.findViewById(R.id.et_code)).setText(code);
    dialog.findViewById(R.id.btn_yes).performClick();
    assertFalse(dialog.isShowing());
    // Waiting for any toast lets the invite step finish before the asserts; every entry in these
    // tests ends in a toast.
    await(() -> ShadowToast.getTextOfLatestToast() != null);
  }

  @Test
  public void showsTheUserAndRecordsTheVisit() throws Exception {
    openAs(1001);
    assertEquals("红人小美", text(R.id.tv_nickname));
    assertEquals("12.5", text(R.id.tv_money));
    assertEquals("填写邀请码", text(R.id.tv_codename));
    // The backend records events as accountId:code; this one is the visit logged when the page
    // opens.
    await(() -> backend.events().contains("1001:17100"));
  }

  @Test
  public void invitationCodeIsAcceptedThenLocked() throws Exception {
    openAs(1001);
    enterCode("HR1002");
    assertEquals("操作成功!", ShadowToast.getTextOfLatestToast());
    // Once accepted, the label shows the code and the row is disabled so a code cannot be entered
    // twice.
    await(() -> text(R.id.tv_codename).equals("您填写的邀请码:HR1002"));
    assertFalse(activity.findViewById(R.id.lt_invitationcode).isEnabled());
  }

  @Test
  public void emptyOrRefusedCodeChangesNothing() throws Exception {
    openAs(1001);
    enterCode("");
    assertEquals("邀请码不能为空", ShadowToast.getTextOfLatestToast());
    // Reset so the next await waits for a new toast instead of seeing the previous one.
    ShadowToast.reset();
    enterCode("HR1001");
    assertEquals("不能填写自己的邀请码", ShadowToast.getTextOfLatestToast());
    assertEquals("填写邀请码", text(R.id.tv_codename));
    assertTrue(activity.findViewById(R.id.lt_invitationcode).isEnabled());
  }

  @Test
  public void withdrawalOpensThePartnerAppOrItsDownload() throws Exception {
    openAs(1001);
    activity.findViewById(R.id.btn_withdrawals1).performClick();
    // The click is recorded as an event on the backend before anything opens.
    await(() -> backend.events().contains("1001:171001000"));
    Dialog dialog = ShadowDialog.getLatestDialog();
    dialog.findViewById(R.id.tv1).performClick();
    // Without the partner package installed, the first option opens its store page and closes the
    // dialog.
    Intent market = shadowOf(app).getNextStartedActivity();
    assertEquals("market://details?id=net.brasarex", market.getDataString());
    assertFalse(dialog.isShowing());

    PackageInfo partner = new PackageInfo();
    partner.packageName = "net.brasarex";
    shadowOf(app.getPackageManager()).installPackage(partner);
    // Once the package is installed, the same click starts it directly through a custom action
    // with no dialog.
    activity.findViewById(R.id.btn_withdrawals1).performClick();
    assertEquals("com.hongren.post.order", shadowOf(app).getNextStartedActivity().getAction());
  }

  @Test
  public void withoutAccountNoTaskRuns() throws Exception {
    activity = Robolectric.setupActivity(ActivityMoney.class);
    // Nothing should happen, so there is no condition to await; the test sleeps, then idles the
    // looper to flush late callbacks before checking that no task reached the backend.
    Thread.sleep(300);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("", text(R.id.tv_nickname));
    assertTrue(backend.events().isEmpty());
  }
}
