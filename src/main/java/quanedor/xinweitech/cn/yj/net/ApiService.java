/*
 * Declares the Retrofit client contract for the app's server, where every call is a POST to the
 * same relative path "outsideScle", resolved against the base URL of the Retrofit instance that
 * builds this interface. All but one method send the same six form fields, so the calls differ
 * only in the eventType and entity strings a caller passes and in the response class the
 * registered converter decodes into. Each method returns an RxJava 1 Observable, which needs an
 * RxJava call adapter on the Retrofit builder. The request is sent when the Observable is
 * subscribed, and each new subscription sends it again. The one multipart method, changeImage,
 * carries a file part alongside the same six values.
 */
package quanedor.xinweitech.cn.yj.net;

import quanedor.xinweitech.cn.yj.entity.AdvertListEntity;
import quanedor.xinweitech.cn.yj.entity.AnswerSaveEntity;
import quanedor.xinweitech.cn.yj.entity.BaseEntity;
import quanedor.xinweitech.cn.yj.entity.CategoryListEntity;
import quanedor.xinweitech.cn.yj.entity.ChangeImageEntity;
import quanedor.xinweitech.cn.yj.entity.ChangePwdEntity;
import quanedor.xinweitech.cn.yj.entity.ChangeUserEntity;
import quanedor.xinweitech.cn.yj.entity.CheckEmailEntity;
import quanedor.xinweitech.cn.yj.entity.CheckStatusEntity;
import quanedor.xinweitech.cn.yj.entity.CollectListEntity;
import quanedor.xinweitech.cn.yj.entity.CollectStatusEntity;
import quanedor.xinweitech.cn.yj.entity.ForgetPwd;
import quanedor.xinweitech.cn.yj.entity.GePushEntity;
import quanedor.xinweitech.cn.yj.entity.HomeDetailEntity;
import quanedor.xinweitech.cn.yj.entity.LessonListEntity;
import quanedor.xinweitech.cn.yj.entity.MultiLanguageEntity;
import quanedor.xinweitech.cn.yj.entity.OrderListResponse;
import quanedor.xinweitech.cn.yj.entity.PayZfbResponse;
import quanedor.xinweitech.cn.yj.entity.ResPackageAESDetailEntity;
import quanedor.xinweitech.cn.yj.entity.ResPackageDetailEntity;
import quanedor.xinweitech.cn.yj.entity.ResPackageEntity;
import quanedor.xinweitech.cn.yj.entity.UserEntity;
import quanedor.xinweitech.cn.yj.entity.UserInfoIsCheck;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * No method is bound to a fixed eventType, so the caller must pass the value matching the
 * operation. A mismatched eventType is still posted to the same path and decoded into the calling
 * method's declared return type.
 */
public interface ApiService {

    /**
     * 通用请求入参
     */
    @FormUrlEncoded
    @POST("outsideScle")
    Observable<UserEntity> register(@Field("eventType") String eventType, @Field("entity") String entity, @Field("v") String v, @Field("lang") String lang
            , @Field("equipId") String equipId, @Field("mediaSource") int mediaSource

    );

    @FormUrlEncoded
    @POST("outsideScle")
    Observable<UserEntity> login(@Field("eventType") String eventType, @Field("entity") String entity, @Field("v") String v, @Field("lang") String lang
            , @Field("equipId") String equipId, @Field("mediaSource") int mediaSource

    );

    /**
     * Shares UserEntity with register, login and changeVoice, so changing that class's fields
     * alters how all four responses are parsed.
     */
    @FormUrlEncoded
    @POST("outsideScle")
    Observable<UserEntity> infoDetail(@Field("eventType") String eventType, @Field("entity") String entity, @Field("v") String v, @Field("lang") String lang
            , @Field("equipId") String equipId, @Field("mediaSource") int mediaSource

    );

