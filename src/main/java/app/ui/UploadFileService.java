/*
 * Retrofit interface that posts one multipart file part plus a part named "upload" to "/upload"
 * and returns the raw response body.
 */
package app.ui;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UploadFileService {
    @Multipart
    @POST("/upload")
    Call<ResponseBody> uploadFile(@Part MultipartBody.Part file, @Part("upload") RequestBody body);
}
