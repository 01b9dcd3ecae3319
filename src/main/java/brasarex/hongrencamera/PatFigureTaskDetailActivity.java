/*
 * Shows a task's advertised web page in a WebView and, when the task's choose flag is 0, offers a
 * red-packet reward and a share action once the page first finishes loading. onCreate reads a
 * FindSaotu extra, adds a scheme to its link if needed, builds the views, registers ActionReceiver
 * for WEIXIN_LOGIN broadcasts and starts a Baidu location client, whose city and district are
 * later passed to GetSaotuTask. Reward data is fetched only when first needed, through GetSaotu.
 * With a stored account it runs the task directly; otherwise it sends a WeChat auth request
 * carrying the two handler codes, and ActionReceiver runs the task when the login broadcast
 * returns. Results come back through handler, which caches superImageTaskLinkInfo so later clicks
 * reuse it without another fetch.
 */
package brasarex.hongrencamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.hongrendd.bingjuncamera.ScreenUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import common.App;
import common.SharedPreferencesDB;
import common.ToastUtil;
import common.Write_Read_Data;

import entity.AccountSystem;
import entity.FindSaotu;
import entity.SuperImageTaskLinkInfo;

import task.GetCityProviceIdTask;
import task.GetSaotuTask;
import task.UserDataSourceAnalysisTask;

/**
 * 拍图任务详情网页
 */
public class PatFigureTaskDetailActivity extends Activity implements View.OnClickListener {

  private WebView wv_pat_figure;
  private FrameLayout frameLayout;
  private ImageView btnBack;//关闭图标
  private TextView textTitle;

