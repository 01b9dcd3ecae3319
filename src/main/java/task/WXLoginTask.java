/*
 * Exchanges a login code for an account by posting it to /wx/login. It sends exactly one message:
 * 1 with the AccountSystem, or 0 after an error toast. WXEntryActivity finishes on either.
 */
package task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import entity.AccountSystem;
import entity.JsonResult;

/**
 * 微信授权码登录：成功发消息 1，obj 为 AccountSystem；否则提示服务器的消息并发消息 0
 */
public class WXLoginTask extends AsyncTask<Void, Void, JsonResult<AccountSystem>> {
    private Context context;
    private String code;
    private Handler handler;

    public WXLoginTask(Context context, String code, Handler handler) {
        this.context = context;
        this.code = code;
        this.handler = handler;
    }

    @Override
    protected JsonResult<AccountSystem> doInBackground(Void... params) {
        return HttpHelper.post(context, "/wx/login", AccountSystem.class, "code", code);
    }

    @Override
    protected void onPostExecute(JsonResult<AccountSystem> result) {
        if (result != null && result.isSuccess()) {
            // The receiver casts obj to AccountSystem, so a successful reply must carry data.
            handler.obtainMessage(1, result.getData()).sendToTarget();
        } else {
            HttpHelper.showError(context, result);
            handler.sendEmptyMessage(0);
        }
    }
}
