/*
 * Declares the backend's HTTP endpoints as a Retrofit interface that HttpSender turns into a
 * proxy, with relative paths resolved against its base URL. Each method only builds an unstarted
 * Call, which is then run through HttpSender.send. Most endpoints answer with the RetrofitResponse
 * envelope that RetrofitCallback unwraps. Those typed to other beans or to ResponseBody need a
 * plain Callback instead. Endpoints that take a token send it as a query parameter or form field.
 */
package com.fendavio.vck.http;

import com.fendavio.vck.model.bean.CommentMessageModel;
import com.fendavio.vck.model.bean.CommentModel;
import com.fendavio.vck.model.bean.GalleryItemModel;
import com.fendavio.vck.model.bean.MyVideoListWrapperModel;
import com.fendavio.vck.model.bean.OtherUserInfoWrapper;
import com.fendavio.vck.model.bean.StarUserWrapperModel;
import com.fendavio.vck.model.bean.TabListModel;
import com.fendavio.vck.model.bean.UnreadMessgeCountModel;
import com.fendavio.vck.model.bean.UploadAuthModel;
import com.fendavio.vck.model.bean.UserModel;
import com.fendavio.vck.model.bean.VideoDetailModel;
import com.fendavio.vck.model.bean.VideoInfoModel;
import com.fendavio.vck.model.bean.response.BaseBean;
import com.fendavio.vck.model.bean.response.HistoryListBean;
import com.fendavio.vck.model.bean.response.LikeListBean;
import com.fendavio.vck.model.bean.response.SearchListBean;
import com.fendavio.vck.model.bean.response.WXTokenBean;
import com.fendavio.vck.model.bean.response.WXUserInfoBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface Api {
    //自己后台对应的接口
    @FormUrlEncoded
    @POST("v1/api/login")//登录
    public Call<RetrofitResponse<UserModel>> login(@Field("type") String type, @Field("uuid") String uuid, @Field("name") String name, @Field("avatar") String avatar);

    @GET("v1/api/categorys")//分类
    public Call<RetrofitResponse<List<TabListModel>>> getCategories(@Query("token") String token);

    /**
     * The id path segment is replaced by typeid, and token, take and page are appended to the
     * query string. Retrofit omits a String query parameter whose value is null.
     */
    @GET("v1/api/category/{id}")//分类列表
    public Call<RetrofitResponse<List<VideoInfoModel>>> getVideosByType(@Path("id") String typeid, @Query("token") String token,@Query("take") int take,@Query("page") int page);

    /**
     * Form-encoded POST to the same info path that getUserInfo reads with GET. A null argument is
     * left out of the form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("v1/api/info")//保存用户信息
    public Call<RetrofitResponse<String>> saveUserInfo(@Field("token") String token,@Field("avatar") String avatar,@Field("name") String name,@Field("desc") String desc);

    @FormUrlEncoded
    @POST("v1/api/follow/{user_id}")//关注
    public Call<RetrofitResponse<String>> star(@Path("user_id") String user_id, @Field("token") String token);

    @HTTP(method = "DELETE", path = "v1/api/follow/{user_id}", hasBody = true)//取消关注
    public Call<RetrofitResponse<String>> unstar(@Path("user_id") String user_id, @Query("token") String token);

    @Streaming
    @GET("v1/api/messages")//获取评论消息
    public Call<RetrofitResponse<List<CommentMessageModel>>> getCommentMessages(@Query("token") String token);

    @FormUrlEncoded
    @POST("v1/api/messages")//设置所有消息已读
    public Call<RetrofitResponse<String>> setAllMessageRead(@Field("token") String token, @Field("pv") int pv);

    /**
     * The reply is an UnreadMessgeCountModel, not the RetrofitResponse envelope, so
     * RetrofitCallback cannot be used for it.
     */
    @Streaming
    @GET("v1/api/poll")//获取未读消息数
    public Call<UnreadMessgeCountModel> getUnreadMessageCount(@Query("token") String token);

    @Streaming
    @GET("v1/api/aliyun/vod/refresh")//刷新上传凭证
    public Call<RetrofitResponse<UploadAuthModel>> getUploadAuthRefresh(@Query("token") String token, @Query("video_id") String videoId);

    @Streaming
    @GET("v1/api/aliyun/vod")//获取上传凭证
    public Call<RetrofitResponse<UploadAuthModel>> getUploadAuth(@Query("token") String token, @Query("title") String title, @Query("filename") String filename);

    @Streaming
    @GET("v1/api/user/{user_id}/videos")//获取用户课程
    public Call<RetrofitResponse<MyVideoListWrapperModel>> getMyVideos(@Path("user_id") String userId, @Query("token") String token, @Query("take") int take, @Query("page") int page);

    /**
     * Same path and parameters as getMyVideos; user_id alone chooses whose videos are listed.
     */
    @Streaming
    @GET("v1/api/user/{user_id}/videos")//获取用户课程
    public Call<RetrofitResponse<MyVideoListWrapperModel>> getUserCourses(@Path("user_id") String userId, @Query("token") String token, @Query("take") int take, @Query("page") int page);

    @Streaming
    @GET("v1/api/follows/recommend")//获取推荐用户
    public Call<RetrofitResponse<StarUserWrapperModel>> getRecommendStars(@Query("token") String token, @Query("take") int take, @Query("page") int page);

    @Streaming
    @GET("v1/api/follows")//获取我的关注
    public Call<RetrofitResponse<StarUserWrapperModel>> getMyStars(@Query("token") String token, @Query("take") int take, @Query("page") int page);

    /**
     * Sends only comment_id and gets a bare BaseBean back instead of the envelope.
     */
    @Streaming
    @GET("v1/api/comment/zan")//点赞评论
    public Call<BaseBean> zan(@Query("comment_id") String id);

    /**
     * Posts a comment through v2, and getComment reads the v2 comments for an origin. comment2 and
     * getComment2 are the v1 remark endpoints.
     */
    @FormUrlEncoded
    @POST("v2/api/comment")//评论
    Call<RetrofitResponse<String>> comment(@Field("token") String token, @Field("comment_id") String id, @Field("content") String content, @Field("origin") String origin);

    /**
     * take and page are Strings here, unlike the int paging parameters elsewhere, so callers pass
     * them as text.
     */
    @GET("v2/api/comments")//获取评论列表
    public Call<RetrofitResponse<List<CommentModel>>> getComment(@Query("token") String token, @Query("origin") String origin, @Query("take") String take, @Query("page") String page);

    @FormUrlEncoded
    @POST("v1/api/remark")//评论老版本
    Call<RetrofitResponse<String>> comment2(@Field("token") String token, @Field("url") String url, @Field("origin") String origin);

    @GET("v1/api/remarks")//获取评论老版本
    public Call<RetrofitResponse<List<CommentModel>>> getComment2(@Query("token") String token, @Query("origin") String origin, @Query("take") String take, @Query("page") String page);

    @FormUrlEncoded
    @POST("v1/api/video")//视频上传
    Call<RetrofitResponse<String>> uploadVideoInfo(@Field("token") String token, @Field("title") String title, @Field("category_id") String typeId, @Field("poster") String poster, @Field("url") String url, @Field("summery") String summery);

    @GET("v1/api/video/{id}")//课程详情
    public Call<RetrofitResponse<VideoDetailModel>> getVideoByID(@Path("id") String vId, @Query("token") String token);

    @GET("v2/api/carousel/{id}")//分类上面的banner
    Call<RetrofitResponse<List<GalleryItemModel>>> getBar(@Path("id") String id, @Query("type") String type);

    @Streaming
    @GET("v1/api/info")//获取用户信息
    public Call<RetrofitResponse<UserModel>> getUserInfo(@Query("token") String token);

    @Streaming
    @GET("v1/api/user/{user_id}")//获取其他用户信息
    public Call<RetrofitResponse<OtherUserInfoWrapper>> getOtherUserInfo(@Path("user_id") String userId, @Query("token") String token);

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String url);

    /**
     * The caller builds the whole URL, so this request ignores BaseUrl, and the JSON reply
     * converts straight into WXTokenBean.
     */
    @Streaming
    @GET()
    Call<WXTokenBean> wxLogin(@Url String url);

    @Streaming
    @GET()
    Call<WXUserInfoBean> wxUserInfo(@Url String url);

    /**
     * Multipart body: file must already be a named part. The token is sent as a part called token,
     * so it has to be wrapped in a RequestBody first.
     */
    @Multipart
    @POST("v1/api/file/upload")//文件上传
    Call<RetrofitResponse<String>> uploadFile(
            @Part MultipartBody.Part file,
            @Part("token") RequestBody description);

    @FormUrlEncoded
    @POST("v1/api/user/info")//讲师入驻
    Call<RetrofitResponse<String>> submitAuthInfo(@FieldMap Map<String, String> fields);

    /**
     * Same endpoint as submitAuthInfo, but each Object value is sent as its string form and the
     * envelope comes back untyped.
     */
    @FormUrlEncoded
    @POST("v1/api/user/info")//老师入驻
    Call<RetrofitResponse> postTeacherInfo(@FieldMap Map<String, Object> fields);

    @GET("v1/api/sms/{phone}")//提交发送验证码
    @Streaming
    Call<RetrofitResponse<String>> getCode(@Path("phone") String phone, @Query("token") String token);

    @GET("v1/api/play")//播放
    @Streaming
    Call<RetrofitResponse<String>> getPlayUrlByVideoId(@Query("token") String token, @Query("video_id") String vID);

    @FormUrlEncoded
    @POST("v1/api/user/phone")
    Call<RetrofitResponse<String>> submitPhone(@Field("token") String token, @Field("phone") String phone, @Field("code") String code, @Field("invite_code") String invite_code);

    /**
     * The query parameter is named kaywords as written, and results arrive as SearchListBean
     * outside the envelope.
     */
    @GET("v1/api/search")//搜索
    Call<SearchListBean> search(@Query("kaywords") String keywords, @Query("take") int take, @Query("page") int page);

    @GET("v1/api/collects")//学生收藏列表
    Call<LikeListBean> getLikeList(@Query("user_id") String user_id, @Query("take") int take, @Query("page") int page);

    @FormUrlEncoded
    @POST("v1/api/collect")//课程收藏
    Call<RetrofitResponse<String>> collect(@Field("user_id") String userId, @Field("video_id") String videoId);

    @FormUrlEncoded
    @POST("v1/api/collect/delete")//批量删除收藏
    Call<BaseBean> deleLikeList(@Field("user_id") String userId, @Field("ids") String collectIds);

    /**
     * Same endpoint and fields as collect, with the argument order swapped, but the reply is read
     * as a BaseBean.
     */
    @FormUrlEncoded
    @POST("v1/api/collect")//课程收藏
    Call<BaseBean> like(@Field("video_id") String videoId, @Field("user_id") String userId);

    /**
     * take=30 and page=0 are fixed in the path, so every call returns the same first page with no
     * way to page further.
     */
    @GET("v1/api/history/{id}?take=30&page=0")//浏览课程历史记录
    Call<HistoryListBean> getHistory(@Path("id") String id);

    /**
     * A POST with no body parameters; the id path segment is the only input.
     */
    @POST("v1/api/history/destroy/{id}")//清空浏览历史
    Call<BaseBean> cleanHistory(@Path("id") String id);

}
