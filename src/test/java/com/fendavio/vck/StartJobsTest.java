package com.fendavio.vck;

import android.content.Intent;

import com.fendavio.vck.app.account.LoginActivity;
import com.fendavio.vck.app.auth.PhoneAuthActivity;
import com.fendavio.vck.testing.Flow;
import com.fendavio.vck.testing.StubNet;

import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs S1–S8: start routing, guide, sign-in, phone verification, questionnaire, main tabs, log out. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Before
    public void setUp() {
        StubNet.start();
    }

    /** S3: QQ sign-in of a new user ends on phone verification (a new user is a guest). */
    @Test
    public void qqLoginOfNewUserOpensPhoneVerification() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_qq).performClick();
        Intent next = Flow.next(login);
        Flow.toast("登录成功");
        assertEquals(PhoneAuthActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
