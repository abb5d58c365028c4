/*
 * Retrofit endpoints that stream a file from a full URL, optionally sending an x-api-key header.
 */
package studios.slumber.common.media

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Streaming
import retrofit2.http.Url

interface FileDownloadApi {
    @Streaming
    @GET()
    suspend fun download(@Url url: String): ResponseBody

    @Streaming
    @GET()
    suspend fun download(@Url url: String, @Header("x-api-key") apiKey: String): ResponseBody
}
