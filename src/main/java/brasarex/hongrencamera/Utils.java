/*
 * Static helpers: logging and the installed-package check delegate to LogUtils and WXMethod, and
 * two methods hand work to the browser app whose package is QQ_BROWSER, either opening its store
 * page or sending it a share.
 */
package brasarex.hongrencamera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import common.LogUtils;
import common.WXMethod;

public class Utils {
    private static final String QQ_BROWSER = "com.tencent.mtt";

    public static void log(String msg) {
        LogUtils.logd(msg);
    }

    public static boolean isAvilible(Context context, String packageName) {
        return WXMethod.isAvilible(context, packageName);
    }

    // 是否安装了QQ浏览器
    public static boolean haveQQandBrowser(Context context) {
        return isAvilible(context, QQ_BROWSER);
    }

    // 打开QQ浏览器的下载页
    public static void downloadQQB(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + QQ_BROWSER));
        // FLAG_ACTIVITY_NEW_TASK is needed because the context passed in may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // 交给QQ浏览器分享链接
    public static void share(Context context, String link, String title, String text, String imgUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // setPackage restricts delivery to that one app, so startActivity throws
        // ActivityNotFoundException if it is not installed; haveQQandBrowser can be checked first.
        intent.setPackage(QQ_BROWSER);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text + " " + link);
        // The link goes both into EXTRA_TEXT and the url extra; for text "Hi" and link "L",
        // EXTRA_TEXT becomes "Hi L".
        intent.putExtra("url", link);
        intent.putExtra("imageUrl", imgUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
