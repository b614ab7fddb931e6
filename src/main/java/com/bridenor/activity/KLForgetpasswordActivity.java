/*
 * Drives a password-reset screen where the user enters a phone number, asks for an SMS code, then
 * submits the code with a new password. Each network callback turns its outcome into a message
 * code passed through sendData to myHandler, which shows the text and, on a successful reset,
 * closes the screen. A background thread posts code 666 once a second to run a 60-second countdown
 * on the code button. The flag field is shared between that thread and the handler, and the loop
 * stops once either the countdown or onDestroy sets it false.
 */
package com.bridenor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bridenor.config.AppConfig;
import com.bridenor.model.Msg;
import com.bridenor.network.http.ApiAsyncTask;
import com.bridenor.network.http.ApiRequestListener;
import com.bridenor.network.netcore.NetReqCore;
import com.bridenor.utils.ImageUtil;
import com.bridenor.utils.Utils;

public class KLForgetpasswordActivity extends KLBaseActivity implements View.OnClickListener{
	private ImageView mIvback,mLogo;
	private EditText mEduserphone,mEdvercode,mEdnewpwd;
	private Button mBgetvercodebt,mBsubmitpwdbt;
	private ApiAsyncTask mCodeTask,mResetTask;
	private String phone,code,newPwd;
	/**
	 * Loop condition for the countdown thread; it is cleared when the countdown ends or the
	 * activity is destroyed, so the thread exits after its current sleep.
	 */
	private boolean flag=true;
	private String ver_id;
	/**
	 * Count of ticks handled so far; the button shows 60 minus this value.
	 */
	private int seconds=0;
	
