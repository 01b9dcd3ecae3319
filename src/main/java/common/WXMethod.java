/*
 * Starts a WeChat login: loging_WXMethod keeps the given activity in mactivity, checks with
 * isAvilible that the WeChat package is on the device, and then either sends a SendAuth request
 * through App.api or shows a toast asking the user to install it.
 */
package common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

public class WXMethod {

	/**
	 * Public, and overwritten on each call to loging_WXMethod.
	 */
	public Activity mactivity;
	
    public void loging_WXMethod(Activity m_activity){

        mactivity = m_activity;
        // 判断是否安装应用apk
        if (isAvilible(mactivity, "com.tencent.mm")) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_syd";
            App.api.sendReq(req);
        } else {
            ToastUtil.show(mactivity, "你未安装微信，请安装");
        }
    }
   
    // 判断是否安装了指定应用apk
    public static boolean isAvilible(Context context, String packageName) {
        // 能查到包信息的包名
        List<String> packageNames = new ArrayList<String>();
        // A null or empty name skips the lookup and leaves the list empty, so the result is false;
        // a found package gives true, and a package that is not found gives false from the catch.
        if (!TextUtils.isEmpty(packageName))
            try {
                // GET_UNINSTALLED_PACKAGES also matches an app that was removed but kept its data.
                context.getPackageManager()
                        .getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                packageNames.add(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        return packageNames.contains(packageName); // 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
    }
}
