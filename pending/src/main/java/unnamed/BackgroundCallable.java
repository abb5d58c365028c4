/*
 * Runs one of several background jobs chosen by kind, casting source to the type that job expects.
 * Kinds 0, 3, 4 and 5 hand off to a result holder, sink, stream decoder or deferred value. Kind 1
 * reads a JSON record from an app-private file, and kind 2 checks and consumes a marker file. Any
 * other kind performs an HTTP settings request and returns the parsed JSON response. A source of
 * the wrong type for its kind fails in call with a ClassCastException.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public final class BackgroundCallable implements Callable {
    /**
     * Job input. Its runtime type must match kind, because each branch casts it without a check.
     */
    public final Object source;
    public final int kind;

    public BackgroundCallable(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object call() throws IOException {
        switch (kind) {
            case 0:
                return ((ResultHolder) this.source).result;
            case 1:
                JsonFileStore jsonStore = (JsonFileStore) this.source;
                // Holding the store's monitor keeps this read from overlapping any other code that
                // synchronizes on the same store object.
                synchronized (jsonStore) {
                    StoredRecord value = null;
                    FileInputStream inputStream = null;
                    try {
                        inputStream = jsonStore.context.openFileInput(jsonStore.fileName);
                        // Sizes the buffer from available() and decodes those bytes as UTF-8
                        // before parsing them into a StoredRecord.
                        int available = inputStream.available();
                        byte[] buffer = new byte[available];
                        inputStream.read(buffer, 0, available);
                        String json = new String(buffer, "UTF-8");
                        value = StoredRecord.fromJson(new JSONObject(json));
                    } catch (JSONException | FileNotFoundException ex) {
                        // A missing or malformed file reads as no stored value.
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        return null;
                    } catch (Throwable th) {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        throw th;
                    }
                    inputStream.close();
                    return value;
                }
            case 2:
                // If the marker file exists, it is deleted and the result is TRUE. Otherwise the
                // result is TRUE only when a current session exists and the session check matches.
                MarkerState markerState = ((ReportController) this.source).markerState;
                markerState.getClass();
                si2.h();
                FileRef markerFile = markerState.marker;
                FileStore markerStore = (FileStore) markerFile.store;
                String markerName = (String) markerFile.name;
                markerStore.getClass();
                if (!new File((File) markerStore.directory, markerName).exists()) {
                    if (markerState.currentSession() == null || !markerState.sessionCheck.matches()) {
                        return Boolean.FALSE;
                    }
                    return Boolean.TRUE;
                }
                FileStore markerStore2 = (FileStore) markerFile.store;
                markerStore2.getClass();
                new File((File) markerStore2.directory, markerName).delete();
                return Boolean.TRUE;
            case 3:
                // Completes the sink with null, and the job itself also returns null.
                ResultSink sink = (ResultSink) this.source;
                sink.complete(null);
                return null;
            case 4:
                return StreamDecoder.decode((ByteArrayInputStream) this.source, null);
            case 5:
                return ((DeferredValue) this.source).compute();
            default:
                SettingsRequest request = (SettingsRequest) ((ScrollStateStore) this.source).value;
                SettingsClient client = (SettingsClient) request.client;
                RequestData requestData = (RequestData) request.data;
                client.getClass();
                if (!((Boolean) new LogGate(1).invoke()).booleanValue()) {
                    Thread.currentThread().getName();
                }
                try {
                    // Builds the request from the query parameters, a few fixed headers and
                    // headers derived from the request data, then executes it.
                    HashMap query = SettingsClient.queryParams(requestData);
                    String url = client.url;
                    ContextHolder httpRequest = new ContextHolder(url, query);
                    httpRequest.header("User-Agent", "Crashlytics Android SDK/20.0.6");
                    httpRequest.header("X-CRASHLYTICS-DEVELOPER-TOKEN", "YOUR_DEVELOPER_TOKEN");
                    SettingsClient.applyHeaders(httpRequest, requestData);
                    query.toString();
                    HttpResponse response = httpRequest.execute();
                    int status = response.code;
                    // Only statuses 200 to 203 count as success. For example, a 204 or 404 is
                    // logged with the status and URL, and the job returns null.
                    if (status != 200 && status != 201 && status != 202 && status != 203) {
                        StringBuilder message = new StringBuilder("Settings request failed; (status: ");
                        message.append(status);
                        message.append(") from ");
                        message.append(client.url);
                        Log.e("FirebaseCrashlytics", message.toString(), null);
                        return null;
                    }
                    String body = response.body;
                    // A successful response whose body does not parse as JSON also yields null,
                    // and nothing is logged.
                    try {
                        return new JSONObject(body);
                    } catch (Exception ex) {
                        return null;
                    }
                } catch (IOException ex) {
                    Log.e("FirebaseCrashlytics", "Settings request failed.", ex);
                    return null;
                }
        }
    }
}
