/*
 * Posts accountId and code to /user/invite. On success it sends an empty message 1 to the handler;
 * otherwise it shows the server's message, or the no-network text when no reply was parsed, and
 * sends nothing.
 */
package task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import entity.JsonResult;

/**
 * 填写邀请码：成功发消息 1，否则提示服务器的消息
 */
public class UserInsertYqInfoTask extends AsyncTask<Void, Void, JsonResult<Object>> {
    private Context context;
    private String accountId;
    private String code;
    private Handler handler;

    public UserInsertYqInfoTask(Context context, String accountId, String code, Handler handler) {
        this.context = context;
        this.accountId = accountId;
        this.code = code;
        this.handler = handler;
    }

    @Override
    protected JsonResult<Object> doInBackground(Void... params) {
        return HttpHelper.post(context, "/user/invite", Object.class, "accountId", accountId, "code", code);
    }

    @Override
    protected void onPostExecute(JsonResult<Object> result) {
        if (result != null && result.isSuccess()) {
            handler.sendEmptyMessage(1);
        } else {
            HttpHelper.showError(context, result);
        }
    }
}
