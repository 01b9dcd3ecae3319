/*
 * Builds the shared IWXAPI when the process starts and registers WX_APP_ID with it;
 * WXEntryActivity reads App.api, which is set before any activity is created.
 */
package common;

import android.app.Application;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class App extends Application {
    public static final String WX_APP_ID = "wx_hongrencamera";
    public static IWXAPI api;

    @Override
    public void onCreate() {
        super.onCreate();
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        api.registerApp(WX_APP_ID);
    }
}
