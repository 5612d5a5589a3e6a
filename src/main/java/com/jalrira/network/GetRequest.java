/*
 * Builds a GET request by adding the parameters to the URL as a query string; no body is sent.
 */
package com.jalrira.network;

import android.net.Uri;

import java.util.List;

import okhttp3.Request;

public class GetRequest<G> extends HttpRequest<G> {

    public GetRequest() {
        // The method is set once here, so getRequestBuilder only has to add the URL.
        requestBuild.get();
    }

    @Override
    protected Request.Builder getRequestBuilder(RequestParams requestParams) {
        String url = requestParams.getUrl();
        List<RequestData> params =  requestParams.getQueryMap();
        if (params != null && params.size() > 0) {
            // Uses & when the URL already has a query, so "/list?a=1" becomes "/list?a=1&" before
            // the pairs are added.
            StringBuilder urlBuilder = new StringBuilder(url + (url.contains("?") ? "&" : "?"));
            // Keys and values are percent-encoded, so "&", "#" or "=" in a value stay in it. Null
            // values are left out.
            for (int i = 0; i < params.size(); i++) {
                RequestData entry = params.get(i);
                if (entry.getValue() == null) continue;
                urlBuilder.append(Uri.encode(entry.getKey()));
                urlBuilder.append("=");
                urlBuilder.append(Uri.encode(String.valueOf(entry.getValue())));
                urlBuilder.append("&");
            }
            // Removes the one trailing separator: "/list?" plus page=2 gives "/list?page=2&",
            // which becomes "/list?page=2". If every value was null, the character removed is the
            // ? or & added above.
            urlBuilder.delete(urlBuilder.length() - 1, urlBuilder.length());
            url = urlBuilder.toString();
        }
        return requestBuild.url(url);
    }
}
