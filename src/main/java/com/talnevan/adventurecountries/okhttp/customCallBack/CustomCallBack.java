/*
 * Routes Retrofit responses to subclass hooks by reading a numeric state code. Beans of the
 * BaseBean or BaseListBean types, and raw ResponseBody JSON, are checked for state 1 (success) or
 * any other value except -1 (failure). State -1 calls neither hook, and bodies of other types call
 * nothing. Any exception while handling a response goes through onFailure, which dismisses the
 * progress dialog and shows a toast.
 */
package com.talnevan.adventurecountries.okhttp.customCallBack;

import android.accounts.NetworkErrorException;

import com.talnevan.adventurecountries.ACApplication;
import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.base.BaseBean;
import com.talnevan.adventurecountries.base.BaseListBean;
import com.talnevan.adventurecountries.common.ui.DialogMaker;
import com.talnevan.adventurecountries.utils.ToastUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CustomCallBack<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        // Dismissed before anything else, so the dialog closes even when no hook runs or handling
        // throws.
        DialogMaker.dismissProgressDialog();
        try {
            if (response.body() instanceof BaseBean) {
                BaseBean baseBean = (BaseBean) response.body();
                int state = baseBean.getState();
                if (state == 1) {
                    onResponseSuccess((T) baseBean);
                } else if (state != -1) {
                    onResponseFail((T) baseBean);
                }
            } else if (response.body() instanceof BaseListBean) {
                BaseListBean baseBean = (BaseListBean) response.body();
                int state = baseBean.getState();
                if (state == 1) {
                    onResponseSuccess((T) baseBean);
                } else if (state != -1) {
                    onResponseFail((T) baseBean);
                }
            } else if (response.body() instanceof ResponseBody) {
                String jsonString;
                ResponseBody res = (ResponseBody) response.body();
                JsonElement jsonElement;
                // bytes() consumes the body, so every hook below gets a new body rebuilt from the
                // same string rather than the original.
                jsonString = new String(res.bytes(), "utf-8");
                JsonElement je = new JsonParser().parse(jsonString);
                // A body whose root is not a JSON object throws here and lands in onFailure.
                jsonElement = je.getAsJsonObject().get("state");
                if (jsonElement != null) {
                    if (jsonElement.getAsInt() == 1) {
                        onResponseSuccess((T) ResponseBody.create(null, jsonString));
                    } else if (jsonElement.getAsInt() != -1) {
                        onResponseFail((T) ResponseBody.create(null, jsonString));
                    }
                } else {
                    // 原响应体已被读取，传递重新构建的响应体
                    onResponseJson(ResponseBody.create(null, jsonString));
                }
            }
        } catch (Exception e) {
            // Parse errors, bad casts and exceptions thrown by subclass hooks all end up here as a
            // failure.
            onFailure(call, e);
        }
    }


    /**
     * 如果没有实现BaseBean或BaseListBean，则由开发者自行处理成功响应的数据
     *
     * @param responseBody
     */
    public void onResponseJson(ResponseBody responseBody) {
    }

    /**
     * implement onResponseFail if you need custom treatment
     *
     * @param bean
     */
    public void onResponseFail(T bean) {
    }

    /**
     * 成功的响应体（@param json or @param bean）
     *
     * @param bean
     */
    public abstract void onResponseSuccess(T bean);


    @Override
    public void onFailure(Call<T> call, Throwable t) {
        DialogMaker.dismissProgressDialog();
        // The boolean result is ignored here; it only tells other callers which kind of toast was
        // shown.
        onFailureCheckNetWork(t);
    }

    public boolean onFailureCheckNetWork(Throwable t) {
        boolean netWorkResultOK = true;
        // These four types count as connectivity problems and return true; every other throwable
        // shows the crash message and returns false.
        if ((t instanceof UnknownHostException) || (t instanceof NetworkErrorException) || (t instanceof SocketTimeoutException) || (t instanceof ConnectException)) {
            ToastUtil.instance().show(ACApplication.context, R.string.network_is_not_available);
        } else {
            ToastUtil.instance().show(ACApplication.context, R.string.get_a_crash);
            netWorkResultOK = false;
        }
        return netWorkResultOK;
    }
}
