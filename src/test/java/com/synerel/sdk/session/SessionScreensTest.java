package com.synerel.sdk.session;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.velrara.backend.AccountApi;
import com.synerel.virun.AllSport;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.control.PedometerObserver;
import com.velrara.weiaixing.db.RunDbHelper;
import com.velrara.weiaixing.testsupport.Backend;
import com.velrara.weiaixing.ui.activity.InformationActivity;
import com.velrara.weiaixing.ui.activity.LogWallActivity;
import com.velrara.weiaixing.ui.activity.RunFindPasswordViewActivity;
import com.velrara.weiaixing.ui.activity.RunLoginActivity;
import com.velrara.weiaixing.ui.activity.RunMobileRegVerificationActivity;
import com.velrara.weiaixing.ui.activity.RunMobileRegisterActivity;
import com.velrara.weiaixing.ui.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs through the app's session screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SessionScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts session callbacks so tests can prove the callback fires exactly once, and only when
     * the screen is destroyed.
     */
    private int callbacks;
    private final SessionCallback counting = new SessionCallback() {
        @Override
        public void callback(UserEntity userEntity) {
            // Every callback, even one after an abandoned login, must carry a user entity.
            assertNotNull(userEntity);
            callbacks++;
        }
    };

    @Before
    public void standIn() {
        Backend.start();
        Backend.settle();
    }

    /** Registers mobile on the stand-in with this password. */
    private static String account(String password) {
        // An 11-digit number from the nanosecond clock so runs don't reuse one, e.g. nanoTime
        // ending 00012345 gives 13800012345.
        String mobile = "138" + String.format("%08d", System.nanoTime() % 100000000);
        Backend.post("/v1/user/sendVerifyCode", "type=register&mobile=" + mobile);
        Backend.post("/v1/user/register", "mobile=" + mobile + "&password=" + password
                + "&code=" + AccountApi.verifyCode(mobile, "register"));
        return mobile;
    }

    /** Opens the screen the app started last, as Android would. */
    private <T extends Activity> ActivityController<T> next(Class<T> type) {
        // Takes the most recent started intent off the queue and fails if it is for another
        // screen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs the activity up to resumed; the idle then lets anything posted during
        // start-up run.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs work the click posted to the main looper before the test looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginByMobileAndPassword() {
        String mobile = account("secret1");
        Session.startNormalLogin(app, counting);
        ActivityController<RunLoginActivity> login = next(RunLoginActivity.class);
        final Activity a = login.get();
        type(a, R.id.session_account_et, mobile);
        type(a, R.id.session_password_et, "secret1");
        EditText password = a.findViewById(R.id.session_password_et);
        // The password starts masked; the toggle must activate and reveal it.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(a, R.id.psw_display_format_view);
        assertTrue(a.findViewById(R.id.psw_display_format_view).isActivated());
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(a, R.id.session_login_btn);
        // Login goes to the server, so the test waits until the screen finishes.
        Backend.await(a::isFinishing);
        assertTrue(Session.isLogin());
        // The session callback runs only once the login screen is destroyed, so the count is
        // checked after destroy.
        login.destroy();
        assertEquals(1, callbacks);
    }

    @Test
    public void loginWallLogsInThenOpensTheProfileWizard() {
        String mobile = account("secret1");
        final LogWallActivity wall = Robolectric.buildActivity(LogWallActivity.class).setup().get();
        // The login wall also offers WeChat login.
        assertEquals(View.VISIBLE, wall.findViewById(R.id.wall_weixin).getVisibility());
        click(wall, R.id.wall_login);
        Activity a = next(RunLoginActivity.class).get();
        type(a, R.id.session_account_et, mobile);
        type(a, R.id.session_password_et, "secret1");
        click(a, R.id.session_login_btn);
        // After a login from the wall, the wall closes and starts the profile wizard
        // InformationActivity.
        Backend.await(wall::isFinishing);
        assertEquals(InformationActivity.class.getName(),
                shadowOf(wall).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginFormChecksAndTheServersRefusal() {
        String mobile = account("secret1");
        Session.startNormalLogin(app, counting);
        final Activity a = next(RunLoginActivity.class).get();
        // The checks run in order: empty number, then a 10-digit number, then a password of 5
        // characters, under the 6 to 20 allowed.
        click(a, R.id.session_login_btn);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.session_account_et, "1380013800");
        click(a, R.id.session_login_btn);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(a, R.id.session_account_et, mobile);
        type(a, R.id.session_password_et, "12345");
        click(a, R.id.session_login_btn);
        assertEquals("密码长度应为6-20位", ShadowToast.getTextOfLatestToast());
        type(a, R.id.session_password_et, "secret2");
        click(a, R.id.session_login_btn);
        // A well-formed but wrong password reaches the server, whose refusal message shows; the
        // screen stays open and no one is logged in.
        Backend.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Session.isLogin());
        assertFalse(a.isFinishing());
    }

    @Test
    public void loginCallbackFiresOnceWhenTheScreenClosesWithoutLogin() {
        Session.startNormalLogin(app, counting);
        ActivityController<RunLoginActivity> login = next(RunLoginActivity.class);
        // Back finishes the screen but fires no callback yet; the single callback comes at
        // destroy.
        login.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.get().isFinishing());
        assertEquals(0, callbacks);
        login.pause().stop().destroy();
        assertEquals(1, callbacks);
        assertFalse(Session.isLogin());
        // Already logged in: the callback fires at once and no screen opens.
        UserEntityKeeper.writeAccessToken(Backend.newUser());
        // With a stored token the user already counts as logged in, so the callback runs at once
        // and no screen is started.
        Session.startNormalLogin(app, counting);
        assertEquals(2, callbacks);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void registerWithVerificationCodeAndResend() {
        Session.startRegister(app, counting);
        ActivityController<RunMobileRegisterActivity> register = next(RunMobileRegisterActivity.class);
        // A fresh 137 number that no account in this test has registered.
        String mobile = "137" + String.format("%08d", System.nanoTime() % 100000000);
        type(register.get(), R.id.session_register_mobile_et, mobile);
        click(register.get(), R.id.session_register_next_btn);
        // The verification screen opens only after the server has sent the code, so the test waits
        // for it to be started.
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        final Activity v = next(RunMobileRegVerificationActivity.class).get();
        assertTrue(((TextView) v.findViewById(R.id.session_verify_mobile_tv)).getText().toString().contains(mobile));
        Button resend = v.findViewById(R.id.send_verification_code_button);
        // Resend stays disabled while its countdown runs; 61 seconds of looper time carry it past
        // the end and restore the request color.
        assertFalse(resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isEnabled());
        assertEquals(v.getResources().getColor(R.color.verification_request_color), resend.getCurrentTextColor());
        final String first = AccountApi.verifyCode(mobile, "register");
        click(v, R.id.send_verification_code_button);
        assertFalse(resend.isEnabled());
        Backend.await(() -> AccountApi.verifyCode(mobile, "register") != first);

        String code = AccountApi.verifyCode(mobile, "register");
        // Changes only the first digit, 9 to 0 and anything else to 9, so the code keeps its
        // length but is wrong, e.g. 123456 becomes 923456.
        type(v, R.id.verification_code, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        type(v, R.id.session_verify_password_et, "secret1");
        click(v, R.id.session_verify_submit_btn);
        Backend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Session.isLogin());

        type(v, R.id.verification_code, code);
        click(v, R.id.session_verify_submit_btn);
        Backend.await(v::isFinishing);
        assertTrue(Session.isLogin());
        // A successful registration closes both the verification and the register screen; the
        // callback counts once after the register screen is destroyed.
        assertTrue(register.get().isFinishing());
        register.pause().stop().destroy();
        assertEquals(1, callbacks);
    }

    @Test
    public void findPasswordFromTheLoginScreen() {
        String mobile = account("secret1");
        Session.startNormalLogin(app, counting);
        click(next(RunLoginActivity.class).get(), R.id.session_find_password_tv);
        final Activity f = next(RunFindPasswordViewActivity.class).get();
        type(f, R.id.session_find_mobile_et, mobile);
        click(f, R.id.session_find_next_btn);
        // After the code is sent, the phone entry section is swapped for the verification section.
        Backend.await(() -> f.findViewById(R.id.verifyphone).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, f.findViewById(R.id.inputphone).getVisibility());
        View submit = f.findViewById(R.id.session_find_submit_btn);
        // Submit is enabled only once both the code and the new password are filled in.
        assertFalse(submit.isEnabled());
        type(f, R.id.verification_code, AccountApi.verifyCode(mobile, "findPassword"));
        type(f, R.id.et_password, "secret2");
        assertTrue(submit.isEnabled());

        // Leaving asks first; cancel stays.
        f.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back with a filled form asks first in a dialog instead of closing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        assertFalse(f.isFinishing());

        click(f, R.id.session_find_submit_btn);
        Backend.await(f::isFinishing);
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());
        // The old password is now refused with the server's wrong-password code and the new one
        // accepted with code 1.
        assertEquals(20004, Backend.post("/v1/user/login", "mobile=" + mobile + "&password=secret1").get("code").getAsInt());
        assertEquals(1, Backend.post("/v1/user/login", "mobile=" + mobile + "&password=secret2").get("code").getAsInt());
    }

    @Test
    public void logoutFromSettingsUploadsTheStepsFirst() {
        UserEntity user = Backend.newUser();
        UserEntityKeeper.writeAccessToken(user);
        // 500 steps are held in the pedometer observer; logout must store them for the user before
        // the session ends.
        PedometerObserver.getInstance().setStepCount(500);
        final SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(a, R.id.logout_txt);
        // The right button of the confirmation dialog confirms the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.diglog_btn_right).performClick();
        Backend.await(a::isFinishing);
        assertFalse(Session.isLogin());
        // Logout clears the token to an empty string rather than removing the user entity.
        assertEquals("", Session.getUserEntity().getUserToken());
        int steps = 0;
        // Sums the user's stored sport records over all time, 0 to Long.MAX_VALUE, so the 500
        // steps count wherever they were filed.
        for (AllSport sport : RunDbHelper.getInstance().getTimeAllSport(user.getUserId(), 0, Long.MAX_VALUE)) {
            steps += sport.getStep();
        }
        assertEquals(500, steps);
    }
}
