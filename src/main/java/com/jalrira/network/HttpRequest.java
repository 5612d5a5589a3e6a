/*
 * Describes one HTTP call and runs it asynchronously on a shared OkHttpClient. The nested Builder
 * collects the URL, method, parameters, JSON data, callback and flags. Its build method then picks
 * the subclass for the method, and that subclass's getRequestBuilder turns the RequestParams into
 * an OkHttp request. execute adds common headers and enqueues the call. The reply is either passed
 * through raw or parsed as a BaseData envelope whose errcode chooses between onNext and onFailed;
 * when a callback is set, every outcome ends with onComplete.
 */
package com.jalrira.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrira.network.log.LocationUtil;
import com.jalrira.network.log.LogUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class HttpRequest<T> {
    private RequestParams requestParams;
    private boolean originData = false;
    /**
     * Shared with subclasses: GetRequest sets the method on it in its constructor,
     * getRequestBuilder adds the URL and body, and execute adds headers last.
     */
    protected Request.Builder requestBuild = new Request.Builder();
    private ApiCallback<T> apiCallback;
    public static class Builder<BT> {
        private String url;
        private HttpMethod httpMethod;
        private List<RequestData> queryMap;
        private String jsonParams;
        private ApiCallback<BT> apiCallback;
        /**
         * When true, the callback receives the response text itself as T, and no envelope parsing
         * or errcode check happens.
         */
        private boolean originData = false;
        /**
         * Sent as the showLog header by execute; disableLogInterceptor sets it to false.
         */
        private boolean isShowLog = true;

        public Builder<BT> setUrl(String url) {
            this.url = url;
            return this;
        }

        @SuppressWarnings("unchecked")
        public <C> Builder<C> setCallback(ApiCallback<C> callback) {
            this.apiCallback = (ApiCallback<BT>) callback;
            return (Builder<C>) (Builder<?>) this;
        }

        public Builder<BT> putParams(String key, Object value) {
            if (this.queryMap == null) this.queryMap = new ArrayList<>();
            this.queryMap.add(new RequestData(key,value));
            return this;
        }

        public Builder<BT> disableLogInterceptor() {
            this.isShowLog = false;
            return this;
        }

        /**
         * Replaces any list gathered by putParams, while a null argument keeps the current one.
         * Later putParams calls append to the passed list itself.
         */
        public Builder<BT> setMap(List<RequestData> params) {
            if (params != null) {
               this.queryMap = params;
            }
            return this;
        }

        public Builder<BT> setOriginData(boolean originData) {
            this.originData = originData;
            return this;
        }

        public Builder<BT> setMethod(HttpMethod httpMethod) {
            this.httpMethod = httpMethod;
            return this;
        }

        /**
         * Turns data into a JSON string with Gson. Only PostRequest sends it, and only when no
         * parameters are set; passing null keeps any earlier JSON.
         */
        public Builder<BT> putData(Object data) {
            if (data == null) return this;
            Gson gson =new Gson();
            this.jsonParams = gson.toJson(data);
            return this;
        }



        public HttpRequest<BT> build() {
            HttpRequest<BT> httpRequest;
            // setMethod must be called first, because switching on a null enum throws
            // NullPointerException.
            switch (httpMethod) {
                case POST:
                    httpRequest = new PostRequest<>();
                    break;
                case GET:
                    httpRequest = new GetRequest<>();
                    break;
                case DELETE:
                    httpRequest = new DeleteRequest<>();
                    break;
                case PUT:
                    httpRequest = new PutRequest<>();
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + httpMethod);
            }
            if (apiCallback != null) {
                httpRequest.setApiCallback(apiCallback);
            }
            httpRequest.setOriginData(originData);
            httpRequest.setRequestParams(new RequestParams(url, queryMap, jsonParams, isShowLog));
            return httpRequest;
        }
    }

    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
    }

    private void setApiCallback(ApiCallback<T> apiCallback) {
        this.apiCallback = apiCallback;
    }

    private void setOriginData(boolean originData) {
        this.originData = originData;
    }

    /**
     * Returns the enqueued Call so the caller can cancel it. Results arrive later on OkHttp's
     * callback thread, not on the calling thread.
     */
    public Call execute() {
        OkHttpClient okHttpClient = HttpClient.getInstance();
        Request.Builder build = getRequestBuilder(requestParams);
        // showLog is read and removed by HttpLoggingInterceptor when that interceptor is in the
        // chain. lat and lon carry the current LocationUtil values on every request.
        build.addHeader("showLog", String.valueOf(requestParams.getShowLog()));
        build.addHeader("lat", "" + LocationUtil.latitude);
        build.addHeader("lon", "" + LocationUtil.longitude);
        Call newCall = okHttpClient.newCall(build.build());
        newCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("HttpRequest", e.getMessage());
                onRequestFailed(e);
                if (apiCallback != null) apiCallback.onComplete();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // HTTP 401 and 404 are decided from the status code alone; the body is closed
                // unread.
                if (response.code() == 401) {
                    response.close();
                    onRequestFailed(new UnLoginException());
                } else if (response.code() == 404) {
                    response.close();
                    onRequestFailed(new NetWorkException("url未找到404"));
                } else {
                    ResponseBody body = response.body();
                    if (body != null) {
                        // string() reads the whole body and closes it. An empty body is reported
                        // as a failure, not as an empty success.
                        String data = body.string();
                        if (data.equals("")) {
                            onRequestFailed(new NetWorkException("数据为空"));
                        } else {
                            if (originData) {
                                if (apiCallback != null) apiCallback.onNext((T) data);
                            } else {
                                // Anything thrown inside this block, including an exception from
                                // the callback's own onNext, is reported through onFailed as a
                                // parse failure.
                                try {
                                    // T is erased at run time, so this token gives only the
                                    // envelope's shape. data comes back as generic Gson objects
                                    // and is converted below with the callback's type.
                                    Type type =new TypeToken<BaseData<T>>() {}.getType();
                                    Gson gson = new Gson();
                                    BaseData<T> baseData = gson.fromJson(data, type);
                                    // The errcode checks run in this order, so a code in the
                                    // server-message set is reported with the server's text first.
                                    // A 401 here is a login failure carried inside an ordinary
                                    // HTTP reply.
                                    if (HttpRequest.this.isServerMessageCode(baseData.getErrcode())) {
                                        HttpRequest.this.onRequestFailed(new OtherException(baseData.getMessage()));
                                    } else if (HttpRequest.this.unLoginCode(baseData.getErrcode())) {
                                        HttpRequest.this.onRequestFailed(new UnLoginException());
                                    } else if (HttpRequest.this.isSuccessCode(baseData.getErrcode())) {
                                        Object tData = baseData.getData();
                                        Gson gson1 = new Gson();
                                        // Turns the generic data back into JSON and parses it
                                        // again with apiCallback.getType(), for example turning a
                                        // map into the callback's model class. A JSON null in data
                                        // becomes "null", which parses to null and is then
                                        // reported as a failure.
                                        T succData = gson1.fromJson(gson1.toJson(tData), apiCallback.getType());
                                        if (succData != null) {
                                            apiCallback.onNext(succData);
                                        } else {
                                            HttpRequest.this.onRequestFailed(new OtherException("解析后对象为空"));
                                        }
                                    } else {
                                        HttpRequest.this.onRequestFailed(new OtherException("无法识别code:" + baseData.getErrcode()+";msg:"+ baseData.getMessage()));
                                    }
                                } catch (Exception e) {
                                    //解析异常
                                    onRequestFailed(new OtherException("解析失败" + e.getMessage()));
                                }
                            }
                        }
                    } else {
                        HttpRequest.this.onRequestFailed(new NetWorkException("数据为空"));
                    }
                }
                // Runs after every branch above, so a callback sees onNext or onFailed, followed
                // by onComplete.
                if (apiCallback != null) apiCallback.onComplete();
            }
        });
        return newCall;
    }

    /**
     * Logs the exception and passes it to onFailed; with no callback it is only logged.
     */
    private void onRequestFailed(Exception e) {
        LogUtil.d("onRequestFailed" + e.toString());
        if (apiCallback != null) {
            apiCallback.onFailed(e);
        }
    }

    private boolean isSuccessCode(int code) {
        // Both 0 and 11001 count as success.
        return code == 0 || code == 11001;
    }

    /**
     * A code in this set is shown with the server's own message text.
     */
    private boolean isServerMessageCode(int code) {
        return code ==  11002 ||  code == 11005 || code == 90001 || code == 11016 || code == 10022 ||code == 10016 ||code == 20120 ||
                code == 20123 || code == 10013 || code == 100002 || code == 20121 || code == 11012 || code == 11013 ||
                code == 11020 || code == 11023 || code == 20124 || code == 11018;
    }

    /**
     * A login failure signalled inside the envelope is handled the same way as an HTTP 401 status.
     */
    private boolean unLoginCode(int code) {
        return code == 401 ;
    }

    /**
     * Each subclass sets the method, URL and body on requestBuild and returns it. Any of the
     * requestParams getters may return null when that part is empty.
     */
    protected abstract Request.Builder getRequestBuilder(RequestParams requestParams);
}
