/*
 * Runs an in-app update: a dialog shows the new version, then the code either installs an APK
 * already saved on the device, downloads a fresh one, or stops with a toast when space or network
 * is lacking. The APK goes to a folder on external storage when that is mounted, otherwise to the
 * app's files directory, and every step uses the same mount check to find it. DownloadThread
 * streams the file on a background thread and reports through the Handler, which updates the
 * progress dialog, checks the MD5 before installing and calls the OnUpdateListener.
 * showDownloadDialog must set the dialog views and expectedMd5 before the thread starts, because
 * the Handler reads them.
 */
package common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import brasarex.hongrencamera.MainActivity;
import brasarex.hongrencamera.R;

import entity.AccountSystem;
import entity.RedSkinVesion;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;

import task.UpdateVersionTask;

/**
 * One instance handles one download at a time: each showDownloadDialog call overwrites the shared
 * dialog, view, progress and expected-digest fields.
 */
public class UpdateManage {
    /**
     * Used as a Context for dialogs, toasts and getFilesDir, and as the Activity whose window
     * manager gives the display size for the progress dialog.
     */
    private MainActivity context;
    /**
     * Message codes for the Handler: success starts verification and install, failure notifies the
     * listener, and the progress code is sent once per chunk read.
     */
    public static final int DOWNLOAD_SUCCESS = 1;
    public static final int DOWNLOAD_FAILED = 2;
    public static final int DOWNLOAD_PROCCESS = 3;
    /**
     * Resolved once when the class loads. The trailing slash lets saveFileName be built by plain
     * concatenation.
     */
    private static final String savePath = Environment
            .getExternalStorageDirectory().getPath() + "/HongRenCamera/";
    private static final String saveFileName = savePath + "HongRenCamera.apk";
    private ProgressBar mProgress;
    /**
     * The download loop keeps reading only while this is false.
     */
    private boolean interceptFlag = false;
    /**
     * Percentage from 0 to 100. DownloadThread writes it and the Handler reads it when it handles
     * each progress message.
     */
    private int progress;
    private TextView textView;
    private AlertDialog downloadDialog;
    /**
     * Digest the downloaded file must match. Null or empty means the file is installed without a
     * check.
     */
    private String expectedMd5;

    /**
     * Sent when the user picks the defer button, so onNext runs through the same Handler as the
     * other outcomes.
     */
    public static final int NEXT_PROCCESS = 4;
    /**
     * Built without an explicit Looper, so it binds to the thread that constructs UpdateManage.
     * Messages posted by DownloadThread therefore run there, and the dialog and views are touched
     * there.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case DOWNLOAD_SUCCESS:
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                // Looks for the file where DownloadThread wrote it, chosen by the same mount
                // check.
                boolean sdCardExist = Environment.getExternalStorageState()
                        .equals(Environment.MEDIA_MOUNTED);
                if (sdCardExist) {
                    File apkfile = new File(saveFileName);
                    installDownloadedApk(apkfile);
                }else{
                    String saveCacheDirFileName = context.getFilesDir()
                            + File.separator + "HongRenCamera.apk";
                    File apkfile = new File(saveCacheDirFileName);
                    installDownloadedApk(apkfile);
                }
                break;
            case DOWNLOAD_FAILED:
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                if (onUpdateListener != null) {
                    onUpdateListener.onFailed();
                }
                break;
            case DOWNLOAD_PROCCESS:
                // Shows the value of progress at handling time, which may be newer than when the
                // message was posted.
                textView.setText(progress + "%");
                mProgress.setProgress(progress);
                break;
            case NEXT_PROCCESS:
                if (onUpdateListener != null) {
                    onUpdateListener.onNext();
                }
                break;
            default:
                break;
            }
            // Returning false lets Handler.handleMessage run afterwards, and its default body does
            // nothing.
            return false;
        }
    });

    public UpdateManage(MainActivity context) {
        this.context = context;
        helper = new FileHelper(this.context);
    }

    /**
     * Installs only when no digest is expected or the file's MD5 equals it. On a mismatch the file
     * is deleted, so the next attempt downloads again, and onFailed fires. A missing file gives a
     * null digest, so it takes the failure path.
     */
    private void installDownloadedApk(File apkfile) {
        if (TextUtils.isEmpty(expectedMd5) || expectedMd5.equals(getFileMD5(apkfile))) {
            IntentUtils.installApk(context, apkfile);
        } else {
            apkfile.delete();
            if (onUpdateListener != null) {
                onUpdateListener.onFailed();
            }
        }
    }

