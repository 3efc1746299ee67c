/*
 * Lazily builds one shared implementation of AdventurecountriesInterface, configured with the
 * backend base URL, a custom decoding converter and an OkHttp client with 15-second timeouts.
 * Callers reach the service only through getInstance, which keeps the Retrofit instance in a
 * static field.
 */
package com.talnevan.adventurecountries.okhttp;

import com.talnevan.adventurecountries.okhttp.customConverter.DecodeConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * 功能： 单例的Retrofit
 */

public class RetrofitUtils {

    public static final String baseUrl = "http://shop-backend.example/api.php/";

    private static final long TIMEOUT = 15;

    private static Retrofit retrofit = null;

  // Checked without the lock: volatile, and set last, so a thread that sees it sees it built.
  private static volatile AdventurecountriesInterface iServer = null;

  public static AdventurecountriesInterface getInstance(){
        if(iServer==null){
          synchronized (RetrofitUtils.class){
              // The second check inside the lock stops two threads that both saw null from each
              // building an instance.
              if(iServer==null){
                retrofit = new Retrofit.Builder()
                      .baseUrl(baseUrl)
                      .addConverterFactory(DecodeConverterFactory.create())
                      .client(getClient())
                      .build();
                iServer = retrofit.create(AdventurecountriesInterface.class);
              }
          }
        }
        return iServer;
    }

    private static OkHttpClient getClient(){
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();

        // TIMEOUT applies separately to connecting, writing and reading, each limited to 15
        // seconds.
        builder.connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS);
        return builder.build();
    }
}
