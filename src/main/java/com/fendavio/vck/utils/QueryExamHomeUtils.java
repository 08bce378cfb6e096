/*
 * Builds the exam home data from two ProblemRepo calls made one after the other: the score history
 * first, then the category list attached to the chosen score model. A failed or empty score
 * request is replaced by a default model with progress 0 and time and value "0". So the final
 * callback reports failure only when the categories request fails.
 */
package com.fendavio.vck.utils;

import com.http.callback.BaseHttpCallback;
import com.http.callback.FailInfo;
import com.fendavio.vck.model.ProblemRepo;
import com.fendavio.vck.model.bean.exam.ExamCategoryModel;
import com.fendavio.vck.model.bean.exam.ExamHomeModel;

import java.util.List;

import org.torbevo.core.Lang;

public class QueryExamHomeUtils {

    /**
     * 最近考试成绩
     * @param callback
     */
    public static void getHomeData(final BaseHttpCallback<ExamHomeModel> callback){
        ProblemRepo.getHistoryScore(new BaseHttpCallback<List<ExamHomeModel>>() {
            @Override
            public void onFinish(boolean success, FailInfo failInfo, List<ExamHomeModel> data) {
                ExamHomeModel model;
                if(success){
                    if(Lang.isEmpty(data)){
                        model = new ExamHomeModel();
                        model.progress = 0;
                        model.time = "0";
                        model.value = "0";
                    }else{
                        model = Lang.firstElement(data);
                    }
                }else{
                    model = new ExamHomeModel();
                    model.progress = 0;
                    model.time = "0";
                    model.value = "0";
                }
                // Categories are requested whether or not the score request succeeded.
                getCategories(model,callback);
            }
        });
    }

    private static void getCategories(final ExamHomeModel model, final BaseHttpCallback<ExamHomeModel> callback){
        ProblemRepo.getExamCategories(new BaseHttpCallback<List<ExamCategoryModel>>() {
            @Override
            public void onFinish(boolean success, FailInfo failInfo, List<ExamCategoryModel> data) {
                if(success){
                    // Categories are set on the same model object that the score step produced,
                    // then that model is delivered.
                    model.categories = data;
                    callback.onFinish(true,null,model);
                }else{
                    // On a category failure the score model is discarded, and the callback gets
                    // failInfo with null data.
                    callback.onFinish(false,failInfo,null);
                }
            }
        });
    }
}
