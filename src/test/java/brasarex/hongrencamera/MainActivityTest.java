/*
 * Robolectric tests of MainActivity's update check at launch, against the backend from AppHarness.
 * Each test serves a release through backend.setRelease (version, description, versionRape flag,
 * APK bytes), starts MainActivity and answers its dialog. They cover moving on to ShowCamActivity
 * when no newer version or no reply arrives, a forced update that downloads, checks and installs,
 * falling back to the files folder without an SD card, a wrong checksum, putting off an optional
 * release, and the storage permission request with code 103.
 */
package brasarex.hongrencamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import common.Write_Read_Data;
import entity.AccountSystem;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppHarness {
  /** A release whose MD5 begins with a zero digit (030d4290...). */
  private final byte[] apk = "PK\3\4 new HongRenCamera release 68".getBytes();

  private MainActivity start() {
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    // Advances main-looper time by one second so work onCreate posts with up to that delay runs
    // before the test continues.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    return activity;
  }

  private AlertDialog awaitDialog() throws InterruptedException {
    // The dialog appears only after the version reply arrives on the main thread, so await pumps
    // the looper until it does.
    await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  @Test
  public void startOpensCameraWhenNoNewerVersionOrNoAnswer() throws Exception {
    // A release with version 1 is not offered: the activity goes straight to ShowCamActivity and
    // finishes.
    backend.setRelease(1, "当前版本", 1, apk);
    MainActivity activity = start();
    assertEquals(ShowCamActivity.class.getName(), awaitStarted().getComponent().getClassName());
    assertTrue(activity.isFinishing());

    // With the backend stopped the version request fails, and the test expects the same outcome as
    // having no newer release.
    backend.stop();
    activity = start();
    assertEquals(ShowCamActivity.class.getName(), awaitStarted().getComponent().getClassName());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void newerVersionDownloadsChecksAndInstalls() throws Exception {
    // Stored so the test can check the account backup written during the update.
    storeAccount(1001);
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    backend.setRelease(2, "修复了若干问题", 1, apk);
    start();
    AlertDialog dialog = awaitDialog();
    assertEquals("扫易得更新", shadowOf(dialog).getTitle().toString());
    assertEquals("修复了若干问题", shadowOf(dialog).getMessage().toString());
    // versionRape 1 is a forced update, so the negative button is not shown.
    assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

    Intent install = awaitStarted();
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    assertEquals("application/vnd.android.package-archive", install.getType());
    // The installed file must be byte-for-byte what the backend served and lie under the SD card
    // root.
    assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    assertTrue(install.getData().getPath().startsWith(SDCARD.getPath()));
    File[] backup = new File(SDCARD, "HongRenCameraNewTwo").listFiles(); // the account's backup
    assertEquals(1, backup.length);
    AccountSystem saved = Write_Read_Data.getResponseFromSdcard(backup[0].getPath());
    assertEquals(1001, saved.getAccountId());
    assertEquals("", saved.getPwd()); // no password on shared storage
  }

  @Test
  public void withoutSdCardUpdatesIntoFilesFolderIfItFits() throws Exception {
    // The SD card reads as removed, so the download has to go to the app's files folder.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    backend.setRelease(2, "修复了若干问题", 1, apk);
    // Zero free blocks for the files folder make the space check fail, which must end in the
    // out-of-memory toast instead of a download.
    ShadowStatFs.registerStats(app.getFilesDir(), 1000, 0, 0);
    start();
    awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("手机内存不足，无法安装。", ShadowToast.getTextOfLatestToast());

    // With free blocks restored, the same flow downloads to HongRenCamera.apk in the files folder
    // and installs it from there.
    ShadowStatFs.registerStats(app.getFilesDir(), 1000, 1000, 1000);
    start();
    awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Intent install = awaitStarted();
    assertEquals("application/vnd.android.package-archive", install.getType());
    File downloaded = new File(app.getFilesDir(), "HongRenCamera.apk");
    assertEquals(downloaded.getPath(), install.getData().getPath());
    assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
  }

  @Test
  public void wrongMd5DeletesTheDownloadAndFails() throws Exception {
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    backend.setRelease(2, "修复了若干问题", 1, apk);
    apk[0] = 'X'; // the file served no longer matches the MD5 the server gave
    MainActivity activity = start();
    awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // The activity closes itself after the checksum check fails.
    await(activity::isFinishing);
    // The failure is reported with the same text showError uses for a null reply.
    assertEquals("手机无网络，请开启网络。", ShadowToast.getTextOfLatestToast());
    // The mismatched download must be deleted and no installer started.
    assertFalse(new File(SDCARD, "HongRenCamera/HongRenCamera.apk").exists());
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void optionalReleaseCanBePutOff() throws Exception {
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // versionRape 2 makes the release optional, so a negative button is offered and leads on to
    // the camera page.
    backend.setRelease(2, "可选更新", 2, apk);
    MainActivity activity = start();
    awaitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    assertEquals(ShowCamActivity.class.getName(), awaitStarted().getComponent().getClassName());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void storagePermissionIsAskedForThenDialogOrEnd() throws Exception {
    backend.setRelease(2, "修复了若干问题", 1, apk);
    MainActivity activity = askedForStorage();
    // Refusing storage permission ends the activity with a toast and shows no update dialog.
    activity.onRequestPermissionsResult(103, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
        new int[] {PackageManager.PERMISSION_DENIED});
    assertEquals("亲，您要点允许，扫易得才能正常升级哦！", ShadowToast.getTextOfLatestToast());
    assertTrue(activity.isFinishing());
    assertNull(ShadowAlertDialog.getLatestAlertDialog());

    // Granting it on a fresh start shows the update dialog with the served description.
    askedForStorage().onRequestPermissionsResult(103, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
        new int[] {PackageManager.PERMISSION_GRANTED});
    assertEquals("修复了若干问题", shadowOf(awaitDialog()).getMessage().toString());
  }

  private MainActivity askedForStorage() throws InterruptedException {
    MainActivity activity = start();
    // No storage permission is granted here, so the activity requests it once the newer release is
    // known; 103 is the code its result is routed back with.
    await(() -> shadowOf(activity).getLastRequestedPermission() != null);
    assertEquals(103, shadowOf(activity).getLastRequestedPermission().requestCode);
    return activity;
  }
}
