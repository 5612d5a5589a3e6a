/*
 * Holds the request parts gathered by HttpRequest.Builder and evens them out. The getters return
 * null for an empty URL, list or JSON string, so request builders need to check only for null.
 */
package com.jalrira.network;

import java.util.List;

public class RequestParams {
    private String url;
    private List<RequestData> queryMap = null;
    private String jsonParams = null;
    private boolean showLog;

    public RequestParams(String url, List<RequestData> queryMap, String jsonParams,boolean showLog) {
        this.url = url;
        this.queryMap = queryMap;
        this.jsonParams = jsonParams;
        this.showLog = showLog;
    }

    public List<RequestData> getQueryMap() {
        return queryMap != null && !queryMap.isEmpty() ? queryMap : null;
    }

    public String getJsonParams() {
        return jsonParams != null && !jsonParams.equals("") ? jsonParams : null;
    }

    public String getUrl() {
        return url != null && !url.equals("") ? url : null;
    }

    /**
     * Read by HttpRequest.execute to set the showLog header.
     */
    public boolean getShowLog() {
        return showLog;
    }
}
