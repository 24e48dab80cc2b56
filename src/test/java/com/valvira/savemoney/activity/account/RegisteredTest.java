/*
 * Registers a new user on RegisteredActivity, reached through LoginAccountPwdTest.fromLogin. The
 * get-code tap opens a picture-code dialog, and its commit sends /getverficationcode. The
 * invitation code is taken from the clipboard. The register button checks the password before it
 * sends /account/register with the password hashed. The steps have to run in this order, because
 * the dialog, the toast and the disabled code button all follow from the first tap.
 */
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

import com.valvira.savemoney.AppDriver;
import com.valvira.savemoney.R;
import com.valvira.savemoney.tools.SHA256Util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Register with a picture code, an SMS code, the field checks and the hashed password. */
@RunWith(RobolectricTestRunner.class)
public class RegisteredTest {

    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void aNewUserRegistersWithThePictureAndSmsCodes() throws Exception {
        app.reply("/getverficationcode", "{\"code\":0,\"msg\":\"验证码已发送\"}");
        app.replyOk("/account/register");
        RegisteredActivity register = LoginAccountPwdTest.fromLogin("注册", RegisteredActivity.class);

        AppDriver.type(register, R.id.et_phoneNum, "13800000008");
        AppDriver.tap(register.findViewById(R.id.txt_getVerficationCode));
        // The newest dialog is the picture-code dialog that the get-code tap opened.
        Dialog picture = ShadowDialog.getLatestDialog();
        ((EditText) picture.findViewById(R.id.et_graphicNum)).setText("x7k2");
        AppDriver.tap(picture.findViewById(R.id.tv_commit));
        // The request carries the phone, the type register and the picture code. The
        // forgot-password screen instead sends type 3 to /account/sendsms.
        Map<String, String> sms = AppDriver.last("/getverficationcode").params;
        assertEquals("13800000008", sms.get("mobile"));
        assertEquals("register", sms.get("type"));
        assertEquals("x7k2", sms.get("code_img"));
        assertEquals("验证码已发送", AppDriver.toast());
        // After the code is sent, the dialog closes and the get-code button is disabled.
        assertFalse(picture.isShowing());
        assertFalse(register.findViewById(R.id.txt_getVerficationCode).isEnabled());

        ((ClipboardManager) register.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", "INV888"));
        // This tap fills the invitation code from the clipboard set just above, as the code_invite
        // assertion below confirms.
        AppDriver.tap(register.findViewById(R.id.tv_getInviteCode));
        AppDriver.type(register, R.id.et_sms_code, "2468");
        AppDriver.type(register, R.id.et_password, "abcdefgh");
        // The agreement box is ticked before registering, so the only thing that fails next is the
        // password check.
        AppDriver.tap(register.findViewById(R.id.register_checkbox));
        AppDriver.tap(register.findViewById(R.id.tv_goRegister));
        // abcdefgh has eight letters and no digit. It is turned down with a toast, and nothing is
        // sent.
        assertEquals("密码必须为数字和字母", AppDriver.toast());
        assertNull(AppDriver.last("/account/register"));
        AppDriver.type(register, R.id.et_password, "abcd1234");
        AppDriver.tap(register.findViewById(R.id.tv_goRegister));
        Map<String, String> sent = AppDriver.last("/account/register").params;
        assertEquals("13800000008", sent.get("mobile"));
        assertEquals("2468", sent.get("code_sms"));
        assertEquals("INV888", sent.get("code_invite"));
        // This uses the same SHA-256 of a fixed prefix, the phone and the password as the
        // forgot-password flow, so a registered password and a reset password compare alike at
        // login.
        assertEquals(SHA256Util.getSHA256String("quark_blockchain13800000008abcd1234"), sent.get("password"));
        assertEquals("注册成功", AppDriver.toast());
        // A successful registration finishes the screen.
        assertTrue(register.isFinishing());
    }
}
