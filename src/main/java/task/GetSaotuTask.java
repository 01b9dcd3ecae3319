/*
 * Posts accountId, orderId, cityName and areaName to /task/claim and answers through the caller's
 * Handler with caller-chosen message codes. The request runs in doInBackground; onPostExecute, on
 * the main thread, sends the success code with the data, or shows the error toast and sends the
 * error code. A null result, from a network or parse failure, takes the error path.
 */
package task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import entity.JsonResult;
import entity.SuperImageTaskLinkInfo;

/**
 * 领取任务红包：成功发 successWhat，obj 为 SuperImageTaskLinkInfo；否则提示服务器的消息并发 errorWhat
 */
public class GetSaotuTask extends AsyncTask<Void, Void, JsonResult<SuperImageTaskLinkInfo>> {
    private Context context;
    private String accountId;
    private String orderId;
    private String cityName;
    private String areaName;
    private Handler handler;
    private int successWhat;
    private int errorWhat;

    public GetSaotuTask(Context context, String accountId, String orderId, String cityName, String areaName,
                        Handler handler, int successWhat, int errorWhat) {
        this.context = context;
        this.accountId = accountId;
        this.orderId = orderId;
        this.cityName = cityName;
        this.areaName = areaName;
        this.handler = handler;
        this.successWhat = successWhat;
        this.errorWhat = errorWhat;
    }

    @Override
    protected JsonResult<SuperImageTaskLinkInfo> doInBackground(Void... params) {
        return HttpHelper.post(context, "/task/claim", SuperImageTaskLinkInfo.class, "accountId", accountId,
                "orderId", orderId, "cityName", cityName, "areaName", areaName);
    }

    @Override
    protected void onPostExecute(JsonResult<SuperImageTaskLinkInfo> result) {
        // Both branches send exactly one message, so a caller waiting on the handler always hears
        // back.
        if (result != null && result.isSuccess()) {
            handler.obtainMessage(successWhat, result.getData()).sendToTarget();
        } else {
            // With a null result showError shows the no-network text; otherwise it shows the
            // server's msg.
            HttpHelper.showError(context, result);
            handler.sendEmptyMessage(errorWhat);
        }
    }
}
