/*
 * Describes the HTTP endpoints the app calls for sign-in, OTP, student profile, programs,
 * vocabulary, worksheets, resources, tests, work and alerts, and builds Retrofit clients for them.
 * A caller gets an instance from one of the two companion factories, which differ only in base
 * URL. It then calls a method and subscribes, or runs the call for the two methods that return
 * Call. Requests go out as form fields or as a Gson JSON body, and Gson decodes replies into the
 * declared model types. For methods taking @Url, an absolute address replaces the factory's base
 * and a relative one resolves against it.
 */
package edu.dorvimex.step.step.controller.interfaces

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

import edu.dorvimex.step.step.controller.utilities.serverUrl
import edu.dorvimex.step.step.model.Dialog
import edu.dorvimex.step.step.model.Example
import edu.dorvimex.step.step.model.FetchSOS
import edu.dorvimex.step.step.model.Model
import edu.dorvimex.step.step.model.PersonalInfo
import edu.dorvimex.step.step.model.SOS
import edu.dorvimex.step.step.model.SendData
import edu.dorvimex.step.step.model.VideoModuleModel
import edu.dorvimex.step.step.view.activities.entry_test.MicrosoftUserReceiver
import edu.dorvimex.step.step.view.activities.entry_test.ResourceModel
import edu.dorvimex.step.step.view.activities.entry_test.ResourcesSender
import edu.dorvimex.step.step.view.activities.entry_test.SenderMircroSoft
import edu.dorvimex.step.step.view.activities.entry_test.TestModel
import edu.dorvimex.step.step.view.activities.entry_test.Test_sender
import edu.dorvimex.step.step.view.activities.entry_test.VocabularyModel
import edu.dorvimex.step.step.view.activities.entry_test.Work
import edu.dorvimex.step.step.view.activities.entry_test.WorksheetModel
import edu.dorvimex.step.step.view.activities.entry_test.sender_vocabulary
import edu.dorvimex.step.step.view.activities.entry_test.weekdays_receiver
import edu.dorvimex.step.step.view.activities.entry_test.weekdays_sender
import edu.dorvimex.step.step.view.activities.entry_test.work_sender
import edu.dorvimex.step.step.view.activities.entry_test.worksheet_sender

import io.reactivex.Observable

import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiInterface {

    @FormUrlEncoded
    @POST
    fun OTPRegenerate(@Url url: String, @Field("UserName") UserName: String, @Field("MobileNo") MobileNo: String, @Field("UserMacAddress") UserMacAddress: String): Observable<Response<List<Model.ApiResponse>>>

    @FormUrlEncoded
    @POST
    fun OTPVerification(@Url url: String, @Field("UserName") UserName: String, @Field("OTP") OTP: String, @Field("UserMacAddress") UserMacAddress: String): Observable<Response<List<Model.ApiResponse>>>

    @FormUrlEncoded
    @POST
    fun RegisterMobile(@Url url: String, @Field("UserName") UserName: String, @Field("MobileNo") MobileNo: String, @Field("UserMacAddress") UserMacAddress: String): Observable<Response<List<Model.ApiResponse>>>

    @FormUrlEncoded
    @POST
    fun PasswordReset(@Url Url: String, @Field("RollNo") Roll: String): Observable<Response<List<Model.ApiResponse>>>

    @FormUrlEncoded
    @POST
    fun UserLogin(@Url url: String, @Field("UserName") UserName: String, @Field("UserPassword") UserPassword: String, @Field("UserMacAddress") UserMacAddress: String): Observable<Response<List<Model.ApiResponse>>>

    /**
     * The fixed relative path is joined to the base of whichever factory built the instance, so
     * the same call reaches different servers through create() and create2().
     */
    @GET("api/ApiCall/GetSubjectAll")
    fun getVideoData(@Query("id") id: String): Observable<Response<List<VideoModuleModel>>>

    @FormUrlEncoded
    @POST
    fun getPersonalInfo(@Url url: String, @Field("Student_ID") id: String, @Field("Device_ID") deviceId: String): Observable<Response<List<PersonalInfo>>>


    @POST
    fun GetBindProgram(@Url url: String, @Body send: SendData): Observable<Response<List<Example>>>

    /**
     * Returns a plain Call, not an Observable. Nothing is sent until the caller runs execute or
     * enqueue, and a Call can be run only once.
     */
    @POST("Work/GetVocabulary")
    fun fetchVocabulary(@Body send: sender_vocabulary):Call<List<VocabularyModel>>

    @POST
    fun fetchWorksheet(@Url Url:String, @Body sender_worksheet: worksheet_sender):Observable<Response<List<WorksheetModel>>>



    @POST
    fun fetchResources(@Url Url:String, @Body resourcesSender:ResourcesSender):Observable<Response<List<ResourceModel>>>

    @POST
    fun fetchWeekdays(@Url Url:String, @Body weekdaysSender: weekdays_sender):Observable<Response<List<weekdays_receiver>>>

    @POST("Work/GetTest")
    fun getTest(@Body postJson: Test_sender): Call<List<TestModel>>

    @POST
    fun fetchTest(@Url Url:String, @Body postJson: Test_sender): Observable<Response<List<TestModel>>>

    @POST
    fun fetchWork(@Url url: String, @Body send: work_sender): Observable<Response<List<Work>>>

    /**
     * GetSOS and GetDialog post the same FetchSOS body, but unlike the list endpoints each decodes
     * a single object.
     */
    @POST
    fun GetSOS(@Url url: String, @Body send: FetchSOS): Observable<Response<SOS>>

    @POST
    fun GetDialog(@Url url: String, @Body send: FetchSOS): Observable<Response<Dialog>>

    @POST
    fun isUserExistsInEL_DB(@Url url: String, @Body data: SenderMircroSoft): Observable<Response<MicrosoftUserReceiver>>


    companion object {
        // Builds a new Retrofit instance on every call and caches nothing, so callers that keep
        // the result avoid repeating the setup.
        fun create(): ApiInterface {
            val retrofit = Retrofit.Builder().addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create()).baseUrl(serverUrl("https://cms.college.example/")).build()
            return retrofit.create(ApiInterface::class.java)
        }

        fun create2(): ApiInterface {
            // This base carries an api/ path segment and keeps its trailing slash after serverUrl
            // rewrites it, which Retrofit requires of a base URL. A relative path such as
            // Work/GetTest therefore lands under that segment.
            val retrofit = Retrofit.Builder().addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create()).baseUrl(serverUrl("https://portal.college.example/api/")).build()
            return retrofit.create(ApiInterface::class.java)


        }
    }


}
