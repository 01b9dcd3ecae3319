package brasarex.hongrencamera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import backend.BackendServer;
import common.SharedPreferencesDB;
import common.Write_Read_Data;
import entity.AccountSystem;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import task.HttpHelper;

/**
 * The host: a device with a mounted, empty SD card at one fixed place (the app keeps its paths in
 * static fields), and the backend replacement, which the app's server setting points at.
 */
public abstract class AppHarness {
  protected static final File SDCARD = new File("target/sdcard").getAbsoluteFile();
  protected BackendServer backend;
  protected Application app;

  @Before
  public void startBackend() throws Exception {
    if (SDCARD.exists()) {
      try (Stream<Path> files = Files.walk(SDCARD.toPath())) {
        files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
      }
    }
    SDCARD.mkdirs();
    ShadowEnvironment.setExternalStorageDirectory(SDCARD.toPath());
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    ShadowStatFs.registerStats(SDCARD, 1000, 1000, 1000);
    backend = new BackendServer(0);
    app = RuntimeEnvironment.getApplication();
    SharedPreferencesDB.getInstance(app).setString(HttpHelper.SERVER_URL, backend.url());
  }

  @After
  public void stopBackend() {
    backend.stop();
  }

  /** Runs the main looper until the condition holds, while tasks talk to the backend. */
  protected static void await(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 10_000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(5);
    }
  }

  /** Waits for the next activity the app starts. */
  protected Intent awaitStarted() throws InterruptedException {
    Intent[] started = new Intent[1];
    await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
    return started[0];
  }

  protected void storeAccount(int accountId) {
    AccountSystem account = new AccountSystem();
    account.setAccountId(accountId);
    account.setAccount("13800000001");
    account.setPwd("pwd");
    Write_Read_Data.WriteData_Start(app, account);
  }
}