    /**
     * CategoryListEntity is also the declared result of reportList, so both responses pass through
     * the same mapping.
     */
    @FormUrlEncoded
    @POST("outsideScle")
    Observable<CategoryListEntity> categoryList(@Field("eventType") String eventType, @Field("entity") String entity, @Field("v") String v, @Field("lang") String lang
            , @Field("equipId") String equipId, @Field("mediaSource") int mediaSource

    );

    /**
     * Decoded into LessonListEntity, which no other method in this interface returns.
     */
    @FormUrlEncoded
    @POST("outsideScle")
    Observable<LessonListEntity> lessonList(@Field("eventType") String eventType, @Field("entity") String entity, @Field("v") String v, @Field("lang") String lang
            , @Field("equipId") String equipId, @Field("mediaSource") int mediaSource

    );
    /**
     * If the server answers with a non-2xx status, the RxJava adapter ends this Observable with an
     * error instead of emitting an AnswerSaveEntity. That holds for every method here, so
     * subscribers need an onError handler.
     */
    @FormUrlEncoded
    @POST("outsideScle")
    Observable<AnswerSaveEntity> answerSave(@Field("eventType") String eventType, @Field("entity") String entity, @Field("v") String v, @Field("lang") String lang
            , @Field("equipId") String equipId, @Field("mediaSource") int mediaSource

    );
    /**
     * Returns the plain BaseEntity, as do collectOpt, reportSync and payCallback, so these four
     * calls get back only the fields BaseEntity itself declares.
     */
    @FormUrlEncoded
    @POST("outsideScle")
    Observable<BaseEntity> audioSync(@Field("eventType") String eventType, @Field("entity") String entity, @Field("v") String v, @Field("lang") String lang
            , @Field("equipId") String equipId, @Field("mediaSource") int mediaSource

    );

    /**
     * Despite its name, the result is decoded into HomeDetailEntity, a type no other method here
     * returns.
     */
    @FormUrlEncoded
    @POST("outsideScle")
    Observable<HomeDetailEntity> lessondetail(@Field("eventType") String eventType, @Field("entity") String entity, @Field("v") String v, @Field("lang") String lang
            , @Field("equipId") String equipId, @Field("mediaSource") int mediaSource

    );


    /**
     * The result type CheckEmailEntity is specific to this call. Its field names must match the
     * server's response keys for the converter to fill them.
     */
    @FormUrlEncoded
    @POST("outsideScle")
    Observable<CheckEmailEntity> checkEmail(@Field("eventType") String eventType, @Field("entity") String entity, @Field("v") String v, @Field("lang") String lang
            , @Field("equipId") String equipId, @Field("mediaSource") int mediaSource

    );

    /**
     * Decoded into ForgetPwd, a class named without the Entity or Response suffix used by the
     * other result types. It is still parsed by the same converter.
     */
    @FormUrlEncoded
    @POST("outsideScle")
    Observable<ForgetPwd> forget(@Field("eventType") String eventType, @Field("entity") String entity, @Field("v") String v, @Field("lang") String lang
            , @Field("equipId") String equipId, @Field("mediaSource") int mediaSource

    );
    @FormUrlEncoded
    @POST("outsideScle")
    Observable<ChangePwdEntity> changePwd(@Field("eventType") String eventType, @Field("entity") String entity, @Field("v") String v, @Field("lang") String lang
            , @Field("equipId") String equipId, @Field("mediaSource") int mediaSource

    );


    /**
     * Returns CheckStatusEntity, distinct from the CollectStatusEntity that collectStatus returns
     * further down.
     */
    @FormUrlEncoded
    @POST("outsideScle")
    Observable<CheckStatusEntity> checkState(@Field("eventType") String eventType, @Field("entity") String entity, @Field("v") String v, @Field("lang") String lang
            , @Field("equipId") String equipId, @Field("mediaSource") int mediaSource

    );