    /**
     * Convenience overload that wraps the path in a File; same null results as the File version.
     */
    public static String getFileMD5(String filepath) {
        File file = new File(filepath);
        return getFileMD5(file);
    }

    /**
     * 计算文件的 MD5 值
     * 
     * @param file
     * @return 成功返回小写字符串，失败返回 null
     */
    public static String getFileMD5(File file) {
        // Stays null, and is returned as null, for a missing path, a directory, or any error while
        // opening or reading.
        String md5 = null;

        if (!file.exists() || !file.isFile()) {
            return md5;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Feeds the digest in chunks of at most 1024 bytes, so the file is never held in
            // memory whole.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return md5;
        }

        // BigInteger(1, …) reads the 16 digest bytes as a positive number, and %032x pads it back
        // to 32 lowercase hex digits. For example, a digest starting with byte 0x0a keeps its
        // leading "0a" rather than shrinking to 31 characters.
        md5 = String.format("%032x", new BigInteger(1, digest.digest()));

        return md5;

    }

    /**
     * Returns the raw 16-byte MD5 of the whole array, not a hex string.
     */
    public static byte[] encryptMD5(byte[] data) throws Exception {

        MessageDigest md5 = MessageDigest.getInstance("MD5");

        md5.update(data);

        return md5.digest();

    }

    /**
     * ISO-8859-1 turns each char from 0 to 255 into one byte of the same value. Chars outside that
     * range become '?' before hashing.
     */
    public static byte[] encryptMD5(String data) throws Exception {

        return encryptMD5(data.getBytes("ISO-8859-1"));

    }

    /**
     * Only MEDIA_MOUNTED counts, so a read-only mount is treated as unavailable.
     */
    public static boolean isExternalStorageAvailable() {

        String state = Environment.getExternalStorageState();

        if (state.equals(Environment.MEDIA_MOUNTED)) {

            return true;

        }

        return false;

    }

    /**
     * Free bytes = available blocks × block size, computed in long. For example, 10,000 blocks ×
     * 4,096 bytes = 40,960,000. Returns -1 when external storage is not mounted.
     */
    public long getAvailableExternalMemorySize() {

        if (isExternalStorageAvailable()) {

            File path = Environment.getExternalStorageDirectory();

            StatFs stat = new StatFs(path.getPath());

            long blockSize = stat.getBlockSize();

            long availableBlocks = stat.getAvailableBlocks();

            return availableBlocks * blockSize;

        } else {

            return -1;

        }

    }

    /**
     * Same calculation for the volume holding the app's files directory. It takes the Context as a
     * parameter instead of using the field.
     */
    public long getAvailableExternalMemorySize(Context context) {

        File path = context.getFilesDir();

        StatFs stat = new StatFs(path.getPath());

        long blockSize = stat.getBlockSize();

        long availableBlocks = stat.getAvailableBlocks();

        return availableBlocks * blockSize;

    }

    private FileHelper helper;

    /**
     * 下载或安装前，把保存的账号备份到外部存储
     */
    public void brasarex_datatxt() {
        // Does nothing when no account is read back. showUpdateDialog calls this before every
        // download or install it starts.
        AccountSystem accountSystem = Write_Read_Data.ReadData_Start(context);
        if (accountSystem != null) {
            Write_Read_Data.saveResponseToSdcard(accountSystem);
        }
    }

