/*
 * Declares a single GET for news and events and a factory whose base is STEP_WEBSITE passed
 * through serverUrl.
 */
package edu.dorvimex.step.step.controller.networks

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

import edu.dorvimex.step.step.controller.utilities.STEP_WEBSITE
import edu.dorvimex.step.step.controller.utilities.serverUrl
import edu.dorvimex.step.step.model.Model

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Url

interface ApiServiceStep {


    /**
     * The caller supplies the whole address, and a relative one resolves against the STEP_WEBSITE
     * base. The reply must be a JSON array of NewsAndEvents.
     */
    @GET
    fun fetchNewsAndEvents(@Url url: String): Observable<Response<List<Model.NewsAndEvents>>>


    companion object {
        fun create(): ApiServiceStep {
            val retrofit = Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(serverUrl(STEP_WEBSITE))
                    .build()
            return retrofit.create(ApiServiceStep::class.java)
        }
    }
}
