/*
 * Declares the logout and counseling-report form posts, plus a factory that builds a Retrofit
 * client for them with RxJava 2 adapters and Gson decoding. Both endpoints take their address from
 * the caller through @Url, so the base URL matters only when that address is relative.
 */
package edu.dorvimex.step.step.controller.networks

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

import edu.dorvimex.step.step.controller.utilities.serverUrl
import edu.dorvimex.step.step.model.Model

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface ApiService {

    @FormUrlEncoded
    @POST
    fun doLogout(@Url url: String, @Field("UserName") UserName: String, @Field("UserMacAddress") UserMacAddress: String): Observable<Response<List<Model.ApiResponse>>>

    /**
     * All five fields are non-null Strings, so each is always sent, and the reply decodes into a
     * list of CounselingResponse wrapped in Response.
     */
    @FormUrlEncoded
    @POST
    fun counselingReport(@Url url: String, @Field("Message") Message: String, @Field("Name") Name: String, @Field("Phone") Phone: String, @Field("Email") Email: String, @Field("MacAddress") MacAddress: String): Observable<Response<List<Model.CounselingResponse>>>

    companion object {
        fun create(): ApiService {
            val retrofit = Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(serverUrl("https://cms.college.example/"))
                    .build()
            return retrofit.create(ApiService::class.java)
        }
    }
}
