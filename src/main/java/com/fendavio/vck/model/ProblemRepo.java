/*
 * Exam and account requests built on AyoRequest rather than on the Retrofit-based HttpSender API.
 * Each method starts from getRequest, which sets the timeouts and attaches the token when a user
 * is logged in, then sets the URL, HTTP method and parameters, and fires. Responses pass through
 * MyHttpCallback, which unwraps the envelope and converts data with the TypeToken supplied next to
 * the callback. getInviteState keeps a per-user flag in UserDefault once the server reports enough
 * invites, and after that it answers locally.
 */
package com.fendavio.vck.model;

import com.http.AyoRequest;
import com.http.callback.BaseHttpCallback;
import com.http.callback.FailInfo;
import com.http.converter.TypeToken;
import com.http.impl.OkHttp3Worker;
import com.http.utils.JsonUtils;
import com.fendavio.vck.app.UserManager;
import com.fendavio.vck.http.HttpSender;
import com.fendavio.vck.model.bean.InvideCodeModel;
import com.fendavio.vck.model.bean.UserModel;
import com.fendavio.vck.model.bean.exam.ExamCategoryModel;
import com.fendavio.vck.model.bean.exam.ExamHomeModel;
import com.fendavio.vck.model.bean.exam.ExamProblemModel;

import java.util.List;

import org.torbevo.UserCenter;
import org.torbevo.core.Lang;
import org.torbevo.sp.UserDefault;

public class ProblemRepo {

    public static AyoRequest getRequest(){
        // All three timeouts get the same value, 10000.
        AyoRequest r = AyoRequest.request()
                .connectionTimeout(10000)
                .writeTimeout(10000)
                .readTimeout(10000)
                .worker(new OkHttp3Worker());
        // With nobody logged in, the request goes out with no token at all; a logged-in user's
        // token is added as a header, a query string and a form parameter.
        if(UserCenter.getDefault().isLogin()){
            UserModel user = UserManager.currentUser();
            r.header("token", user.token);

            //token 同时放在 header、querystring 和表单参数里
            r.queryString("token", user.token);
            r.param("token", user.token);
        }
        return r;
    }

    public static void getExamCategories(BaseHttpCallback<List<ExamCategoryModel>> callback) {
        ProblemRepo.getRequest()
                .url(HttpSender.BaseUrl+"v1/api/subjects")
                .actionGet()
                .callback(new MyHttpCallback<List<ExamCategoryModel>>(callback, new TypeToken<List<ExamCategoryModel>>(){}))
                .fire();
    }

    public static void getPromblemsByCategory(String id, int page, BaseHttpCallback<List<ExamProblemModel>> callback) {
        ProblemRepo.getRequest()
                .url(HttpSender.BaseUrl+"v1/api/subject/{id}/questions")
                .actionGet()
                .path("id", id)
                .queryString("take", "1000")
                .queryString("page", ""+page)
                .callback(new MyHttpCallback<List<ExamProblemModel>>(callback, new TypeToken<List<ExamProblemModel>>(){}))
                .fire();
    }

    public static void getPromblemsForWrong(int page, BaseHttpCallback<List<ExamProblemModel>> callback) {
        ProblemRepo.getRequest()
                .url(HttpSender.BaseUrl+"v1/api/question/wrongs")
                .actionGet()
                .queryString("take", "1000")
                .queryString("page", ""+page)
                .callback(new MyHttpCallback<List<ExamProblemModel>>(callback, new TypeToken<List<ExamProblemModel>>(){}))
                .fire();
    }

    public static void getPromblemsForFav(int page, BaseHttpCallback<List<ExamProblemModel>> callback) {
        ProblemRepo.getRequest()
                .url(HttpSender.BaseUrl+"v1/api/question/collects")
                .actionGet()
                .queryString("take", "1000")
                .queryString("page", ""+page)
                .callback(new MyHttpCallback<List<ExamProblemModel>>(callback, new TypeToken<List<ExamProblemModel>>(){}))
                .fire();
    }

    /**
     * No paging parameters are sent, so the question set is whatever the server returns.
     */
    public static void getPromblemsForTest(BaseHttpCallback<List<ExamProblemModel>> callback) {
        ProblemRepo.getRequest()
                .url(HttpSender.BaseUrl+"v1/api/question/test")
                .actionGet()
                .callback(new MyHttpCallback<List<ExamProblemModel>>(callback, new TypeToken<List<ExamProblemModel>>(){}))
                .fire();
    }

    public static void getHistoryScore(BaseHttpCallback<List<ExamHomeModel>> callback) {
        ProblemRepo.getRequest()
                .url(HttpSender.BaseUrl+"v1/api/question/scores")
                .actionGet()
                .callback(new MyHttpCallback<List<ExamHomeModel>>(callback, new TypeToken<List<ExamHomeModel>>(){}))
                .fire();
    }

