package io.swagger.client.apis

import android.os.Handler
import android.os.Looper
import io.swagger.client.models.InlineResponse200
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

/** The content API: the whole catalog, every table with each row's change time. */
interface ContentApi {
    @GET("content")
    fun getContent(): Call<InlineResponse200>

    companion object {
        /** The system property that points the app at its content server. */
        const val BASE_URL_PROPERTY = "slumber.content.url"

        /** Used when the property is not set: a content server on this machine. */
        const val DEFAULT_BASE_URL = "http://127.0.0.1:8089/"

        /** A client for the content server that [BASE_URL_PROPERTY] names; it answers on the main thread. */
        @JvmStatic
        fun create(): ContentApi {
            val client = OkHttpClient.Builder()
                .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                .build()
            return Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL)!!)
                .client(client)
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ContentApi::class.java)
        }
    }
}