	private Handler myHandler = new Handler(new Handler.Callback(){
		public boolean handleMessage(Message msg) {	
			switch (msg.what) {
			// The code request succeeded, so the server's own message is shown.
			case 3:
				Msg result=(Msg) msg.obj;
				showMsg(result.getMsg());
				break;
			// The reset succeeded, so after showing the message the screen closes.
			case 13:
				Msg resetmsg=(Msg) msg.obj;
				showMsg(resetmsg.getMsg());
				finish();
				break;
			// Any failure carries plain text rather than a Msg.
			case 20:
				String resultmsg=(String) msg.obj;
				showMsg(resultmsg);
				break;
			case 666:
				// countdown tick for the verification code button
				if(60-seconds==0){
					// When seconds reaches 60 the button is re-enabled and the loop is stopped.
					// Trace: seconds 0 shows 60s, 1 shows 59s, and so on, and the 61st tick resets
					// it.
					mBgetvercodebt.setClickable(true);
					flag=false;
					mBgetvercodebt.setText("获取验证码");	
					seconds=0;
				}else{
					mBgetvercodebt.setText(60-seconds+"s再次获取");
					seconds++;
				}
				break;

			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppConfig.resourceId(this, "kl_resetpwd", "layout"));
		initView();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		flag=false;
	}
	private void initView() {
		mLogo=findViewById(AppConfig.resourceId(this, "logoimg", "id"));
		ImageUtil.getInstance().setImgView(AppConfig.logo_img, mLogo);
		mIvback=findViewById(AppConfig.resourceId(this, "kl_backiv", "id"));
		mEduserphone=findViewById(AppConfig.resourceId(this, "kl_edit_setphonecode", "id"));
		mEdvercode=findViewById(AppConfig.resourceId(this, "kl_edit_setvercode", "id"));
		mEdnewpwd=findViewById(AppConfig.resourceId(this, "kl_edit_resetpwd", "id"));
		mBgetvercodebt=findViewById(AppConfig.resourceId(this, "kl_getvercode", "id"));
		mBsubmitpwdbt=findViewById(AppConfig.resourceId(this, "kl_submitpwd", "id"));
		
		mIvback.setOnClickListener(this);
		mBgetvercodebt.setOnClickListener(this);
		mBsubmitpwdbt.setOnClickListener(this);
		
		// The agent value is passed as ver_id to both the SMS and reset requests.
		ver_id=Utils.getAgent(this);
	}
	public void onClick(View v) {
		if(v.getId()==AppConfig.resourceId(this, "kl_backiv", "id")){
			finish();
		}else if(v.getId()==AppConfig.resourceId(this, "kl_getvercode", "id")){
			getVerCode();
		}else if(v.getId()==AppConfig.resourceId(this, "kl_submitpwd", "id")){
			if(checkPnV()){
				getResetPwd(phone, code, newPwd);
			}
		}
	}
	
	private void getVerCode() {
		phone=mEduserphone.getText().toString().trim();
		if(checkEt(phone,0)){
			getCode(phone);
			// The flag must be true before the thread starts, or the loop would not run. Making
			// the button unclickable keeps a second countdown thread from starting.
			flag=true;
			mBgetvercodebt.setClickable(false);//设置不可点击
			mBgetvercodebt.setText("60s再次获取");
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					while(flag){
						myHandler.sendEmptyMessage(666);
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
	}
	/**
	 * errCode 1 labels the code and 2 the new password; any other value falls back to the phone
	 * label. Only emptiness is checked, after trimming by the caller.
	 */
	private boolean checkEt(String value,int errCode){
		boolean result=true;
		String errStr="手机号";
		if(errCode==1){
			errStr="验证码";
		}else if(errCode==2){
			errStr="新密码";
		}
		if(TextUtils.isEmpty(value)){
			Toast.makeText(this, "请输入"+errStr, Toast.LENGTH_LONG).show();
			result=false;
		}
		return result;
	}
	/**
	 * Checks the fields in order and stops at the first empty one, so at most one toast appears.
	 * It also stores phone, code and newPwd for the submit click.
	 */
	private boolean checkPnV(){
		phone=mEduserphone.getText().toString().trim();
		boolean pf=checkEt(phone,0);
		if(pf){
			code=mEdvercode.getText().toString().trim();
			boolean vf=checkEt(code,1);
			if(vf==false){
				pf=vf;
			}else{
				newPwd=mEdnewpwd.getText().toString().trim();
				boolean nf=checkEt(newPwd,2);
				pf=pf&vf&nf;
			}
		}
		return pf;
	}
	public void getCode(String mobile) {
		// A null result is treated the same as a network error.
		mCodeTask=NetReqCore.get().startRequestSMS(KLForgetpasswordActivity.this, AppConfig.appId, AppConfig.appKey, ver_id, mobile,"3", new ApiRequestListener() {

					@Override
					public void onSuccess(Object obj) {
						if (obj!=null) {
							Msg result=(Msg) obj;
							if(result.getResult()){
								sendData(3, obj, myHandler);
							}else{
								sendData(20, result.getMsg(), myHandler);
							}
						}else{
							sendData(20, "<网络连接失败，请检查您的网络连接", myHandler);
						}
					}

					@Override
					public void onError(int statusCode) {
						sendData(20, "<网络连接失败，请检查您的网络连接", myHandler);
					}
				});
	}
	
	public void getResetPwd(String mobile,String verifycode,String pwd){
		mResetTask=NetReqCore.get().startResetPwd(this, AppConfig.appId, AppConfig.appKey, ver_id, mobile, verifycode, pwd, "web", new ApiRequestListener() {
			
			@Override
			public void onSuccess(Object obj) {
				if (obj!=null) {
					Msg msg=(Msg) obj;
					if(msg.getResult()){
						// The global flag is set before the success message is posted.
						AppConfig.isShow=true;
						sendData(13, obj, myHandler);
					}else{
						sendData(20, msg.getMsg(), myHandler);
					}
				}else{
					sendData(20, "<网络连接失败，请检查您的网络连接", myHandler);
				}
			}
			
			@Override
			public void onError(int statusCode) {
				sendData(20, "<网络连接失败，请检查您的网络连接", myHandler);
			}
		});
	}
}