    public static void submitWrong(String id, BaseHttpCallback<String> callback) {
        ProblemRepo.getRequest()
                .url(HttpSender.BaseUrl+"v1/api/question/wrong")
                .actionPost()
                .param("question_id", id)
                .callback(new MyHttpCallback<String>(callback, new TypeToken<String>(){}))
                .fire();
    }

    public static void removeWrong(String id, BaseHttpCallback<String> callback) {
        ProblemRepo.getRequest()
                .url(HttpSender.BaseUrl+"v1/api/question/wrong/delete")
                .actionPost()
                .param("question_id", id)
                .callback(new MyHttpCallback<String>(callback, new TypeToken<String>(){}))
                .fire();
    }

    public static void markFav(String id, BaseHttpCallback<String> callback) {
        ProblemRepo.getRequest()
                .url(HttpSender.BaseUrl+"v1/api/question/collect")
                .actionPost()
                .param("question_id", id)
                .callback(new MyHttpCallback<String>(callback, new TypeToken<String>(){}))
                .fire();
    }

    public static void removeFav(String id, BaseHttpCallback<String> callback) {
        ProblemRepo.getRequest()
                .url(HttpSender.BaseUrl+"v1/api/question/collect/delete")
                .actionPost()
                .param("question_id", id)
                .callback(new MyHttpCallback<String>(callback, new TypeToken<String>(){}))
                .fire();
    }

    /**
     * This overload sends both numbers as strings; for example, score 85 and 12 minutes send
     * value=85 and time=12.
     */
    public static void submitTest(int score, int timeInMinutes, BaseHttpCallback<String> callback) {
        ProblemRepo.getRequest()
                .url(HttpSender.BaseUrl+"v1/api/question/score")
                .actionPost()
                .param("value", score+"")
                .param("time", timeInMinutes+"")
                .callback(new MyHttpCallback<String>(callback, new TypeToken<String>(){}))
                .fire();
    }

    public static void submitTest(List<ExamResultModel> results, BaseHttpCallback<String> callback) {
        // When Lang.isEmpty(results) holds, the method returns without a request and without
        // calling the callback, so the caller gets no reply.
        if(Lang.isEmpty(results))
            return;
        // The whole list is serialized by JsonUtils and sent as a single form field named json.
        String s = JsonUtils.toJson(results);
        ProblemRepo.getRequest()
                .url(HttpSender.BaseUrl+"v1/api/question/result")
                .actionPost()
                .param("json", s)
                .callback(new MyHttpCallback<String>(callback, new TypeToken<String>(){}))
                .fire();
    }

    public static void getInviteState(BaseHttpCallback<InvideCodeModel> callback) {
        // A current user is required, and the cache key is per user; for example, user_id 42 gives
        // the key "invited_ok42".
        UserModel user = UserManager.currentUser();

        String key = "invited_ok"+user.user_id;
        boolean inviteOk = UserDefault.getInstance().get(key, false);
        // Once the flag is stored, the server is no longer asked, and a fixed model with num 2 is
        // handed back at once.
        if(inviteOk){
            InvideCodeModel m = new InvideCodeModel();
            m.num = 2;
            callback.onFinish(true, null, m);
        }else {
            ProblemRepo.getRequest()
                    .url(HttpSender.BaseUrl + "v1/api/invite")
                    .actionGet()
                    .callback(new MyHttpCallback<InvideCodeModel>(new BaseHttpCallback<InvideCodeModel>() {
                        @Override
                        public void onFinish(boolean isSuccess, FailInfo resp, InvideCodeModel invideCodeModel) {
                            // The caller is notified first. The flag is saved afterwards, and only
                            // on success with num of 2 or more, so a lower count is fetched again
                            // on the next call.
                            callback.onFinish(isSuccess, resp, invideCodeModel);
                            if(isSuccess && invideCodeModel.num >= 2){
                                UserDefault.getInstance().put(key, true);
                            }
                        }
                    }, new TypeToken<InvideCodeModel>() {}))
                    .fire();
        }
    }

    public static void submitPhone(String phone, String code, String inviteCode, BaseHttpCallback<String> callback) {
        // Phone, code and invite code go as form fields, and the token, when logged in, comes from
        // getRequest.
        ProblemRepo.getRequest()
                .url(HttpSender.BaseUrl+"v1/api/user/phone")
                .actionPost()
                .param("phone", phone)
                .param("code", code)
                .param("invite_code", inviteCode)
                .callback(new MyHttpCallback<String>(callback, new TypeToken<String>(){}))
                .fire();
    }
}