    /**
     * changeInfo and changSex have identical parameters and both decode into ChangeUserEntity. The
     * eventType argument alone tells the two requests apart.
     */
    @FormUrlEncoded
    @POST("outsideScle")
    Observable<ChangeUserEntity> changeInfo(@Field("eventType") String eventType, @Field("entity") String entity, @Field("v") String v, @Field("lang") String lang
            , @Field("equipId") String equipId, @Field("mediaSource") int mediaSource
    );
    @FormUrlEncoded
    @POST("outsideScle")
    Observable<ChangeUserEntity> changSex(@Field("eventType") String eventType, @Field("entity") String entity, @Field("v") String v, @Field("lang") String lang
            , @Field("equipId") String equipId, @Field("mediaSource") int mediaSource
    );

    /**
     * Unlike changeInfo and changSex, this returns the full UserEntity rather than
     * ChangeUserEntity.
     */
    @FormUrlEncoded
    @POST("outsideScle")
    Observable<UserEntity> changeVoice(@Field("eventType") String eventType, @Field("entity") String entity, @Field("v") String v, @Field("lang") String lang
            , @Field("equipId") String equipId, @Field("mediaSource") int mediaSource

    );

    @FormUrlEncoded
    @POST("outsideScle")
    Observable<CollectListEntity> collectList(@Field("eventType") String eventType, @Field("entity") String entity, @Field("v") String v, @Field("lang") String lang
            , @Field("equipId") String equipId, @Field("mediaSource") int mediaSource

    );
    /**
     * collectList, collectOpt and collectStatus share the field set but return three different
     * types: CollectListEntity, BaseEntity and CollectStatusEntity.
     */
    @FormUrlEncoded
    @POST("outsideScle")
    Observable<BaseEntity> collectOpt(@Field("eventType") String eventType, @Field("entity") String entity, @Field("v") String v, @Field("lang") String lang
            , @Field("equipId") String equipId, @Field("mediaSource") int mediaSource

    );
    @FormUrlEncoded
    @POST("outsideScle")
    Observable<CollectStatusEntity> collectStatus(@Field("eventType") String eventType, @Field("entity") String entity, @Field("v") String v, @Field("lang") String lang
            , @Field("equipId") String equipId, @Field("mediaSource") int mediaSource

    );
    /**
     * Reuses CategoryListEntity from categoryList rather than a report-specific class.
     */
    @FormUrlEncoded
    @POST("outsideScle")
    Observable<CategoryListEntity> reportList(@Field("eventType") String eventType, @Field("entity") String entity, @Field("v") String v, @Field("lang") String lang
            , @Field("equipId") String equipId, @Field("mediaSource") int mediaSource

    );

    @FormUrlEncoded
    @POST("outsideScle")
    Observable<BaseEntity> reportSync(@Field("eventType") String eventType, @Field("entity") String entity, @Field("v") String v, @Field("lang") String lang
            , @Field("equipId") String equipId, @Field("mediaSource") int mediaSource

    );

    /**
     * Declared to return ResPackageAESDetailEntity rather than the ResPackageDetailEntity used by
     * packageDetail and packageDelete, so its response goes through a separate class.
     */
    @FormUrlEncoded
    @POST("outsideScle")
    Observable<ResPackageAESDetailEntity> packageDownload(@Field("eventType") String eventType, @Field("entity") String entity, @Field("v") String v, @Field("lang") String lang
            , @Field("equipId") String equipId, @Field("mediaSource") int mediaSource

    );

    /**
     * packageEndList and packageList both map to ResPackageEntity and differ only in the eventType
     * the caller supplies.
     */
    @FormUrlEncoded
    @POST("outsideScle")
    Observable<ResPackageEntity> packageEndList(@Field("eventType") String eventType, @Field("entity") String entity, @Field("v") String v, @Field("lang") String lang
            , @Field("equipId") String equipId, @Field("mediaSource") int mediaSource

    );

    @FormUrlEncoded
    @POST("outsideScle")
    Observable<ResPackageEntity> packageList(@Field("eventType") String eventType, @Field("entity") String entity, @Field("v") String v, @Field("lang") String lang
            , @Field("equipId") String equipId, @Field("mediaSource") int mediaSource

    );

