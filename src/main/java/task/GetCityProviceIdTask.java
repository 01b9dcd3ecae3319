/*
 * Posts cityName and areaName to /region/ids off the main thread, then on the main thread stores
 * the returned province and city ids as strings under proviceid and cityId. A null result or
 * success false leaves the stored values untouched and shows nothing.
 */
package task;

import android.content.Context;
import android.os.AsyncTask;

import common.SharedPreferencesDB;

import entity.AccountSystem;
import entity.JsonResult;

/**
 * 按城市和区县取省、市编号，存入 SharedPreferencesDB
 */
public class GetCityProviceIdTask extends AsyncTask<Void, Void, JsonResult<AccountSystem>> {
    private Context context;
    private String cityName;
    private String areaName;

    public GetCityProviceIdTask(Context context, String cityName, String areaName) {
        this.context = context;
        this.cityName = cityName;
        this.areaName = areaName;
    }

    @Override
    protected JsonResult<AccountSystem> doInBackground(Void... params) {
        return HttpHelper.post(context, "/region/ids", AccountSystem.class, "cityName", cityName, "areaName", areaName);
    }

    @Override
    protected void onPostExecute(JsonResult<AccountSystem> result) {
        if (result != null && result.isSuccess()) {
            SharedPreferencesDB sharedDB = SharedPreferencesDB.getInstance(context);
            // getData is read without a null check, so a successful reply must carry data.
            sharedDB.setString("proviceid", result.getData().getProviceid() + "");
            sharedDB.setString("cityId", result.getData().getCityId() + "");
        }
    }
}
