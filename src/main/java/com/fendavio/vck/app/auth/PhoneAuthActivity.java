/*
 * Phone verification screen that leads into qualification auth. The get-code button asks for an
 * SMS code and starts the shared VerifyCodeTimer. A tick callback, registered in onCreate2 with
 * this activity as its tag, shows the seconds left and re-enables the button when the countdown
 * ends. Submit sends the phone, code and invite code. On success, or on failure code 1003, it
 * clears the shared auth fields, opens AuthPagerActivity and closes this screen.
 */
package com.fendavio.vck.app.auth;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.http.callback.BaseHttpCallback;
import com.http.callback.FailInfo;
import com.fendavio.vck.R;
import com.fendavio.vck.UI;
import com.fendavio.vck.base.BaseActivity;
import com.fendavio.vck.model.ModeCallback;
import com.fendavio.vck.model.ProblemRepo;
import com.fendavio.vck.model.UserMode;
import com.fendavio.vck.ui.prompt.Toaster;
import com.fendavio.vck.utils.VerifyCodeTimer;
import com.fendavio.vck.view.dialog.IOSDialog;

import org.torbevo.core.Strings;
import org.torbevo.view.widget.TitleBar;

public class PhoneAuthActivity extends BaseActivity {
	@BindView(R.id.et_phone)
	EditText et_phone;
	@BindView(R.id.tv_get_code)
	TextView tv_get_code;
	@BindView(R.id.et_code)
	EditText et_code;
	@BindView(R.id.et_invite_code)
	EditText et_invite_code;
	@BindView(R.id.tv_submit)
	TextView tv_submit;

	public static Intent getIntent(Context context){
		Intent intent = new Intent(context, PhoneAuthActivity.class);
		return intent;
	}

	/**
	 * Set once a code request succeeds and cleared when the timer finishes; while it is true,
	 * presses on the get-code button do nothing.
	 */
	private boolean isCountingDown = false;
    @Override
    protected int getLayoutId() {
        return R.layout.ac_auth_phone;
    }

    @Override
    protected void onCreate2(View contentView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);

        TitleBar titlebar = (TitleBar) findViewById(R.id.title_bar);
        UI.handleTitleBar(this ,titlebar, "手机认证");

		// The timer is a singleton, so the callback is registered under this activity as its tag
		// and onDestroy2 removes it by that same tag.
		VerifyCodeTimer.getDefault().addCallback(this, new VerifyCodeTimer.OnTickCallback() {
			@Override
			public void onTick(boolean isFinish, long remainMillis) {
				// Any exception thrown while updating the views is printed and swallowed, so a
				// tick never crashes the screen.
				try {
					if(isFinish){
						UI.setClickEnable(tv_get_code, true);
						VerifyCodeTimer.getDefault().removeCallbackByTag(this);
						isCountingDown = false;
						tv_get_code.setText("获取验证码");
					}else{
						UI.setClickEnable(tv_get_code, false);
						// Integer division drops the fraction: 4999 ms left shows as "4s".
						int sec = (int) (remainMillis / 1000);
						tv_get_code.setText(sec + "s");
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
    }

    @Override
    protected void onDestroy2() {
		// Removes the tick callback registered under this activity, so the shared timer stops
		// calling into a destroyed screen.
		VerifyCodeTimer.getDefault().removeCallbackByTag(this);
    }

    @Override
    protected void onPageVisibleChanged(boolean isVisiableToUser, boolean firstTimeVisible, @Nullable Bundle savedInstanceState) {

    }


	@OnClick(R.id.tv_submit)
	public void clickSubmit(){
		// Each input is trimmed; the invite code is not checked and is sent as it is, even if
		// empty.
		String phone = et_phone.getText().toString().trim();
		String code = et_code.getText().toString().trim();
		String inviteCode = et_invite_code.getText().toString().trim();
		if(isInputValid(phone, code)){

			final Dialog dialog = IOSDialog.showLoadingDialog(getActivity(), "请稍后...");
			dialog.show();
			ProblemRepo.submitPhone(phone, code, inviteCode, new BaseHttpCallback<String>() {
				@Override
				public void onFinish(boolean success, FailInfo failInfo, String data) {
					dialog.dismiss();
					if(success){
						// Clearing the shared map first stops values from an earlier attempt from
						// being carried into the new flow.
						AuthFieldManager.fields.clear();
						startActivity(AuthPagerActivity.class);
						finish();
					}else if(failInfo.code == 1003){//错误码1003同样进入资质认证

						AuthFieldManager.fields.clear();
						startActivity(AuthPagerActivity.class);
						finish();
					}else{
						// For any other failure the server's reason is shown and the user stays on
						// this screen.
						Toaster.toastShort(failInfo.reason);
					}
				}
			});
		}
	}

	@OnClick(R.id.tv_get_code)
	public void clickVeryCode(){
		if(!isCountingDown) {
			String phone = et_phone.getText().toString().trim();
			// The number's format is checked locally before any request is sent.
			if (!Strings.isMobile(phone)) {
				Toaster.toastShort("请输入正确的手机号");
			} else {
				new UserMode().getCode(phone, new ModeCallback<String>() {
					@Override
					public void onSuccess(int code, String data) {
						Toaster.toastShort("请等待短信...");
						// The countdown starts only after the server accepts the request, so a
						// failed request leaves the button usable.
						VerifyCodeTimer.getDefault().fire();
						UI.setClickEnable(tv_get_code, false);
						isCountingDown = true;
					}

					@Override
					public void onError(int code, String errorMsg) {
						Toaster.toastShort(errorMsg);
					}
				});
			}
		}
	}

	public boolean isInputValid(String phone, String code){
		return true;
	}

	/**
	 * Shows a prompt and returns false when the code is null or empty; otherwise returns true.
	 */
	public boolean isVerifyCodeSuitable(String code) {
		if(code == null || "".equals(code)){
			Toaster.toastShort("请输入验证码");
			return false;
		};
		return true;
	}


}
