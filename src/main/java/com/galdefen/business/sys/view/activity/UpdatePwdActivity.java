/*
 * Changes the password of the logged-in account. The account name is read from shared preferences
 * when the screen opens and shown in a TextView. The confirm button checks the three password
 * fields in order and sends the request only when all checks pass. The result comes back as a
 * Message to the handler field.
 */
package com.galdefen.business.sys.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.request.UpdatePwdRequest;
import com.galdefen.core.Constants;
import com.galdefen.core.util.RegexValidateUtil;
import com.galdefen.core.util.SPUtil;
import com.galdefen.core.util.ToastUtil;

public class UpdatePwdActivity extends Activity implements View.OnClickListener {

    Context ctx = this;
    ImageView ivBack;
    Button btnConfirm;
    TextView tvAccount;
    EditText etOldPwd;
    EditText etNewPwd;
    EditText etConfirmPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_sys_update_secrit);

        tvAccount = (TextView) findViewById(R.id.tv_account);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        etOldPwd = (EditText) findViewById(R.id.old_pwd);
        etNewPwd = (EditText) findViewById(R.id.new_pwd);
        ivBack = (ImageView) findViewById(R.id.back);
        etConfirmPwd = (EditText) findViewById(R.id.new_confirm_pwd);
        // doUpdatePwd reads the account back from this TextView, so the text set here is exactly
        // what gets sent.
        tvAccount.setText(SPUtil.getString(Constants.SP_LOGIN_ACCOUNT));
        ivBack.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.btn_confirm:
                doUpdatePwd();
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in order: old password present, new present, new format, confirmation
     * present, confirmation equal. Each failure shows one toast and returns, so only the first
     * problem is reported and nothing is sent. For example, with the old field empty and the two
     * new fields different, only the first toast, asking for the old password, appears.
     */
    public void doUpdatePwd() {
        String account = tvAccount.getText().toString();
        String oldPwd = etOldPwd.getText().toString();
        String newPwd = etNewPwd.getText().toString();
        String confirmPwd = etConfirmPwd.getText().toString();
        if (oldPwd == null || "".equals(oldPwd)) {
            ToastUtil.showMessage(ctx, "请输入原密码");
            return;
        }
        if (newPwd == null || "".equals(newPwd)) {
            ToastUtil.showMessage(ctx, "请输入新密码");
            return;
        } else {
            // The format check applies only to the new password; its toast asks for 6 to 20
            // letters and digits. The confirmation is only compared for equality below, so it is
            // covered indirectly.
            if (!RegexValidateUtil.checkPassword(newPwd)) {
                ToastUtil.showMessage(ctx, "请输入6到20位由数字和字母组成的密码");
                return;
            }
        }
        if (confirmPwd == null || "".equals(confirmPwd)) {
            ToastUtil.showMessage(ctx, "请再次输入新密码");
            return;
        }
        // String.equals is exact and case-sensitive, so "Abc123" and "abc123" are reported as
        // different.
        if (!newPwd.equals(confirmPwd)) {
            ToastUtil.showMessage(ctx, "两次输入的新密码不同");
            return;
        }
        UpdatePwdRequest.updatePwd(account, oldPwd, newPwd, handler, ctx);
    }

    /**
     * A what of 1 closes the screen after a success toast. A 101 or 102 reports a wrong old
     * password or an unknown user and keeps the screen open, and a 0 (no reply) reports a failure.
     * Any other code does nothing.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ToastUtil.showMessage(ctx, "修改成功");
                    // Only a success closes the screen; on every other code the entered fields
                    // stay filled so the user can correct and retry.
                    UpdatePwdActivity.this.finish();
                    break;
                case 101:
                    ToastUtil.showMessage(ctx, "用户原密码错误");
                    break;
                case 102:
                    ToastUtil.showMessage(ctx, "用户名不存在");
                    break;
                case 0:
                    ToastUtil.showMessage(ctx, "修改失败");
                    break;
                default:
                    break;
            }
        }

    };
}
