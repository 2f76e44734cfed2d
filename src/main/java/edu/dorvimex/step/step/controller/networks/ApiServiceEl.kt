/*
 * Declares GET calls for model-paper lists, one paper's MCQs and a dictionary, each returning an
 * Observable of Response, plus a factory bound to the learning host.
 */
package edu.dorvimex.step.step.controller.networks

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

import edu.dorvimex.step.step.controller.utilities.serverUrl
import edu.dorvimex.step.step.model.Model

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiServiceEl {


    /**
     * The id travels as a query parameter after the fixed relative path. The papers list decodes
     * as an array, while fetchModelPaperMCQs below expects a single object.
     */
    @GET("api/ApiCall/GetModelPapersList")
    fun fetchModelPapers(@Query("id") id: String): Observable<Response<List<Model.StepModelPaperTypesModel>>>

    @GET("api/ApiCall/GetModelPapers")
    fun fetchModelPaperMCQs(@Query("id") id: String): Observable<Response<Model.StepModelPaperMCQsModel>>

    @GET
    fun getDictionary(@Url url: String): Observable<Response<List<Model.DictionaryEl>>>

    companion object {
        fun create(): ApiServiceEl {
            val retrofit = Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(serverUrl("https://learning.college.example/"))
                    .build()
            return retrofit.create(ApiServiceEl::class.java)
        }
    }
}
