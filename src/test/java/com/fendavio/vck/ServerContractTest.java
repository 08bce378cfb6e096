/*
 * Robolectric tests that run the app's own request code (HttpSender, UserMode, HomeMode,
 * ProblemRepo) against the stub server started before each test. Each test starts a request, hands
 * it a Got, and blocks in Got.await until either callback style has answered. A failure answer
 * turns into an AssertionError, so the tests only check successful results. Sign-ins use fresh
 * UUIDs, so each test works on its own new account.
 */
package com.fendavio.vck;

import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.http.RetrofitCallback;
import com.fendavio.vck.model.HomeMode;
import com.fendavio.vck.model.ModeCallback;
import com.fendavio.vck.model.ProblemRepo;
import com.fendavio.vck.model.UserMode;
import com.fendavio.vck.model.bean.UserModel;
import com.fendavio.vck.model.bean.exam.ExamProblemModel;
import com.fendavio.vck.model.bean.response.SearchListBean;
import com.fendavio.vck.testing.Flow;
import com.fendavio.vck.testing.StubNet;
import com.http.callback.BaseHttpCallback;
import com.http.callback.FailInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.torbevo.UserCenter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's own request code (model/*Mode, ProblemRepo) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ServerContractTest {

    /**
     * Runs before every test, so each test's requests reach the stub.
     */
    @Before
    public void setUp() {
        StubNet.start();
    }

    /** A social login creates a guest with a token; the next call carries that token and answers as that user. */
    @Test
    public void loginThenAuthenticatedCall() {
        // A random id makes the first login a new account, which must come back as a guest; the
        // third login reuses the id to show the same user_id is returned.
        String uuid = "contract-" + UUID.randomUUID();
        HttpSender sender = HttpSender.getInstance();
        Got<UserModel> login = new Got<>();
        sender.send(sender.api.login("qq", uuid, "契约用户", ""), new RetrofitCallback<UserModel>(login));
        UserModel user = login.await();
        assertFalse(user.token.isEmpty());
        assertTrue(user.isGuest());
        // Registering the user here lets getUserInfo below be answered as this user.
        UserCenter.getDefault().notifyLoginOk(user);

        Got<UserModel> info = new Got<>();
        new UserMode().getUserInfo(info);
        assertEquals(user.user_id, info.await().user_id);
        assertEquals("契约用户", info.data.name);

        Got<UserModel> again = new Got<>();
        // Same platform and id but an empty name: the test expects the existing user back, not a
        // second account.
        sender.send(sender.api.login("qq", uuid, "", ""), new RetrofitCallback<UserModel>(again));
        assertEquals(user.user_id, again.await().user_id);
    }

    /** A paged list: page 0 and page 1 hold different rows, a page past the end is empty. */
    @Test
    public void pagedSearchList() {
        // searchPage passes 2 as the second argument, and each full page is expected to hold
        // exactly 2 rows.
        List<String> first = searchPage(0);
        List<String> second = searchPage(1);
        assertEquals(2, first.size());
        assertEquals(2, second.size());
        for (String id : second) {
            assertFalse(first.contains(id));
        }
        // Page 100 is expected to be past the end; searchPage also yields an empty list when the
        // body or its data list is null.
        assertTrue(searchPage(100).isEmpty());
    }

    /** The exam calls through ProblemRepo: a subject's questions, and the wrong book keeping what is marked. */
    @Test
    public void examWrongBookThroughProblemRepo() {
        // A new account starts with an empty wrong book, so after marking one question it must be
        // at index 0.
        Flow.signIn("qq", "t-" + UUID.randomUUID());
        Got<List<ExamProblemModel>> questions = new Got<>();
        ProblemRepo.getPromblemsByCategory("1", 0, questions);
        String id = questions.await().get(0).getId();
        assertFalse(questions.data.get(0).content.isEmpty());

        Got<String> mark = new Got<>();
        ProblemRepo.submitWrong(id, mark);
        mark.await();
        assertEquals(id, wrongIds().get(0));

        Got<String> remove = new Got<>();
        ProblemRepo.removeWrong(id, remove);
        remove.await();
        assertTrue(wrongIds().isEmpty());
    }

    /** An upload through UserMode answers a URL that serves the same bytes. */
    @Test
    public void uploadThenFetchIt() throws Exception {
        Flow.signIn("qq", "t-" + UUID.randomUUID());
        // A random payload means only this upload can produce matching bytes.
        byte[] bytes = ("contract upload " + UUID.randomUUID()).getBytes("UTF-8");
        File file = File.createTempFile("cover", ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();

        Got<String> upload = new Got<>();
        new UserMode().uploadImage(file, upload);
        String url = HttpSender.getUrl(upload.await());
        // Fetched with a plain OkHttpClient, outside the app's sender, to prove the URL is
        // reachable as-is.
        okhttp3.Response resp = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        assertEquals(200, resp.code());
        assertArrayEquals(bytes, resp.body().bytes());
    }

    // ------------------------------------------------------------------ helpers

    private static List<String> searchPage(int page) {
        Got<SearchListBean> got = new Got<>();
        new HomeMode().search("练", 2, page, got);
        List<String> ids = new ArrayList<>();
        // Tolerates a null answer or a null row list and returns no ids for either.
        if (got.await() != null && got.data.getData() != null) {
            for (SearchListBean.Search s : got.data.getData()) {
                ids.add(s.getId());
            }
        }
        return ids;
    }

    private static List<String> wrongIds() {
        Got<List<ExamProblemModel>> wrongs = new Got<>();
        ProblemRepo.getPromblemsForWrong(0, wrongs);
        List<String> ids = new ArrayList<>();
        // The wrong book is iterated directly, so a null answer would throw here rather than read
        // as empty.
        for (ExamProblemModel p : wrongs.await()) {
            ids.add(p.getId());
        }
        return ids;
    }

    /** Takes an answer of either callback style and waits for it on the main looper. */
    private static final class Got<T> extends BaseHttpCallback<T> implements ModeCallback<T> {
        /**
         * Written by the callbacks and read by await; done is set on both success and error, so
         * waiting ends either way.
         */
        T data;
        String error;
        boolean done;

        @Override
        public void onSuccess(int taskCode, T response) {
            data = response;
            done = true;
        }

        @Override
        public void onError(int taskCode, String msg) {
            error = "error " + taskCode + ": " + msg;
            done = true;
        }

        @Override
        public void onFinish(boolean success, FailInfo failInfo, T result) {
            // Maps BaseHttpCallback's single entry onto the ModeCallback methods, using task code
            // 0 on success; a failure with code 500 and reason "x" becomes the error "error 500:
            // x".
            if (success) {
                onSuccess(0, result);
            } else {
                onError(failInfo.code, failInfo.reason);
            }
        }

        T await() {
            Flow.until("an answer", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return done;
                }
            });
            // The error is checked only after waiting, so a null success result is returned as
            // null, not thrown.
            if (error != null) {
                throw new AssertionError(error);
            }
            return data;
        }
    }
}
