/*
 * Plugs a Gson-backed converter into Retrofit. responseBodyConverter declines raw ResponseBody.
 * For every other type it resolves a Gson TypeAdapter once and returns a converter that parses
 * each body's character stream with that adapter.
 */
package com.talnevan.adventurecountries.okhttp.customConverter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 把响应的 JSON 转成接口声明的类型（BaseBean、BaseListBean 及其他实体），ResponseBody 原样交给 Retrofit
 */
public class DecodeConverterFactory extends Converter.Factory {
    private final Gson gson;

    private DecodeConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static DecodeConverterFactory create() {
        return new DecodeConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit that this factory does not handle the type, so Retrofit
        // asks the next converter factory.
        if (type == ResponseBody.class) {
            return null;
        }
        // The adapter is looked up when Retrofit asks for the converter, not once for each
        // response.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    return adapter.fromJson(value.charStream());
                } finally {
                    // Closing in finally releases the body even when fromJson throws on malformed
                    // or mismatched JSON.
                    value.close();
                }
            }
        };
    }
}
