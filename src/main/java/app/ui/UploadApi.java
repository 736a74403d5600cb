/*
 * Retrofit interface for a multipart POST to /uploadTmpStore that sends one file part plus a part
 * named upload and returns the raw response body.
 */
package app.ui;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UploadApi {

    @POST("/uploadTmpStore")
    @Multipart
    Call<ResponseBody> uploadTmpStore(@Part MultipartBody.Part filePart, @Part("upload") RequestBody upload);

}
