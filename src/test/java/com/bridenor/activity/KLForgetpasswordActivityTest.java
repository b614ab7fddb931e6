/*
 * Robolectric tests that drive the password-reset screen against a local AccountServer. setUp
 * points AppConfig at that server and fills in a phone number. The helpers find views by id name,
 * type text, and click and then wait for a new toast. AccountServer.codes and AppConfig.isShow are
 * static, so their values carry across tests.
 */
package com.bridenor.activity;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.*;
import com.bridenor.config.AppConfig;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import stubs.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class KLForgetpasswordActivityTest {
	KLForgetpasswordActivity activity;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the OS pick a free port, which is read back from the started server.
		AppConfig.serverUrl="http://localhost:"+AccountServer.start(0).getAddress().getPort()+"/";
		AppConfig.logo_img=getClass().getResource("/logo.png").toString();
		activity=Robolectric.buildActivity(KLForgetpasswordActivity.class).setup().get();
		type("kl_edit_setphonecode", "13800000000");
	}
	<T extends View> T view(String name){
		return activity.findViewById(AppConfig.resourceId(activity, name, "id"));
	}
	void type(String name, String text){
		this.<EditText>view(name).setText(text);
	}
	void idleUntil(BooleanSupplier done) {
		// Polls up to 200 times with 50 ms pauses, about 10 s in total, running queued main-looper
		// work each round so that posted callbacks and task results land.
		for(int i=0;i<200&&!done.getAsBoolean();i++){
			LockSupport.parkNanos(50000000);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}
	String click(String name) {
		int toasts=ShadowToast.shownToastCount();
		view(name).performClick();
		// Compares toast counts rather than text, so a repeated identical message still ends the
		// wait.
		idleUntil(() -> ShadowToast.shownToastCount()>toasts);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void showsLogoAndBackCloses() {
		ImageView logo=view("logoimg");
		// The bundled test image decodes 8 pixels wide, so this width shows that the background
		// load reached the view.
		idleUntil(() -> logo.getDrawable().getIntrinsicWidth()==8);
		view("kl_backiv").performClick();
		assertTrue(activity.isFinishing());
	}
	@Test
	public void emptyFieldToastsAndSendsNothing() {
		assertEquals("请输入验证码", click("kl_submitpwd"));
		type("kl_edit_setvercode", "1");
		assertEquals("请输入新密码", click("kl_submitpwd"));
		// Validation failures must not start a reset request, so the private task field stays
		// null.
		assertNull(org.robolectric.util.ReflectionHelpers.getField(activity, "mResetTask"));
		type("kl_edit_setphonecode", "");
		assertEquals("请输入手机号", click("kl_getvercode"));
		assertTrue(view("kl_getvercode").isClickable());
	}
	@Test
	public void requestsCode() {
		Button button=view("kl_getvercode");
		button.performClick();
		assertEquals("60s再次获取", button.getText().toString());
		assertFalse(button.isClickable());
		idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// The server keys codes by ver_id and mobile, so this key shows that the screen sent
		// ver_id 0.
		assertTrue(AccountServer.codes.containsKey("0 13800000000"));
		type("kl_edit_setphonecode", "123");
		assertEquals("手机号格式不正确", click("kl_getvercode"));
	}
	@Test
	public void resetsWithTheSentCodeOnly() {
		click("kl_getvercode");
		type("kl_edit_resetpwd", "newpass");
		type("kl_edit_setvercode", "x");
		assertEquals("验证码错误", click("kl_submitpwd"));
		assertFalse(activity.isFinishing());
		// Only the code the server stored for this key is accepted, and the server removes it on
		// use.
		type("kl_edit_setvercode", AccountServer.codes.get("0 13800000000"));
		assertEquals("密码重置成功", click("kl_submitpwd"));
		assertTrue(AppConfig.isShow);
		assertTrue(activity.isFinishing());
	}
}
