/*
 * Retrofit suspend GET of an image at a per-call URL, returning the raw Response.
 */
package studios.slumber.common.view

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface ArtworkDownloadService {
  @GET suspend fun downloadImage(@Url imageUrl: String): Response<ResponseBody>
}
