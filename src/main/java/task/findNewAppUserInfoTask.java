/*
 * Posts accountId to /user/info and always sends message 2 to the handler. The caller can tell a
 * failure only by a null obj; no toast is shown.
 */
package task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import entity.JsonResult;
import entity.UserInfo;

/**
 * 获取最新用户信息：消息 2，obj 为 UserInfo，失败时为 null
 */
public class findNewAppUserInfoTask extends AsyncTask<Void, Void, JsonResult<UserInfo>> {
    private Context context;
    private String accountId;
    private Handler handler;

    public findNewAppUserInfoTask(Context context, String accountId, Handler handler) {
        this.context = context;
        this.accountId = accountId;
        this.handler = handler;
    }

    @Override
    protected JsonResult<UserInfo> doInBackground(Void... params) {
        return HttpHelper.post(context, "/user/info", UserInfo.class, "accountId", accountId);
    }

    @Override
    protected void onPostExecute(JsonResult<UserInfo> result) {
        // A null result and success false both yield null.
        UserInfo userInfo = result != null && result.isSuccess() ? result.getData() : null;
        handler.obtainMessage(2, userInfo).sendToTarget();
    }
}
