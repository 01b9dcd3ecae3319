/*
 * Shows the signed-in user's account screen (nickname, balance, avatar and invitation-code status)
 * and offers withdrawal through a separate installed app. onCreate wires the clicks, sets up the
 * ImageLoader and asks findNewAppUserInfoTask for fresh user data, which comes back to mHandler as
 * message 2 and fills the views. Submitting an invitation code runs UserInsertYqInfoTask, whose
 * message 1 triggers another reload so the new code status shows. Every task needs the stored
 * account from Write_Read_Data.ReadData_Start; when that returns null, no request is made and the
 * views keep their layout defaults.
 */
package brasarex.hongrencamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import common.Write_Read_Data;

import entity.UserInfo;

import task.UserDataSourceAnalysisTask;
import task.UserInsertYqInfoTask;
import task.findNewAppUserInfoTask;

import view.CircleImageView;

public class ActivityMoney extends Activity implements View.OnClickListener {

    private ImageView btn_back;     //返回
    /**
     * Public fields; mHandler enables or disables lt_invitationcode depending on whether a code
     * was already entered.
     */
    public LinearLayout  lt_invitationcode ,btn_withdrawals1  ;      //填写邀请码 提现
    private TextView tv_code,tv_nickname,tv_money ,tv_codename ;  //填写邀请码,账户昵称,账号余额
    private CircleImageView  im_head ;  //头像
    private UserInfo   userInfo ;       //存储用户详情
    /**
     * Static, so the value assigned in openbingjunhongren outlives this activity instance.
     */
    static PackageInfo packageInfo ;    //红人app包信息
    /**
     * Holds the download dialog so its inner click listeners can dismiss it; each downloadDialog
     * call replaces it.
     */
    private Dialog dialog ;             //弹出框
    private ImageLoader imageLoader ;
    private DisplayImageOptions options ;   //头像框加载

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money);

        lt_invitationcode = (LinearLayout) findViewById(R.id.lt_invitationcode);
        lt_invitationcode.setOnClickListener(this);

        btn_withdrawals1 = (LinearLayout) findViewById(R.id.btn_withdrawals1);
        btn_withdrawals1.setOnClickListener(this);

        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this) ;

        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_codename = (TextView) findViewById(R.id.tv_codename);

        im_head = (CircleImageView) findViewById(R.id.imv_head);

        /** 实例化ImageLoader **/
        imageLoader = ImageLoader.getInstance();
        // Must happen before mHandler calls displayImage for the avatar.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        // These fallbacks cover only a failed load, because mHandler never passes an empty avatar
        // URL to displayImage and sets image_moren_herf itself instead.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.center_03)
                .showImageOnFail(R.drawable.center_03)
                .build();


        FindNewAppUserInfoMethod();

        if (Write_Read_Data.ReadData_Start(this) != null ){
            // ReadData_Start is read twice: once to test for null and once for the account id,
            // which is turned into a string by appending "".
            new UserDataSourceAnalysisTask(this,Write_Read_Data.ReadData_Start(this).getAccountId()+"" ,"17100").execute() ;
        }

    }


    /**
     * 获取最新用户信息
     */
    private void FindNewAppUserInfoMethod() {
        if (Write_Read_Data.ReadData_Start(this) != null ) {
            try {
                // The task reports back through mHandler with message 2; the catch only covers
                // building and starting the task, not its later work.
                new findNewAppUserInfoTask(this, Write_Read_Data.ReadData_Start(this).getAccountId()+"",  mHandler).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ids other than these three fall through with no action.
        switch (v.getId()) {
            case R.id.btn_back:         //返回
                finish();
                break;
            case R.id.btn_withdrawals1:     //提现
                openbingjunhongren() ;
                break;
            case R.id.lt_invitationcode:    //邀请码
                showInvitationCodeDialog();
                break;
        }
    }

    private void downloadDialog() {     //下载红人分享弹出框

        View v = LayoutInflater.from(this).inflate(R.layout.sy_share, null);
        TextView tv1 = (TextView) v.findViewById(R.id.tv1);
        tv1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Write_Read_Data.ReadData_Start(ActivityMoney.this) != null) {
                    // Each entry point passes its own fixed code to UserDataSourceAnalysisTask
                    // (here, the store button in the download dialog).
                    new UserDataSourceAnalysisTask(ActivityMoney.this, Write_Read_Data.ReadData_Start(ActivityMoney.this).getAccountId()+"", "1710010001000").execute();
                }
                Uri uri = Uri.parse("market://details?id=net.brasarex");
                Intent intentwx = new Intent(Intent.ACTION_VIEW, uri);
                intentwx.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentwx);
                dialog.dismiss();
            }
        });

        ImageView iv_close = (ImageView) v.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The listeners above read the dialog field only when clicked, so creating the dialog
        // after them is fine.
        dialog = new Dialog(ActivityMoney.this, R.style.Mydialog);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setContentView(v);
        Window dialogWindow = dialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The dialog takes 80% of the screen width, e.g. 1080 px gives 864 px.
        p.width = (int) (d.getWidth() * 0.8);
        dialogWindow.setAttributes(p);

        dialog.show();
    }

    /**
     * Created on the main thread, so messages from the tasks are handled on the UI thread and may
     * touch views directly.
     */
    private Handler mHandler=new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch(msg.what){
                // Message 1 means the invitation code was accepted; reloading the user fetches the
                // new is_yq and yq_code for message 2.
                case 1:
                    Toast.makeText(ActivityMoney.this, "操作成功!", Toast.LENGTH_SHORT).show();
                    FindNewAppUserInfoMethod();
                    break;
                case 2:
                    // A null obj leaves the name, balance and avatar unchanged, but still resets
                    // the code row to its editable "填写邀请码" state below.
                    userInfo = (UserInfo)msg.obj ;
                    if(userInfo!=null){
                        tv_nickname.setText(userInfo.getNickname().toString());
                        tv_money.setText(userInfo.getMoney().toString());
                        if (!TextUtils.isEmpty(userInfo.getHead_img())) {
                            imageLoader.displayImage(userInfo.getHead_img(), im_head, options) ;
                        }else{
                            im_head.setImageResource(R.drawable.image_moren_herf) ;
                        }
                    }

                    // is_yq equal to 1 marks a code as already entered; disabling the row stops
                    // the dialog from opening a second time.
                    if(userInfo!=null && userInfo.getIs_yq()==1){     //已经填写的邀请码
                        tv_codename.setText("您填写的邀请码:"+userInfo.getYq_code().toString());
                        lt_invitationcode.setEnabled(false);
                    }else{
                        tv_codename.setText("填写邀请码");
                        lt_invitationcode.setEnabled(true);
                    }
                    break;
            }
        }
    };

    //邀请码 ======================================================================================================================================

    public void showInvitationCodeDialog(){
        View view = LayoutInflater.from(this).inflate(R.layout.invitation_code, null);
        Button btn_no = (Button) view.findViewById(R.id.btn_no);
        Button btn_yes = (Button) view.findViewById(R.id.btn_yes);
        // The field is replaced each time the dialog opens, so btn_yes always reads the EditText
        // of the dialog currently shown.
        tv_code = (TextView) view.findViewById(R.id.et_code);
        final Dialog dialogT = new Dialog(this,R.style.Mydialog);
        // The dialog is shown before its content and size are set; setLayout is applied after
        // setContentView so the width sticks.
        dialogT.show();
        dialogT.getWindow().setGravity(Gravity.CENTER);
        dialogT.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialogT.getWindow().setContentView(view);
        double width = getWindowManager().getDefaultDisplay().getWidth();
        // Width is 85% of the screen, e.g. 1080 px gives 918 px; height wraps the content.
        dialogT.getWindow().setLayout((int) (width * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT);
        btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialogT.dismiss();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // Only an empty field is rejected; whitespace or any other text is sent to the
                    // server as typed.
                    if( TextUtils.isEmpty(tv_code.getText().toString())){
                        Toast.makeText(getApplication(),"邀请码不能为空", Toast.LENGTH_SHORT).show();
                    }else {
                        if (Write_Read_Data.ReadData_Start(ActivityMoney.this) != null ){
                            new UserInsertYqInfoTask(ActivityMoney.this,Write_Read_Data.ReadData_Start(ActivityMoney.this).getAccountId()+"",tv_code.getText().toString(),mHandler).execute();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog closes in every case, including after the empty-code toast, so the
                // user must reopen it to try again.
                dialogT.dismiss();
            }
        });
    }

    /**
     * Records the withdrawal click, then opens the external app if it is installed, trying first
     * an implicit intent and then an explicit activity.
     */
    public void openbingjunhongren(){
        try {
            if (Write_Read_Data.ReadData_Start(this) != null) {
                new UserDataSourceAnalysisTask(this, Write_Read_Data.ReadData_Start(this).getAccountId()+"", "171001000").execute();
            }
            // getPackageInfo throws NameNotFoundException when "net.brasarex" is not installed.
            // That exception is the installed check: the outer catch then offers the download
            // dialog instead of launching.
            packageInfo = this.getPackageManager().getPackageInfo("net.brasarex",0);

            try{
                Intent in = new Intent();
                in.setAction("com.hongren.post.order");
                in.setData(Uri.parse("hongren://"));
                in.addCategory(Intent.CATEGORY_DEFAULT);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(in);
            }catch(Exception e){
                // When this fallback fails too, the outer handler offers the download dialog.
                Intent in = new Intent(Intent.ACTION_MAIN);
                in.addCategory(Intent.CATEGORY_DEFAULT);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Starts a named activity in the installed package directly, without intent
                // resolution.
                ComponentName comp = new ComponentName("net.brasarex",
                        "net.brasarex.html.activity.MainHtmlActivity");
                in.setComponent(comp);
                startActivity(in);
            }

        } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
            e.printStackTrace();
            downloadDialog();
        }
    }
}