  private ProgressBar progress;
  private String url;
  private ImageView iv_share;
  public boolean isShare;
  private String orderId;
  private SuperImageTaskLinkInfo superImageTaskLinkInfo;
  private Button btn_get_red_packet;
  private Dialog dialog;
  private ImageView imv_hongbao;
  View rl_red;
  public SharedPreferencesDB sharedDB;
  private Context mContext;
  String accountId = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mContext = this;
    setContentView(R.layout.pat_figure_detail_layout);
    sharedDB = SharedPreferencesDB.getInstance(this);
    frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
    FindSaotu findSaotu = (FindSaotu) getIntent().getSerializableExtra("findSaotu");
    if (findSaotu == null) {
      // 未注册广播，onDestroy 中不注销
      actionReceiver = null;
      finish();
    } else {
      orderId = findSaotu.getOrderId();
      url = findSaotu.getAdvLink();
      // isShare is true only when choose is 0; it decides in onProgressChanged whether the share
      // icon and red-packet area appear at all.
      isShare = findSaotu.getChoose() == 0;
      if (!url.startsWith("http:") && !url.startsWith("https:")) {
        url = "http:" + url;
      }
      initView();
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("WEIXIN_LOGIN");
      // The receiver must be registered before GetSaotu can send an auth request, because the
      // login result reaches this activity only through this broadcast.
      registerReceiver(actionReceiver, intentFilter, WEIXIN_LOGIN_PERMISSION, null);
      // initLocation creates the client here; starting it leads to one BaiduLocation callback,
      // which stops the client again.
      if (mLocationClient == null) {
        initLocation();
      }
      if (!mLocationClient.isStarted()) {
        mLocationClient.start();
      }
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  private void initLocation() {
    mLocationClient = new LocationClient(this);
    mLocationClient.registerLocationListener(new BaiduLocation());
    LocationClientOption option = new LocationClientOption();
    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
    option.setCoorType("bd09ll");
    option.setProdName("演示应用");
    option.setPriority(2); // 设置定位顺序
    // A 1000 ms scan span asks for repeated fixes, but the listener stops the client after the
    // first one, so only one fix is used.
    option.setScanSpan(1000);
    option.setIsNeedAddress(true);
    option.setOpenGps(true); // 打开gps
    option.setLocationNotify(true);
    option.setIgnoreKillProcess(false);
    option.setEnableSimulateGps(false);
    option.setIsNeedLocationDescribe(true);
    option.setIsNeedLocationPoiList(true);
    // An exception from setLocOption is ignored, so onCreate still goes on to start the client.
    try {
      mLocationClient.setLocOption(option);
    } catch (Exception e) {
    }
  }

  /**
   * Both stay null until the first location arrives; GetSaotu passes whatever they hold at click
   * time, so a click before the fix sends nulls.
   */
  String areaName;
  String cityName;

  public class BaiduLocation implements BDLocationListener {

    @Override
    public void onReceiveLocation(BDLocation location) {
      Utils.log("BaiduLocation onReceiveLocation");
      // Stopping on the first callback makes this a one-shot lookup per activity instance.
      mLocationClient.stop();
      if (null != location) {
        Address address = location.getAddress();
        cityName = address.city;
        areaName = address.district;
        // City and district are saved in shared preferences and also handed to
        // GetCityProviceIdTask.
        sharedDB.setString("cityName", cityName);
        sharedDB.setString("areaName", areaName);
        Utils.log("BaiduLocation cityName:" + cityName + "   areaName: " + areaName);
        try {
          new GetCityProviceIdTask(PatFigureTaskDetailActivity.this, cityName, areaName).execute();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Created in initLocation during onCreate and stopped again in onDestroy if it exists.
   */
  LocationClient mLocationClient = null;

  /**
   * This overload adds nothing beyond the framework call; the framework uses it only for
   * activities set to persist across reboots.
   */
  @Override
  public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
    super.onCreate(savedInstanceState, persistentState);
  }

  //     initView 初始化控件事件
  @SuppressLint("SetJavaScriptEnabled")
  private void initView() {
    // The page starts loading here, before the remaining controls are bound; the chrome client set
    // below reveals the reward controls when loading first reaches 100.
    wv_pat_figure = (WebView) findViewById(R.id.wv_pat_figure);

    iv_share = (ImageView) findViewById(R.id.iv_share);
    iv_share.setOnClickListener(this);

    WebSettings mWebSettings = wv_pat_figure.getSettings();
    // 让WebView能够执行javaScript
    mWebSettings.setJavaScriptEnabled(true);
    // 加载网络资源页面
    wv_pat_figure.loadUrl(url);
    btnBack = (ImageView) findViewById(R.id.btn_back);
    imv_hongbao = (ImageView) findViewById(R.id.imv_hongbao);
    textTitle = (TextView) findViewById(R.id.text_title);
    progress = (ProgressBar) findViewById(R.id.progress);
    progress.setVisibility(View.VISIBLE);
    btnBack.setOnClickListener(this);


    btn_get_red_packet = (Button) findViewById(R.id.btn_get_red_packet);
    rl_red = findViewById(R.id.rl_red);

    // ws is the same settings object as mWebSettings, so JavaScript is enabled twice on one
    // object.
    WebSettings ws = wv_pat_figure.getSettings();

    ws.setBuiltInZoomControls(true);
    ws.setUseWideViewPort(true);
    ws.setLoadWithOverviewMode(true);
    ws.setSavePassword(true);
    ws.setSaveFormData(true);// 保存表单数据
    ws.setJavaScriptEnabled(true);
    // 是否使用WebView dom存储 API。默认值是 false。
    ws.setDomStorageEnabled(true);
    // 是否使用一个WebView应支持多个窗口。如果true，需要实现WebChromeClient#onCreateWindow(WebView, boolean, boolean, Message)
    ws.setSupportMultipleWindows(true);


    wv_pat_figure.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // isFirst makes the reward setup run once; later pages or reloads that reach 100 again
        // change nothing.
        if (newProgress == 100 && isFirst) {
          isFirst = false;
          progress.setVisibility(View.GONE);
          if (isShare) {
            iv_share.setVisibility(View.VISIBLE);
            //展示任务抽红包或显示分享箭头
            rl_red.setVisibility(View.VISIBLE);
            imv_hongbao.setVisibility(View.GONE);
            // The button stays disabled until the 8-second countdown, started after the slide-in
            // animation, finishes.
            btn_get_red_packet.setEnabled(false);
            //获取任务抽的红包
            btn_get_red_packet.setOnClickListener(new View.OnClickListener() {

              @Override
              public void onClick(View v) {
                btn_get_red_packet.setVisibility(View.GONE);
                // Reuses cached info after an earlier successful fetch; otherwise the handler
                // opens the dialog on success or shows the button again on error.
                if (superImageTaskLinkInfo == null) {
                  GetSaotu(HANDLER_WHAT_SUCESS_SHOW_DIALOG, HANDLER_WHAT_ERROR_SHOW_DIALOG);
                } else {
                  showRedPacketDialog(superImageTaskLinkInfo);
                }
              }
            });
            imv_hongbao.setOnClickListener(new View.OnClickListener() {

              @Override
              public void onClick(View v) {
                // The floating icon reappears after the dialog closes and takes the same path as
                // the button: cached info opens the dialog at once.
                imv_hongbao.setVisibility(View.GONE);
                if (superImageTaskLinkInfo == null) {
                  GetSaotu(HANDLER_WHAT_SUCESS_SHOW_DIALOG, HANDLER_WHAT_ERROR_SHOW_DIALOG);
                } else {
                  showRedPacketDialog(superImageTaskLinkInfo);
                }
              }
            });
            animation();
          }
        }
      }
    });
    wv_pat_figure.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // http and https links load inside this WebView; any other scheme returns true, so the
        // WebView neither loads it nor passes it on.
        if (url.startsWith("http:") || url.startsWith("https:")) {
          view.loadUrl(url);
          return false;
        }
        return true;
      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel(); // 证书无效时不加载

      }
    });
  }

  private void animation() {
    // Moves from one own-height below to 20% of own-height above; a 100 px tall button starts 100
    // px lower and ends 20 px higher.
    TranslateAnimation translateAnimation =
        new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, -0.2f);
    translateAnimation.setDuration(1 * 1000);
    // The button is made visible before starting so the slide-in is actually drawn.
    btn_get_red_packet.setVisibility(View.VISIBLE);
    btn_get_red_packet.startAnimation(translateAnimation);
    btn_get_red_packet.setVisibility(View.VISIBLE);
    translateAnimation.setAnimationListener(new Animation.AnimationListener() {

      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // The countdown starts only when the slide has finished, so the 8-second wait follows the
        // 1-second animation.
        timer.start();
      }
    });
  }

  /**
   * Ticks every 100 ms for 8000 ms; the label shows millis/1000 + 1, so 7999 shows 8 and 150 shows
   * 1, counting 8 down to 1.
   */
  CountDownTimer timer = new CountDownTimer(8000, 100) {

    @Override
    public void onTick(long millisUntilFinished) {
      btn_get_red_packet.setText((millisUntilFinished / 1000 + 1) + "秒后可领取红包");
    }

    @Override
    public void onFinish() {
      btn_get_red_packet.setText("立即认领");
      btn_get_red_packet.setEnabled(true);
    }
  };

  // 处理按下回退键 返回上一页面
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back finishes the activity directly rather than stepping back through the WebView's page
    // history.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
      return true;
    }
    return false;
  }

  private void showRedPacketDialog(final SuperImageTaskLinkInfo superImageTaskLinkInfo) {
    // The analytics task runs only when a stored account exists; its account id becomes a string
    // parameter.
    if (Write_Read_Data.ReadData_Start(this) != null) {
      new UserDataSourceAnalysisTask(this, Write_Read_Data.ReadData_Start(this).getAccountId() + "", "17102").execute();
    }
    View view = LayoutInflater.from(mContext).inflate(R.layout.red_packet_dialog_layout, null);
    dialog = new Dialog(mContext, R.style.sign_in_dialog_style);
    dialog.setContentView(view);
    int width = ScreenUtils.getScreenWidth(mContext);
    int height = ScreenUtils.getScreenHeight(mContext);
    // The dialog takes 80% of screen width and 60% of height; a 1080×1920 screen gives 864×1152.
    dialog.getWindow().setLayout((int) (width * 0.8), (int) (height * 0.6));
    TextView tv_red_packet_money = (TextView) view.findViewById(R.id.tv_red_packet_money);
    TextView btn_red_packet_share1 = (TextView) view.findViewById(R.id.btn_red_packet_share1);
    btn_red_packet_share1.setText(superImageTaskLinkInfo.getMessage());
    tv_red_packet_money.setText(superImageTaskLinkInfo.getPrice() + "元");
    View iv_red_close = view.findViewById(R.id.iv_red_close);
    iv_red_close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        // Closing brings the floating icon back so the dialog can be reopened from the cached
        // info.
        imv_hongbao.setVisibility(View.VISIBLE);
        if (Write_Read_Data.ReadData_Start(PatFigureTaskDetailActivity.this) != null) {
          new UserDataSourceAnalysisTask(PatFigureTaskDetailActivity.this,
              Write_Read_Data.ReadData_Start(PatFigureTaskDetailActivity.this).getAccountId() + "", "17105").execute();
        }
      }
    });



    view.findViewById(R.id.tv_red_packet_share).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        share(superImageTaskLinkInfo);
        imv_hongbao.setVisibility(View.VISIBLE);
      }
    });
    dialog.show();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_back:
        finish();
        break;
      case R.id.iv_share:
        // The share icon passes the SHARE codes, so a successful fetch makes the handler share
        // instead of opening the dialog.
        if (superImageTaskLinkInfo == null) {
          GetSaotu(HANDLER_WHAT_SUCESS_SHARE, HANDLER_WHAT_ERROR_SHARE);
        } else {
          share(superImageTaskLinkInfo);
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The WebView is detached from its parent and emptied before destroy, and only when both views
    // were found.
    if (wv_pat_figure != null && frameLayout != null) {
      frameLayout.removeView(wv_pat_figure);
      wv_pat_figure.removeAllViews();
      wv_pat_figure.destroy();
    }
    wv_pat_figure = null;
    // Cancelling stops ticks from updating the button after the activity is gone.
    timer.cancel();
    if (mLocationClient != null) {
      mLocationClient.stop();
    }
    // actionReceiver is null only when onCreate finished early without registering it.
    if (actionReceiver != null) {
      unregisterReceiver(actionReceiver);
    }
  }

  // 分享任务链接
  public void share(SuperImageTaskLinkInfo superImageTaskLinkInfo) {
    if (Write_Read_Data.ReadData_Start(this) != null) {
      new UserDataSourceAnalysisTask(this, Write_Read_Data.ReadData_Start(this).getAccountId() + "", "17104").execute();
    }
    String shareLink = superImageTaskLinkInfo.getShareLink();

    String imgurl = "";
    // An empty or null share image falls back to a fixed default image address.
    if (TextUtils.isEmpty(superImageTaskLinkInfo.getShareImg())) {
      imgurl = "http://app.photo-share.example/images/ppp_03.jpg";
    } else {
      imgurl = superImageTaskLinkInfo.getShareImg();
    }
    // When Utils.haveQQandBrowser returns false, Utils.downloadQQB runs and nothing is shared;
    // otherwise the share word is passed as both title and text.
    if (!Utils.haveQQandBrowser(this)) {
      Utils.downloadQQB(this);
    } else {
      Utils.share(this, shareLink, superImageTaskLinkInfo.getShareWord(), superImageTaskLinkInfo.getShareWord(), imgurl);
    }
  }

  ActionReceiver actionReceiver = new ActionReceiver();
  /**
   * These codes go to GetSaotuTask and into the WeChat auth state, so they must survive a round
   * trip as integers.
   */
  public static final int HANDLER_WHAT_SUCESS_SHOW_DIALOG = 2;
  public static final int HANDLER_WHAT_ERROR_SHOW_DIALOG = 3;
  public static final int HANDLER_WHAT_SUCESS_SHARE = 4;
  public static final int HANDLER_WHAT_ERROR_SHARE = 5;
  /** 只有本应用（同签名）能发送与接收的 WEIXIN_LOGIN 广播权限 */
  public static final String WEIXIN_LOGIN_PERMISSION = "brasarex.hongrencamera.permission.WEIXIN_LOGIN";
  /**
   * Messages are ignored once the WebView is destroyed or the activity is finishing;
   * HANDLER_WHAT_ERROR_SHARE falls to default, so a failed share fetch shows nothing.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (wv_pat_figure != null && !isFinishing()) {
        switch (msg.what) {
          case HANDLER_WHAT_SUCESS_SHARE:
            superImageTaskLinkInfo = ((SuperImageTaskLinkInfo) msg.obj);
            share(superImageTaskLinkInfo);
            break;
          case HANDLER_WHAT_SUCESS_SHOW_DIALOG:
            superImageTaskLinkInfo = ((SuperImageTaskLinkInfo) msg.obj);
            showRedPacketDialog(superImageTaskLinkInfo);
            break;
          case HANDLER_WHAT_ERROR_SHOW_DIALOG:
            btn_get_red_packet.setVisibility(View.VISIBLE);
            break;
          default:
            break;
        }
      }
    }
  };

  public void GetSaotu(int handler_sucess, int handler_error) {
    // Without a stored account no fetch happens here; the WeChat login result later starts the
    // task through ActionReceiver.
    AccountSystem account = Write_Read_Data.ReadData_Start(this);
    if (account != null) {
      accountId = account.getAccountId() + "";
      GetSaotuTask myNetTask =
          new GetSaotuTask(this, accountId, orderId, cityName, areaName, handler, handler_sucess, handler_error);
      myNetTask.execute();
    } else {
      if (Utils.isAvilible(PatFigureTaskDetailActivity.this, "com.tencent.mm")) {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state is the two codes joined by '|', e.g. "2|3" for the dialog path, so the login
        // result knows which reaction to trigger.
        req.state = handler_sucess + "|" + handler_error;
        App.api.sendReq(req);
      } else {
        ToastUtil.show(PatFigureTaskDetailActivity.this, "你未安装微信，请安装");
      }
    }
  }

  /**
   * Set false after the first full page load so the reward setup in onProgressChanged never
   * repeats.
   */
  private boolean isFirst = true;

  class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (TextUtils.equals(intent.getAction(), "WEIXIN_LOGIN")) {
        String data = intent.getStringExtra("accountId");
        Utils.log("data:" + data);
        // The extra must split into exactly three '|' parts, account id first and then the two
        // handler codes, e.g. "123|2|3"; any other count is ignored.
        String[] parts = data.split("\\|");
        if (parts.length == 3) {
          accountId = parts[0];
          Utils.log("accountId:" + accountId);
          GetSaotuTask myNetTask = new GetSaotuTask(PatFigureTaskDetailActivity.this, accountId, orderId, cityName,
              areaName, handler, Integer.valueOf(parts[1]), Integer.valueOf(parts[2]));
          // Runs on the thread pool executor, so it does not wait behind other AsyncTasks queued
          // on the default serial executor.
          myNetTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
      }
    }
  }
}
