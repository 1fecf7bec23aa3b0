/*
 * Robolectric tests for the login module. Each test builds a fresh Activity-backed WXSDKInstance
 * and assigns it to both instance fields of the module, and every answer the module gives through
 * the JSCallback is collected in a list. The tests check that processData answers with the key
 * plus a suffix and that showToast shows its text. They also check that authV2 eventually answers
 * with an AuthResult whose status is 6001 and whose memo is "用户取消".
 */
package com.example.testali;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import adserver.Await;

@RunWith(RobolectricTestRunner.class)
public class loginTest {
    private login module;
    /**
     * Synchronized because answers may be added off the test thread while the polling condition
     * reads the list.
     */
    private final List<Object> answers = Collections.synchronizedList(new ArrayList<Object>());
    /**
     * Both invoke variants append, so either style of answer counts.
     */
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            answers.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            answers.add(data);
        }
    };

    @Before
    public void setUp() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(page);
        module = new login();
        module.mWXSDKInstance = instance;
        module.mUniSDKInstance = instance;
    }

    @Test
    public void processDataAnswersTheProcessedKey() {
        module.processData("key", callback);
        assertEquals(Collections.<Object>singletonList("key+(处理完成)"), answers);
    }

    @Test
    public void showToastShowsTheName() {
        module.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void authV2AnswersTheAlipayResult() throws Exception {
        module.authV2("app_id=2021&scope=auth_user", callback);
        // authV2 answers asynchronously, so the test polls while idling the main looper.
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !answers.isEmpty();
            }
        });
        AuthResult result = (AuthResult) answers.get(0);
        assertEquals("6001", result.getResultStatus());
        assertEquals("用户取消", result.getMemo());
    }
}