    @FormUrlEncoded
    @POST("outsideScle")
    Observable<ResPackageDetailEntity> packageDetail(@Field("eventType") String eventType, @Field("entity") String entity, @Field("v") String v, @Field("lang") String lang
            , @Field("equipId") String equipId, @Field("mediaSource") int mediaSource

    );

    /**
     * Reuses ResPackageDetailEntity from packageDetail as its result type.
     */
    @FormUrlEncoded
    @POST("outsideScle")
    Observable<ResPackageDetailEntity> packageDelete(@Field("eventType") String eventType, @Field("entity") String entity, @Field("v") String v, @Field("lang") String lang
            , @Field("equipId") String equipId, @Field("mediaSource") int mediaSource

    );

    /**
     * Decoded into PayZfbResponse, a type no other method returns. payCallback below is a separate
     * request whose result is only a BaseEntity.
     */
    @FormUrlEncoded
    @POST("outsideScle")
    Observable<PayZfbResponse> packagePay(@Field("eventType") String eventType, @Field("entity") String entity, @Field("v") String v, @Field("lang") String lang
            , @Field("equipId") String equipId, @Field("mediaSource") int mediaSource

    );

    /**
     * Returns OrderListResponse, which is parsed like the other result types despite its Response
     * suffix.
     */
    @FormUrlEncoded
    @POST("outsideScle")
    Observable<OrderListResponse> orderList(@Field("eventType") String eventType, @Field("entity") String entity, @Field("v") String v, @Field("lang") String lang
            , @Field("equipId") String equipId, @Field("mediaSource") int mediaSource

    );

    @FormUrlEncoded
    @POST("outsideScle")
    Observable<BaseEntity> payCallback(@Field("eventType") String eventType, @Field("entity") String entity, @Field("v") String v, @Field("lang") String lang
            , @Field("equipId") String equipId, @Field("mediaSource") int mediaSource

    );
    /**
     * The result AdvertListEntity is used by this call alone.
     */
    @FormUrlEncoded
    @POST("outsideScle")
    Observable<AdvertListEntity> advertDownLoad(@Field("eventType") String eventType, @Field("entity") String entity, @Field("v") String v, @Field("lang") String lang
            , @Field("equipId") String equipId, @Field("mediaSource") int mediaSource

    );

    /**
     * Decoded into GePushEntity, which no other method here returns.
     */
    @FormUrlEncoded
    @POST("outsideScle")
    Observable<GePushEntity> bindGePushTag(@Field("eventType") String eventType, @Field("entity") String entity, @Field("v") String v, @Field("lang") String lang
            , @Field("equipId") String equipId, @Field("mediaSource") int mediaSource
    );
    /**
     * The result type MultiLanguageEntity belongs to this call only.
     */
    @FormUrlEncoded
    @POST("outsideScle")
    Observable<MultiLanguageEntity> multiLanguage(@Field("eventType") String eventType, @Field("entity") String entity, @Field("v") String v, @Field("lang") String lang
            , @Field("equipId") String equipId, @Field("mediaSource") int mediaSource
    );
    /**
     * Returns UserInfoIsCheck, separate from the UserEntity returned by infoDetail.
     */
    @FormUrlEncoded
    @POST("outsideScle")
    Observable<UserInfoIsCheck> findUserIofo(@Field("eventType") String eventType, @Field("entity") String entity, @Field("v") String v, @Field("lang") String lang
            , @Field("equipId") String equipId, @Field("mediaSource") int mediaSource
    );

    @Multipart
    @POST("outsideScle")
    Observable<ChangeImageEntity> changeImage(@Part("eventType") RequestBody eventType, @Part("entity") RequestBody entity, @Part MultipartBody.Part file, @Part("v") RequestBody v, @Part("lang") RequestBody lang
            , @Part("equipId") RequestBody equipId, @Part("mediaSource") RequestBody mediaSource);

}
