/*
 * Drives registration, login, QQ sign-in, the login sheet, logout and feedback through real
 * activities under Robolectric, with StandInServer answering the network calls. The server starts
 * once for the class, and each test begins with no saved user in BookRepository. Answers arrive on
 * other threads, so tests type into views, click, and then poll with waitFor, which idles the main
 * looper between checks. The static helpers startStandIn, stopStandIn, startMain, toasted and
 * waitFor are also used by CloudShelfTest.
 */
package com.jallavik.pocketbook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.bean.User;
import com.jallavik.pocketbook.fragment.MyFragment;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.view.TipDialog;
import com.jallavik.pocketbook.view.dialog.LoginDialog;
import com.jallavik.standin.StandInServer;
import com.umeng.socialize.UMShareAPI;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Account and feedback against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** The stand-in, and the OSS key pair the app reads from settings (the stand-in takes any). */
    @BeforeClass
    public static void startStandIn() throws Exception {
        // Stops any server left by an earlier test class before a fresh one is started with its
        // routes.
        StandInServer.stop();
        StandInServer.startAndRoute();
        System.setProperty("pocketbook.oss.accessKeyId", "standin");
        System.setProperty("pocketbook.oss.accessKeySecret", "standin");
    }

    @AfterClass
    public static void stopStandIn() throws Exception {
        StandInServer.stop();
    }

    @Before
    public void nobodyLoggedIn() {
        // Clears any user saved by a previous test, so assertions that expect no user start from a
        // known state.
        BookRepository.getInstance().clearUser();
    }

    /** Runs the main looper until the condition holds (answers come from the stand-in on other threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Allows at most 300 rounds, each of looper idling plus a 25 ms sleep, so a condition gets
        // about 7.5 seconds of sleeping plus idle time.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // Checks once more after the loop, so a condition that turns true on the last round still
        // passes; otherwise the test fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    static boolean toasted(String text) {
        // Only the latest toast counts: an earlier matching toast that has since been replaced
        // gives false, and so does a null latest toast.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    static MainActivity startMain() {
        Application app = RuntimeEnvironment.getApplication();
        // Builds MainActivity with the launch intent the package manager reports for the app, as a
        // start from the launcher would.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() drives the activity through create, start and resume, so the returned activity
        // already has its views and fragments.
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static RegisterActivity register(String name, String pwd) throws InterruptedException {
        // Each call builds a fresh RegisterActivity, so one test can register several times
        // without fields left over from an earlier attempt.
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(activity, R.id.edt_username, name);
        type(activity, R.id.edt_pwd, pwd);
        // Returns right after the click; the server's answer comes later, so callers wait on
        // isFinishing or on a toast.
        activity.findViewById(R.id.tv_register).performClick();
        return activity;
    }

    @Test
    public void registersAndRefusesAShortPasswordAndATakenName() throws Exception {
        // Registration succeeded once the activity is finishing, and by then the success toast
        // should be the latest one.
        waitFor(register("reader01", "secret1")::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        register("reader02", "12345");
        // The five-character password is refused after only a looper idle, with no wait for a
        // server answer.
        ShadowLooper.idleMainLooper();
        assertEquals("用户名和密码不能小于6位", ShadowToast.getTextOfLatestToast());
        // Registering reader01 again with another password must fail because the name is taken;
        // the toast starts with a fixed prefix followed by further text.
        register("reader01", "secret2");
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("注册失败"));
    }

    @Test
    public void logsInWithARegisteredUserAfterAWrongAndAFiveCharacterPassword() throws Exception {
        waitFor(register("reader03", "secret3")::isFinishing);
        startMain();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_username, "reader03");
        // A wrong six-character password passes the length check, is refused by the server, and
        // leaves the login screen open for the next try.
        type(login, R.id.edt_pwd, "secret9");
        login.findViewById(R.id.tv_login).performClick();
        waitFor(() -> toasted("登陆失败,你的账号或者密码错误"));
        type(login, R.id.edt_pwd, "12345");
        login.findViewById(R.id.tv_login).performClick();
        // The length refusal is already the latest toast right after the click, with no idling,
        // and no user has been stored.
        assertEquals("用户名和密码不能小于6位", ShadowToast.getTextOfLatestToast());
        assertNull(BookRepository.getInstance().getUser());
        ShadowLooper.idleMainLooper();
        type(login, R.id.edt_pwd, "secret3");
        login.findViewById(R.id.tv_login).performClick();
        waitFor(login::isFinishing);
        // A successful login finishes the activity and stores the user in BookRepository under the
        // registered name.
        assertEquals("reader03", BookRepository.getInstance().getUser().getName());
    }

    @Test
    public void signsInWithQqOnlyWhenTheSignInCompletes() throws Exception {
        startMain();
        // MyFragment.myFragment is read through the class; startMain has just built the fragment
        // it refers to.
        View my = MyFragment.myFragment.getView();
        // With no sign-in result queued, the first QQ click ends in the cancelled-authorisation
        // toast and saves no user.
        my.findViewById(R.id.tv_qq).performClick();
        waitFor(() -> toasted("授权取消"));
        assertNull(BookRepository.getInstance().getUser());
        Map<String, String> data = new HashMap<>();
        data.put("uid", "qq-openid-7");
        data.put("name", "小青");
        data.put("iconurl", "");
        // Queues one sign-in result on UMShareAPI with a uid, a name and an empty icon URL; the
        // next QQ click completes with it.
        UMShareAPI.signInNextForTest(data);
        my.findViewById(R.id.tv_qq).performClick();
        waitFor(() -> BookRepository.getInstance().getUser() != null);
        assertEquals("小青", BookRepository.getInstance().getUser().getName());
        // The name must show in MyFragment's own view as well as in the stored user, so the
        // fragment is refreshed after sign-in.
        assertEquals("小青", ((TextView) my.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void theLoginSheetClosedWithBackComesBackWithItsButtonsInPlace() {
        // The sheet needs an activity to attach to; here CallBackActivity is only that host.
        LoginDialog sheet = new LoginDialog(Robolectric.buildActivity(CallBackActivity.class).setup().get());
        View qq = sheet.findViewById(R.id.tv_qq);
        sheet.show();
        // Idling two seconds of looper time lets the show animation finish before the QQ button's
        // resting offset is read.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        float shown = qq.getTranslationY();
        // Closing with back runs the hide path; when the sheet is shown again, the QQ button must
        // return to the same offset within one pixel.
        sheet.onBackPressed();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(sheet.isShowing());
        sheet.show();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(shown, qq.getTranslationY(), 1);
    }

    @Test
    public void logoutFromTheSettingsClearsTheUser() {
        User user = new User();
        // A user saved directly, without any server call, is enough for the settings screen to
        // offer logout.
        user.setUserid("10099");
        user.setName("leaving");
        BookRepository.getInstance().saveUser(user);
        startMain();
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // Logout asks for confirmation in a TipDialog, and confirming it clears the stored user
        // and finishes SetActivity.
        set.findViewById(R.id.tv_loginOut).performClick();
        ((TipDialog) ShadowDialog.getLatestDialog()).tv_sure.performClick();
        assertNull(BookRepository.getInstance().getUser());
        assertTrue(set.isFinishing());
    }

    @Test
    public void sendsFeedbackAndRefusesEmptyContent() throws Exception {
        CallBackActivity activity = Robolectric.buildActivity(CallBackActivity.class).setup().get();
        // Submitting with empty content is refused with a toast, which appears once the looper has
        // run.
        activity.findViewById(R.id.tv_submit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_content, "第三章有广告");
        // With content and a phone number filled in, the submission goes to the server, and
        // success finishes the activity.
        type(activity, R.id.et_mobile, "12345678");
        activity.findViewById(R.id.tv_submit).performClick();
        waitFor(activity::isFinishing);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void joiningTheQqGroupUsesTheKeyFromTheStandIn() throws Exception {
        startMain();
        MyFragment my = MyFragment.myFragment;
        // The feedback row opens a dialog that holds the join button.
        my.getView().findViewById(R.id.ll_callback).performClick();
        View join = ShadowDialog.getLatestDialog().findViewById(R.id.tv_join);
        Application app = RuntimeEnvironment.getApplication();
        // The join button is clicked on every poll, because the group key comes from the server;
        // the wait ends only when a started activity's data string ends with the URL-encoded
        // k=standin-group-key.
        waitFor(() -> {
            join.performClick();
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(app).getNextStartedActivity();
            return started != null && started.getDataString() != null && started.getDataString().endsWith("k%3Dstandin-group-key");
        });
    }
}
