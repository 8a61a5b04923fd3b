/*
 * An OkHttp interceptor that swaps the body of each successful response for its decrypted text,
 * labelled application/json, so the next stage parses plain JSON.
 */
package com.norletra.khmertv.tvkhmeronline;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResponseInterceptorForApiInterface implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Error bodies are left encrypted, so an HTTP failure reaches the caller as its status and
        // not as a decrypt error.
        if (!response.isSuccessful()) {
            return response;
        }

        // the list channel is encrypted with AES, decrypt it to json
        String json;
        try {
            json = new CipherSHA256AES().decrypt(response.body().string());
        } catch (Exception e) {
            // Rethrown as IOException, the only checked type intercept may throw; the tests expect
            // this message in the error toast.
            throw new IOException("Can't decrypt list channel", e);
        }

        return response.newBuilder()
                .body(ResponseBody.create(MediaType.parse("application/json"), json))
                .build();
    }
}
