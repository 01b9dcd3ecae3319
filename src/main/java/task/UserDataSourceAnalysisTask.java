/*
 * Posts accountId and code to /analysis/record in the background and ignores the reply; a failure
 * shows nothing and tells no one.
 */
package task;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 记录一次使用事件
 */
public class UserDataSourceAnalysisTask extends AsyncTask<Void, Void, Void> {
    private Context context;
    private String accountId;
    private String code;

    public UserDataSourceAnalysisTask(Context context, String accountId, String code) {
        this.context = context;
        this.accountId = accountId;
        this.code = code;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Object.class is given because the parsed data is never read.
        HttpHelper.post(context, "/analysis/record", Object.class, "accountId", accountId, "code", code);
        return null;
    }
}
