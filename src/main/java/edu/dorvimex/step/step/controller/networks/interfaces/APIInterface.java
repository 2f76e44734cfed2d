/*
 * Declares Retrofit HTTP calls for videos, news feed, login, logout, OTP registration and
 * checking, mobile update, password reset and counselling requests. Each method returns an
 * unexecuted Call whose body is typed as a list of the named model class. All but
 * getChapterVideoUrl take their address through @Url, so the endpoint is chosen at call time; the
 * POST calls send form-urlencoded fields.
 */
package edu.dorvimex.step.step.controller.networks.interfaces;

import edu.dorvimex.step.step.model.ChapterVideoModel;
import edu.dorvimex.step.step.model.CounsellingNet;
import edu.dorvimex.step.step.model.LogOutModel;
import edu.dorvimex.step.step.model.NewsFeedList;
import edu.dorvimex.step.step.model.OTPModel;
import edu.dorvimex.step.step.model.UserLogin;
import edu.dorvimex.step.step.model.UserMobileModel;
import edu.dorvimex.step.step.model.UserPasswordReset;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface APIInterface {
    /**
     * Relative path resolved against the Retrofit base URL, with id sent as the query parameter
     * id.
     */
    @GET("api/General/GetVideos")
    Call<List<ChapterVideoModel>> getChapterVideoUrl(@Query("id") String id);

    @GET
    Call<ArrayList<NewsFeedList>> getNewsFeedArray(@Url String url);

    @FormUrlEncoded
    @POST
    Call<List<UserLogin.LoginC>> doLoginnet(@Url String url, @Field("UserName") String UserName, @Field("UserPassword") String Password, @Field("UserMacAddress") String Macid);

    @FormUrlEncoded
    @POST
    Call<List<LogOutModel.LOGOUT>> doLogoutnet(@Url String url, @Field("UserName") String UserName, @Field("UserMacAddress") String Macid);

    @FormUrlEncoded
    @POST
    Call<List<OTPModel.OTP>> dootpRegnet(@Url String url, @Field("UserName") String UserName, @Field("MobileNo") String MobileNo, @Field("UserMacAddress") String Macid);

    @FormUrlEncoded
    @POST
    Call<List<UserMobileModel.Mobile>> doMobilenet(@Url String url, @Field("UserName") String UserName, @Field("MobileNo") String MobileNo, @Field("UserMacAddress") String Macid);

    /**
     * The parameter is named UserName but is sent as the RollNo field.
     */
    @FormUrlEncoded
    @POST
    Call<List<UserPasswordReset.PasswordRest>> doPasswordReset(@Url String url, @Field("RollNo") String UserName);

    /**
     * Same response type as dootpRegnet, but sends the OTP code instead of MobileNo.
     */
    @FormUrlEncoded
    @POST
    Call<List<OTPModel.OTP>> dootpnet(@Url String url, @Field("UserName") String UserName, @Field("OTP") String OTP, @Field("UserMacAddress") String macAddress);

    @FormUrlEncoded
    @POST
    Call<List<CounsellingNet.AddCounselling>> addCounselling(@Url String url, @Field("Message") String message, @Field("Name") String Name, @Field("Phone") String Phone, @Field("Email") String Email, @Field("MacAddress") String MacAddress);


}
