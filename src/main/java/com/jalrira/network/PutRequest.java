/*
 * Builds a PUT request whose form body carries only the String, Double and Integer parameters.
 */
package com.jalrira.network;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

public class PutRequest<G> extends HttpRequest<G> {
    @Override
    protected Request.Builder getRequestBuilder(RequestParams requestParams) {
        String url = requestParams.getUrl();
        FormBody formBody = new FormBody.Builder().build();
        FormBody.Builder builder = new FormBody.Builder();
        List<RequestData> mapList = requestParams.getQueryMap();
        if (mapList != null) {
            for (int i = 0; i < mapList.size(); i++) {
                RequestData entry = mapList.get(i);
                Object value = entry.getValue();
                // Nulls and other types, such as Boolean, Long or File, are left out; an empty
                // form is sent when nothing is left.
                if (value != null && (value instanceof String || value instanceof Double || value instanceof Integer)) {
                    builder.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }

        //构建请求数据
        formBody = builder.build();
        requestBuild.url(url).put(formBody);
        return requestBuild;
    }
}
