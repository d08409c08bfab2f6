/*
 * Declares the form-encoded feedback call. The type travels as text, so callers turn the number
 * into a string before calling.
 */
package service;

import com.zalvorio.quranlearning.Model.BaseResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Posts a feedback message with its one-based type and the sender's client id.
 */
public interface FeedbackService {

    @FormUrlEncoded
    @POST("feedback")
    Call<BaseResponseModel> sendFeedback(@Field("client_id") String clientId,
                                         @Field("message") String message,
                                         @Field("type") String type);
}