    /**
     * Builds a non-cancelable update dialog whose positive button walks a decision tree. First it
     * picks external or internal storage. If the version carries a digest and the saved file
     * matches it, the file is installed without downloading. Any other existing file is deleted,
     * but only when the network is up. Every download first needs network and, when a size is
     * given, enough free space.
     */
    public void showUpdateDialog(final RedSkinVesion version) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("扫易得更新");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage(version.getVersionDesc());
        builder.setCancelable(false);
        builder.setPositiveButton("立即更新", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes the prompt before any toast, install or progress dialog appears.
                dialog.dismiss();
                    boolean sdCardExist = Environment
                            .getExternalStorageState().equals(
                                    Environment.MEDIA_MOUNTED);
                    if (sdCardExist) {
                        // A digest is available, so an existing file can be verified instead of
                        // downloaded again.
                        if (!TextUtils.isEmpty(version.getMd5Url())) {
                            if (new File(saveFileName).exists()) {
                                // getFileMD5 returns null for an unreadable file, which never
                                // equals a digest, so such a file counts as stale.
                                if (!version.getMd5Url()
                                        .equals(getFileMD5(new File(saveFileName)))) {
                                    if (NetWorkUtils.isNetworkAvailable(context)) {
                                        // The stale file is removed before the space check, so it
                                        // is gone even if the download is then refused for lack of
                                        // space.
                                        new File(saveFileName).delete();
                                        if (version.getFileSize() != null) {
                                            // BigDecimal.compareTo returns -1, 0 or 1. For
                                            // example, 50,000,000 free against a 52,000,000-byte
                                            // file gives -1: a toast appears and nothing is
                                            // downloaded.
                                            BigDecimal availableExternalMemorySize = new BigDecimal(
                                                    getAvailableExternalMemorySize());
                                            if (availableExternalMemorySize
                                                    .compareTo(version.getFileSize()) == -1) {
                                                Toast.makeText(context, "手机内存不足，无法安装。",
                                                        Toast.LENGTH_LONG).show();
                                            } else if (availableExternalMemorySize
                                                    .compareTo(version.getFileSize()) == 0) {
                                                // Equal space counts as enough; the 0 and 1 branches
                                                // do the same work.
                                                brasarex_datatxt();
                                                showDownloadDialog(version);
                                            } else if (availableExternalMemorySize
                                                    .compareTo(version.getFileSize()) == 1) {
                                                brasarex_datatxt();
                                                showDownloadDialog(version);
                                            }
                                        } else {
                                            // With no size known, the download starts without a
                                            // space check.
                                            brasarex_datatxt();
                                            showDownloadDialog(version);
                                        }
                                    } else {
                                        // Without network the stale file is left in place and
                                        // nothing else happens.
                                        ToastUtil.show(context, "手机无网络，请开启网络。");
                                    }
                                } else {
                                    // The saved file matches the digest, so it is installed
                                    // directly through IntentUtils rather than through
                                    // installDownloadedApk.
                                    brasarex_datatxt();
                                    File apkfile = new File(saveFileName);
                                    IntentUtils.installApk(context, apkfile);
                                }
                            } else {
                                // No saved file: network and, when a size is given, space decide
                                // whether the download starts.
                                if (NetWorkUtils.isNetworkAvailable(context)) {
                                    if (version.getFileSize() != null) {
                                        BigDecimal availableExternalMemorySize = new BigDecimal(
                                                getAvailableExternalMemorySize());
                                        if (availableExternalMemorySize
                                                .compareTo(version.getFileSize()) == -1) {
                                            Toast.makeText(context, "手机内存不足，无法安装。",
                                                    Toast.LENGTH_LONG).show();
                                        } else if (availableExternalMemorySize
                                                .compareTo(version.getFileSize()) == 0) {
                                            brasarex_datatxt();
                                            showDownloadDialog(version);
                                        } else if (availableExternalMemorySize
                                                .compareTo(version.getFileSize()) == 1) {
                                            brasarex_datatxt();
                                            showDownloadDialog(version);
                                        }
                                    } else {
                                        brasarex_datatxt();
                                        showDownloadDialog(version);
                                    }
                                } else {
                                    ToastUtil.show(context, "手机无网络，请开启网络。");
                                }
                            }
                        } else {

                            // Without a digest nothing can vouch for an existing file, so it is
                            // always deleted and downloaded again, when the network allows.
                            if (new File(saveFileName).exists()) {
                                if (NetWorkUtils.isNetworkAvailable(context)) {
                                    new File(saveFileName).delete();
                                    if (version.getFileSize() != null) {
                                        BigDecimal availableExternalMemorySize = new BigDecimal(
                                                getAvailableExternalMemorySize());
                                        if (availableExternalMemorySize
                                                .compareTo(version.getFileSize()) == -1) {
                                            Toast.makeText(context, "手机内存不足，无法安装。",
                                                    Toast.LENGTH_LONG).show();
                                        } else if (availableExternalMemorySize
                                                .compareTo(version.getFileSize()) == 0) {
                                            brasarex_datatxt();
                                            showDownloadDialog(version);
                                        } else if (availableExternalMemorySize
                                                .compareTo(version.getFileSize()) == 1) {
                                            brasarex_datatxt();
                                            showDownloadDialog(version);
                                        }
                                    } else {
                                        brasarex_datatxt();
                                        showDownloadDialog(version);
                                    }
                                } else {
                                    ToastUtil.show(context, "手机无网络，请开启网络。");
                                }
                            } else {
                                if (NetWorkUtils.isNetworkAvailable(context)) {
                                    if (version.getFileSize() != null) {
                                        BigDecimal availableExternalMemorySize = new BigDecimal(
                                                getAvailableExternalMemorySize());
                                        if (availableExternalMemorySize
                                                .compareTo(version.getFileSize()) == -1) {
                                            Toast.makeText(context, "手机内存不足，无法安装。",
                                                    Toast.LENGTH_LONG).show();
                                        } else if (availableExternalMemorySize
                                                .compareTo(version.getFileSize()) == 0) {
                                            brasarex_datatxt();
                                            showDownloadDialog(version);
                                        } else if (availableExternalMemorySize
                                                .compareTo(version.getFileSize()) == 1) {
                                            brasarex_datatxt();
                                            showDownloadDialog(version);
                                        }
                                    } else {
                                        brasarex_datatxt();
                                        showDownloadDialog(version);
                                    }
                                } else {
                                    ToastUtil.show(context, "手机无网络，请开启网络。");
                                }
                            }
                        }
                    } else {
                        // The same path that openFileOutput in DownloadThread writes to and that
                        // the Handler installs from.
                        String saveCacheDirFileName = context.getFilesDir()
                                + File.separator + "HongRenCamera.apk";
                        if (!TextUtils.isEmpty(version.getMd5Url())) {
                            if (new File(saveCacheDirFileName).exists()) {
                                // Logs the digest of the internal-storage file before it is
                                // compared.
                                LogUtils.logd("UpdateVersionTask new File(saveCacheDirFileName).exists() getFileMD5(new File(saveFileName):"+getFileMD5(new File(saveCacheDirFileName)));
                                if (!version.getMd5Url()
                                        .equals(getFileMD5(new File(saveCacheDirFileName)))) {
                                    if (NetWorkUtils.isNetworkAvailable(context)) {
                                        new File(saveCacheDirFileName).delete();
                                        if (version.getFileSize() != null) {
                                            // Free space is measured on the files-directory
                                            // volume, since that is where this download will land.
                                            BigDecimal availableExternalMemorySize = new BigDecimal(
                                                    getAvailableExternalMemorySize(context));
                                            if (availableExternalMemorySize
                                                    .compareTo(version.getFileSize()) == -1) {
                                                Toast.makeText(context, "手机内存不足，无法安装。",
                                                        Toast.LENGTH_LONG).show();
                                            } else if (availableExternalMemorySize
                                                    .compareTo(version.getFileSize()) == 0) {
                                                brasarex_datatxt();
                                                showDownloadDialog(version);
                                            } else if (availableExternalMemorySize
                                                    .compareTo(version.getFileSize()) == 1) {
                                                brasarex_datatxt();
                                                showDownloadDialog(version);
                                            }
                                        } else {
                                            brasarex_datatxt();
                                            showDownloadDialog(version);
                                        }
                                    } else {
                                        ToastUtil.show(context, "手机无网络，请开启网络。");
                                    }
                                } else {
                                    brasarex_datatxt();
                                    File apkfile = new File(saveCacheDirFileName);
                                    LogUtils.logd("apkfile :"+apkfile.getAbsolutePath()+"  exists:"+apkfile.exists());
                                    // Installs the matching internal-storage file, again without
                                    // the Handler's digest check.
                                    IntentUtils.installApk(context, apkfile);
                                }
                            } else {
                                if (NetWorkUtils.isNetworkAvailable(context)) {
                                    if (version.getFileSize() != null) {
                                        BigDecimal availableExternalMemorySize = new BigDecimal(
                                                getAvailableExternalMemorySize(context));
                                        if (availableExternalMemorySize
                                                .compareTo(version.getFileSize()) == -1) {
                                            Toast.makeText(context, "手机内存不足，无法安装。",
                                                    Toast.LENGTH_LONG).show();
                                        } else if (availableExternalMemorySize
                                                .compareTo(version.getFileSize()) == 0) {
                                            brasarex_datatxt();
                                            showDownloadDialog(version);
                                        } else if (availableExternalMemorySize
                                                .compareTo(version.getFileSize()) == 1) {
                                            brasarex_datatxt();
                                            showDownloadDialog(version);
                                        }
                                    } else {
                                        brasarex_datatxt();
                                        showDownloadDialog(version);
                                    }
                                } else {
                                    ToastUtil.show(context, "手机无网络，请开启网络。");
                                }
                            }
                        } else {
                            // No digest on the internal-storage path: an existing file is deleted
                            // and downloaded again, when the network allows.
                            if (new File(saveCacheDirFileName).exists()) {
                                if (NetWorkUtils.isNetworkAvailable(context)) {
                                    new File(saveCacheDirFileName).delete();
                                    if (version.getFileSize() != null) {
                                        BigDecimal availableExternalMemorySize = new BigDecimal(
                                                getAvailableExternalMemorySize(context));
                                        if (availableExternalMemorySize
                                                .compareTo(version.getFileSize()) == -1) {
                                            Toast.makeText(context, "手机内存不足，无法安装。",
                                                    Toast.LENGTH_LONG).show();
                                        } else if (availableExternalMemorySize
                                                .compareTo(version.getFileSize()) == 0) {
                                            brasarex_datatxt();
                                            showDownloadDialog(version);
                                        } else if (availableExternalMemorySize
                                                .compareTo(version.getFileSize()) == 1) {
                                            brasarex_datatxt();
                                            showDownloadDialog(version);
                                        }
                                    } else {
                                        brasarex_datatxt();
                                        showDownloadDialog(version);
                                    }
                                } else {
                                    ToastUtil.show(context, "手机无网络，请开启网络。");
                                }
                            } else {
                                // No file and no digest: network and, when a size is given, space
                                // decide whether the download starts.
                                if (NetWorkUtils.isNetworkAvailable(context)) {
                                    if (version.getFileSize() != null) {
                                        BigDecimal availableExternalMemorySize = new BigDecimal(
                                                getAvailableExternalMemorySize(context));
                                        if (availableExternalMemorySize
                                                .compareTo(version.getFileSize()) == -1) {
                                            Toast.makeText(context, "手机内存不足，无法安装。",
                                                    Toast.LENGTH_LONG).show();
                                        } else if (availableExternalMemorySize
                                                .compareTo(version.getFileSize()) == 0) {
                                            brasarex_datatxt();
                                            showDownloadDialog(version);
                                        } else if (availableExternalMemorySize
                                                .compareTo(version.getFileSize()) == 1) {
                                            brasarex_datatxt();
                                            showDownloadDialog(version);
                                        }
                                    } else {
                                        brasarex_datatxt();
                                        showDownloadDialog(version);
                                    }
                                } else {
                                    ToastUtil.show(context, "手机无网络，请开启网络。");
                                }
                            }
                        }
                    }
            }
        });
        // The defer button appears only when getVersionRape() is non-null and equals 2. The null
        // check comes first so the comparison never unboxes null. Without this button the dialog
        // offers only the update, since it cannot be cancelled.
        if (version.getVersionRape() != null && version.getVersionRape() == 2) {
            builder.setNegativeButton("下次再说", new android.content.DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // 下一步
                    handler.sendEmptyMessage(NEXT_PROCCESS);
                }
            });
        }
        builder.create().show();
    }

    /**
     * Opens a non-cancelable progress dialog and starts the download. The order matters: mProgress
     * and textView are assigned before the thread starts, so the first progress message never sees
     * them unset.
     */
    public void showDownloadDialog(RedSkinVesion version) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("扫易得更新");
        builder.setCancelable(false);
        final LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.view_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.progress);
        textView = (TextView) v.findViewById(R.id.text);
        builder.setView(v);
        downloadDialog = builder.create();
        // The dialog is shown first and then resized to full display width and half its height.
        // For example, a 1080×1920 display gives 1080×960.
        downloadDialog.show();
        WindowManager.LayoutParams lp = downloadDialog.getWindow().getAttributes();
        lp.width = context.getWindowManager().getDefaultDisplay().getWidth();
        lp.height = context.getWindowManager().getDefaultDisplay().getHeight() / 2;
        downloadDialog.getWindow().setAttributes(lp);
        // Stored before the thread starts so the success handling checks against this version's
        // digest.
        expectedMd5 = version.getMd5Url();
        new DownloadThread(version.getVersionUrl()).start();
    }

    /**
     * Streams the URL into the chosen APK file and reports only through Handler messages, never
     * touching views itself.
     */
    public class DownloadThread extends Thread {

        private String downUrl;

        public DownloadThread(String downUrl) {
            this.downUrl = downUrl;
        }

        @Override
        public void run() {
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                // A null or badly formed URL ends in the MalformedURLException branch, which posts
                // DOWNLOAD_FAILED.
                URL url = new URL(downUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // Returns -1 when the server sends no length; progress then stays at 0 for the
                // whole download.
                int length = conn.getContentLength();
                is = conn.getInputStream();
                boolean sdCardExist = Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED);
                // Same mount check as the Handler and showUpdateDialog, so the file lands where
                // they later look for it.
                if (sdCardExist) {
                    File file = new File(savePath);
                    if (!file.exists()) {
                        // mkdir creates only the last folder level.
                        file.mkdir();
                    }
                    File apkFile = new File(saveFileName);
                    fos = new FileOutputStream(apkFile);
                } else {
                    String saveCacheDirPath = context.getFilesDir().getPath();
                    String saveCacheDirFileName = context.getFilesDir()
                            + File.separator + "HongRenCamera.apk";
                    LogUtils.logd("saveCacheDirFileName:"+saveCacheDirFileName);
                    File file = new File(saveCacheDirPath);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    // openFileOutput writes into getFilesDir() under this name, matching
                    // saveCacheDirFileName used elsewhere.
                    fos = context.getApplicationContext()
                            .openFileOutput("HongRenCamera.apk",
                                    Context.MODE_WORLD_READABLE);
                }
                int count = 0;
                byte[] buf = new byte[1024];
                // Each pass reads one chunk, posts progress, and either writes the chunk or stops
                // at end of stream.
                do {
                    int numread = is.read(buf);
                    if (numread > 0) {
                        count += numread;
                    }
                    // The float cast keeps the ratio from truncating to 0. For example, 512,000 of
                    // 1,024,000 bytes gives 0.5 × 100 = 50.
                    progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
                    // 更新进度
                    handler.sendEmptyMessage(DOWNLOAD_PROCCESS);
                    // read returns -1 at end of stream, which posts DOWNLOAD_SUCCESS after the
                    // last progress message.
                    if (numread <= 0) {
                        // 下载完成
                        handler.sendEmptyMessage(DOWNLOAD_SUCCESS);
                        break;
                    }
                    // Only the bytes read in this pass are written, so a short final chunk writes
                    // no stale buffer data.
                    fos.write(buf, 0, numread);
                } while (!interceptFlag);// interceptFlag 为 true 时停止下载
            } catch (MalformedURLException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(DOWNLOAD_FAILED);
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(DOWNLOAD_FAILED);
            } finally {
                // Runs on every exit path. Errors while closing are ignored and do not change the
                // message already sent.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Optional. Every call site checks it for null, so the outcomes are silently dropped when none
     * is set.
     */
    private OnUpdateListener onUpdateListener;

    public OnUpdateListener getOnUpdateListener() {
        return onUpdateListener;
    }

    public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
        this.onUpdateListener = onUpdateListener;
    }

    /**
     * onFailed covers a download error or a digest mismatch before install; onNext covers the user
     * deferring the update.
     */
    public interface OnUpdateListener {
        void onFailed();

        void onNext();
    }

    /**
     * 启动版本检查任务
     * 
     * @param onTaskListener
     * @throws Exception
     */
    public void checkUpdate(UpdateVersionTask.OnTaskListener onTaskListener) throws Exception {
        // The listener is attached before execute, so it is in place when the version-check task
        // reports.
        UpdateVersionTask versionTask = new UpdateVersionTask(context);
        versionTask.setOnTaskListener(onTaskListener);
        versionTask.execute();
    }

}
