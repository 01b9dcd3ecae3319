/*
 * Receives callbacks from the WeChat SDK through App.api. A successful SendAuth response passes
 * its code to WXLoginTask, whose reply comes back to handler; on message 1 the account is saved
 * and WEIXIN_LOGIN is broadcast. Every path ends the activity: any message from the task, a failed
 * or non-auth response, or any incoming request.
 */
package brasarex.hongrencamera.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import brasarex.hongrencamera.PatFigureTaskDetailActivity;

import common.App;
import common.ToastUtil;
import common.Write_Read_Data;

import entity.AccountSystem;

import task.WXLoginTask;

/**
 * 微信登录回调：用授权码登录，保存账号，广播 WEIXIN_LOGIN（accountId 为 账号id|请求的 state）
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Copied from the auth response before the task starts, so the broadcast can return it to
     * whoever asked for the login.
     */
    private String state;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // WXLoginTask sends 1 with the account on success and 0 after showing its error; both
            // fall through to finish below.
            if (msg.what == 1) {
                AccountSystem account = (AccountSystem) msg.obj;
                Write_Read_Data.WriteData_Start(WXEntryActivity.this, account);
                Intent intent = new Intent("WEIXIN_LOGIN");
                intent.putExtra("accountId", account.getAccountId() + "|" + state);
                // Only receivers holding WEIXIN_LOGIN_PERMISSION get this broadcast. For account
                // 1001 and state "s" the extra is "1001|s".
                sendBroadcast(intent, PatFigureTaskDetailActivity.WEIXIN_LOGIN_PERMISSION);
            }
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent returning false means the intent was not an SDK callback, so no onReq or
        // onResp will come and there is nothing to wait for.
        if (!App.api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in line with the callback now being handled when the activity
        // is reused.
        setIntent(intent);
        App.api.handleIntent(intent, this);
    }

    public void onReq(BaseReq req) {
        finish();
    }

    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            state = ((SendAuth.Resp) resp).state;
            new WXLoginTask(this, ((SendAuth.Resp) resp).code, handler).execute();
        } else {
            ToastUtil.show(this, "微信登录未完成");
            finish();
        }
    }
}
