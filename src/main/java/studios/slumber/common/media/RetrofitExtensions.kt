/*
 * Builds the Retrofit client used for downloads and streams a response body into a file as a flow
 * of download states. saveFile emits Downloading(0), then percentage updates while copying, then
 * Finished, or Failed on any exception. The work runs on the IO dispatcher, and repeated equal
 * states are dropped.
 */
package studios.slumber.common.media

import android.net.Uri
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

/**
 * Create a Retrofit service client for downloading files
 */
fun createDownloadServiceClient(): FileDownloadApi {
    val urlBuilder = Retrofit.Builder()
    val httpClientBuilder = OkHttpClient.Builder()
    val loggingInterceptor = HttpLoggingInterceptor()
    // Level NONE makes the interceptor log nothing.
    loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
    httpClientBuilder.interceptors().add(loggingInterceptor)
    // Retrofit.Builder requires a base url before it can build.
    val retrofit = urlBuilder.client(httpClientBuilder.build()).baseUrl("http://localhost/")
        .build()
    return retrofit.create(FileDownloadApi::class.java)
}

/**
 * Downloads and saves this response body to provided file
 *
 * @param destination Uri of the file the body is written to
 */
fun ResponseBody.saveFile(destination: Uri): Flow<DownloadState> {
    return flow {
        emit(DownloadState.Downloading(0))
        try {
            val file = File(destination.path.orEmpty())
            // OkHttp returns -1 when the length is unknown; then only Downloading(0) and the final
            // state are emitted.
            val totalBytes = contentLength()
            byteStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    var progressBytes = 0L
                    var bytes = input.read(buffer)
                    while (bytes >= 0) {
                        output.write(buffer, 0, bytes)
                        progressBytes += bytes
                        bytes = input.read(buffer)
                        if (totalBytes > 0) {
                            // Multiplying before dividing keeps the integer division from rounding
                            // to 0; for example, 512 KiB of 2 MiB gives 25.
                            emit(DownloadState.Downloading(((progressBytes * 100) / totalBytes).toInt()))
                        }
                    }
                }
            }
            emit(DownloadState.Finished)
        } catch (e: Exception) {
            emit(DownloadState.Failed(e))
        }
    }.flowOn(Dispatchers.IO).distinctUntilChanged()
}
