/*
 * Logs each outgoing request's URL and, for form bodies, every field, then logs the response body
 * before handing the response back up the chain unchanged.
 */
package com.talnevan.adventurecountries.okhttp;

import android.util.Log;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request=chain.request();
       Log.i("发送请求url",request.url().toString());

        RequestBody body = request.body();
        if (body instanceof FormBody) {
            FormBody formBody = (FormBody) body;
            if (formBody != null) {

                for (int i = 0; i < formBody.size(); i++) {

                    // Names and values are logged in their URL-encoded form, as they go on the
                    // wire.
                    Log.i("参数"+i,formBody.encodedName(i)+"=========="+formBody.encodedValue(i)+"\r\n");
                }
            }
        }else if(body instanceof MultipartBody){
            MultipartBody multipartBody = (MultipartBody)body;

            if(body!=null){
                List<MultipartBody.Part> parts = multipartBody.parts();
                for(int i=0;i<parts.size();i++){
                    MultipartBody.Part part = multipartBody.part(i);
                }
            }
        }
        Response response = chain.proceed(request);
        // peekBody copies at most 1024*1024*10 = 10,485,760 bytes without consuming the body, so
        // converters can still read it afterwards; a longer body is logged truncated.
        Log.i("返回json", response.peekBody(1024 * 1024 * 10).string());
        return response;
    }


}
