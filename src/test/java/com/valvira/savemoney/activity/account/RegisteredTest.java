package com.valvira.savemoney.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;

import com.valvira.savemoney.Jobs;
import com.valvira.savemoney.R;
import com.valvira.savemoney.tools.SHA256Util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Job 8: register with a picture code, an SMS code, the field checks and the hashed password. */
@RunWith(RobolectricTestRunner.class)
public class RegisteredTest {

    @Rule
    public Jobs jobs = new Jobs();

    @Test
    public void aNewUserRegistersWithThePictureAndSmsCodes() throws Exception {
        jobs.reply("/getverficationcode", "{\"code\":0,\"msg\":\"验证码已发送\"}");
        jobs.replyOk("/account/register");
        RegisteredActivity register = LoginAccountPwdTest.fromLogin("注册", RegisteredActivity.class);

        Jobs.type(register, R.id.et_phoneNum, "13800000008");
        Jobs.tap(register.findViewById(R.id.txt_getVerficationCode));
        Dialog picture = ShadowDialog.getLatestDialog();
        ((EditText) picture.findViewById(R.id.et_graphicNum)).setText("x7k2");
        Jobs.tap(picture.findViewById(R.id.tv_commit));
        Map<String, String> sms = Jobs.last("/getverficationcode").params;
        assertEquals("13800000008", sms.get("mobile"));
        assertEquals("register", sms.get("type"));
        assertEquals("x7k2", sms.get("code_img"));
        assertEquals("验证码已发送", Jobs.toast());
        assertFalse(picture.isShowing());
        assertFalse(register.findViewById(R.id.txt_getVerficationCode).isEnabled());

        ((ClipboardManager) register.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", "INV888"));
        Jobs.tap(register.findViewById(R.id.tv_getInviteCode));
        Jobs.type(register, R.id.et_sms_code, "2468");
        Jobs.type(register, R.id.et_password, "abcdefgh");
        Jobs.tap(register.findViewById(R.id.register_checkbox));
        Jobs.tap(register.findViewById(R.id.tv_goRegister));
        assertEquals("密码必须为数字和字母", Jobs.toast());
        assertNull(Jobs.last("/account/register"));
        Jobs.type(register, R.id.et_password, "abcd1234");
        Jobs.tap(register.findViewById(R.id.tv_goRegister));
        Map<String, String> sent = Jobs.last("/account/register").params;
        assertEquals("13800000008", sent.get("mobile"));
        assertEquals("2468", sent.get("code_sms"));
        assertEquals("INV888", sent.get("code_invite"));
        assertEquals(SHA256Util.getSHA256String("quark_blockchain13800000008abcd1234"), sent.get("password"));
        assertEquals("注册成功", Jobs.toast());
        assertTrue(register.isFinishing());
    }
}
