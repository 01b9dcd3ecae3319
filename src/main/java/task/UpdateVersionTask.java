/*
 * Asks /version/newest for the latest release and reports to an optional listener: onStart on the
 * main thread before the request, onStop with the parsed result after it. The listener must be set
 * before execute to receive onStart. A null result is passed to onStop unchanged, so the listener
 * handles failure.
 */
package task;

import android.content.Context;
import android.os.AsyncTask;

import entity.JsonResult;
import entity.RedSkinVesion;

/**
 * 获取最新版本
 */
public class UpdateVersionTask extends AsyncTask<Void, Void, JsonResult<RedSkinVesion>> {
    private Context context;
    private OnTaskListener onTaskListener;

    public UpdateVersionTask(Context context) {
        this.context = context;
    }

    public void setOnTaskListener(OnTaskListener onTaskListener) {
        this.onTaskListener = onTaskListener;
    }

    @Override
    protected void onPreExecute() {
        if (onTaskListener != null) {
            onTaskListener.onStart();
        }
    }

    @Override
    protected JsonResult<RedSkinVesion> doInBackground(Void... params) {
        // The request carries no form parameters.
        return HttpHelper.post(context, "/version/newest", RedSkinVesion.class);
    }

    @Override
    protected void onPostExecute(JsonResult<RedSkinVesion> result) {
        if (onTaskListener != null) {
            onTaskListener.onStop(result);
        }
    }

    public interface OnTaskListener {
        void onStart();

        void onStop(JsonResult<RedSkinVesion> result);
    }
}
