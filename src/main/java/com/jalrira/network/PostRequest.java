/*
 * Builds a POST body in one of four shapes. It is multipart when any parameter is a File, a
 * URL-encoded form for other parameters, a JSON body from putData when there are no parameters, or
 * an empty form when nothing is set.
 */
package com.jalrira.network;

import java.io.File;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<P> extends HttpRequest<P> {
    @Override
    protected Request.Builder getRequestBuilder(RequestParams requestParams) {
        RequestBody body;
        // Parameters take priority over JSON: if both are set, the JSON string is not sent.
        if (requestParams.getQueryMap() != null) {
            if (hasFile(requestParams.getQueryMap())) {
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                List<RequestData> list = requestParams.getQueryMap();
                for (int i = 0; i < list.size(); i++) {
                    RequestData entry = list.get(i);
                    if (entry.getValue() instanceof File) {
                        File file = (File) entry.getValue();
                        // Every file part is sent as multipart/form-data, whatever the file holds,
                        // under its own file name.
                        RequestBody fileRequest =  RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        builder.addFormDataPart(entry.getKey(), file.getName(), fileRequest);
                    } else {
                        // Non-file values become text through String.valueOf, so a null value is
                        // sent as the text "null".
                        builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }

               body = builder.build();
            } else {
                FormBody.Builder builder = new FormBody.Builder();
                List<RequestData> queryMap = requestParams.getQueryMap();
                for (int i = 0; i < queryMap.size(); i++) {
                    RequestData entry = queryMap.get(i);
                    // Unlike PutRequest and DeleteRequest, this keeps every value of any type,
                    // including null as "null".
                    builder.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
                body = builder.build();
            }
        } else if (requestParams.getJsonParams() != null) {
            MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
            body = FormBody.create(MEDIA_TYPE_JSON, requestParams.getJsonParams());
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            body = builder.build();
        }
        requestBuild.url(requestParams.getUrl()).post(body);
        return requestBuild;
    }

    /**
     * Returns true at the first File found; a single file turns the whole request into multipart.
     */
    private boolean hasFile(List<RequestData> queryParams) {
        for (int i = 0; i < queryParams.size(); i++) {
            if (queryParams.get(i).getValue() instanceof File) {
                return true;
            }
        }
        return false;
    }
}
