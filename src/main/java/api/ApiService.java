/*
 * Declares one Retrofit call. It form-encodes nine device and app strings, posts them to the
 * relative path appinfo and returns a call whose reply body is converted into a BaseResponseModel.
 */
package api;

import com.zalvorio.quranlearning.Model.BaseResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Posts the device and app details that MenuActivity sends on each start.
 */
public interface ApiService {

    /**
     * Each parameter goes out under the field name in its annotation, so renaming a Java parameter
     * does not change the request.
     */
    @FormUrlEncoded
    @POST("appinfo")
    Call<BaseResponseModel> postAppInfo(@Field("device_id") String deviceId,
                                        @Field("brand") String brand,
                                        @Field("model") String model,
                                        @Field("os_version") String osVersion,
                                        @Field("app_version") String appVersion,
                                        @Field("locale") String locale,
                                        @Field("country_code") String countryCode,
                                        @Field("install_date") String installDate,
                                        @Field("app_name") String appName);
}
