/*
 * Logs each HTTP exchange as one multi-line message handed to the supplied Logger. The message
 * holds the method, URL, protocol and headers, the request body according to its kind, then the
 * status, time taken, response headers and the response body when it looks like text. A showLog
 * header decides for each request whether logging happens, and it is removed before the request
 * goes on. The whole response body is buffered so it can be printed, but it is read from a copy,
 * so the caller still receives the full body.
 */
package com.jalrira.network;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public final class HttpLoggingInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public interface Logger {
        void log(String message);
    }

    /**
     * Gets at most one log call per request: none when showLog is "false", and otherwise one on
     * success, on transport failure or on a bad charset.
     */
    private final Logger logger;

    public HttpLoggingInterceptor(Logger logger) {
        Objects.requireNonNull(logger, "logger is Null");
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        StringBuilder log = new StringBuilder();
        Request request = chain.request();
        // The marker header is removed in both branches, so it is not sent on. The value "false"
        // skips logging entirely; any other value, such as "true", logs.
        String showLog = request.header("showLog");
        if (showLog != null) {
            if (showLog.equals("false")) {
                return chain.proceed(request.newBuilder().removeHeader("showLog").build());
            } else {
                request = request.newBuilder().removeHeader("showLog").build();
            }
        }
        Connection connection = chain.connection();
        // The connection is null when this runs as an application interceptor, and then HTTP/1.1
        // is printed as a default rather than the protocol actually used.
        Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
        log.append("=============发起" + request.method() + "请求=============");
        log.append("\n");
        log.append("请求地址:" + request.url());
        log.append("\n");
        log.append("Http版本:" + protocol);
        log.append("\n");
        addHeader("请求", request.headers(),log);

        RequestBody requestBody = request.body();
        if (requestBody != null) {
            if (requestBody.contentType() != null) {
                log.append("Content-Type: " + requestBody.contentType());
                log.append("\n");
            }
            // A length of -1 means unknown, so it is left out.
            if (requestBody.contentLength() != -1) {
                log.append("Content-Length: " + requestBody.contentLength());
                log.append("\n");
            }
            log.append("请求参数,type:");
            // Form pairs are listed one per line with a zero-based index, so the first pair prints
            // as index 0.
            if (requestBody instanceof FormBody) {
                log.append("表单");
                FormBody body = (FormBody) requestBody;
                if (body.size() == 0) {
                    log.append("-----暂无请求参数");
                }
                for (int i = 0; i < body.size(); i++) {
                    log.append("\n");
                    log.append("   ");
                    log.append("第" + i + "条key=" + body.name(i) + ";value=" + body.value(i));
                }
            } else if (requestBody instanceof MultipartBody) {
                List<MultipartBody.Part> multipartBodies = ((MultipartBody) requestBody).parts();
                log.append("多文件");
                if (multipartBodies.size() == 0) {
                    log.append("-----暂无请求参数");
                }
                for (int j = 0; j < multipartBodies.size(); j++) {
                    MultipartBody.Part multipartBody = multipartBodies.get(j);
                    log.append("\n");
                    RequestBody singleRequest = multipartBody.body();
                    log.append("   ");
                    log.append("第" + j + "条参数为");
                    String disposition = multipartBody.headers().get("Content-Disposition");
                    String name = "";
                    if (disposition != null && !disposition.equals("")) {
                        name = getMultipartName(disposition);
                    }
                    // A part with a content type is treated as a file, and only its length is
                    // printed. A part without one, as made by addFormDataPart(name, value), is
                    // written out and printed as UTF-8 text.
                    if (singleRequest.contentType() != null) {
                        log.append("文件;");
                        log.append("key=");
                        log.append(name);
                        log.append(";size:");
                        log.append(singleRequest.contentLength());
                    } else {
                        Buffer contentBuffer = new Buffer();
                        singleRequest.writeTo(contentBuffer);
                        String s = contentBuffer.readUtf8();
                        log.append("文本;");
                        log.append("key=");
                        log.append(name);
                        log.append(";value=");
                        log.append(s);
                    }
                }
            } else {
                // Any other body kind is taken to be JSON text. It is copied into a buffer and
                // decoded with the charset from its content type, or with UTF-8 if there is none.
                log.append("JSON");
                log.append("\n");
                log.append("   ");
                Buffer contentBuffer = new Buffer();
                requestBody.writeTo(contentBuffer);

                Charset charset = UTF8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF8);
                }
                String s = contentBuffer.readString(charset);
                log.append(s);
            }
            log.append("\n");
        }

        long startNs = System.nanoTime();
        Response response;
        try {
            // A transport failure is still logged with everything gathered so far, then rethrown
            // unchanged so OkHttp reports it to the caller.
            response = chain.proceed(request);
        } catch (Exception e) {
            log.append("<-- HTTP FAILED: " + e);
            logger.log(log.toString());
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        log.append("请求结束;   code：" + response.code() + "   msg:" + response.message() + "   耗时:" + tookMs + "ms");
        log.append("\n");
        addHeader("返回", response.headers(),log);

        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            BufferedSource source = responseBody.source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            // The body is now fully held in the source's buffer; reading it directly would use the
            // bytes up.
            Buffer buffer = source.buffer();

            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    charset = contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    log.append("Couldn't decode the response body; charset is likely malformed.");
                    logger.log(log.toString());
                    return response;
                }
            }
            log.append("返回数据：size：" + buffer.size() + "-byte");
            log.append("\n");
            log.append("返回状态码：code：" + response.code());
            log.append("\n");

            // A binary body, such as an image, is reported only by its size so no raw bytes reach
            // the log.
            if (!isPlaintext(buffer)) {
                log.append("非文本数据");
            } else {
                // Reading from a clone leaves the buffered bytes in place, so whoever reads the
                // response later still gets the whole body.
                String s = buffer.clone().readString(charset);
                log.append(s);
            }
        }
        logger.log(log.toString());
        return response;
    }

    /**
     * Finds the name parameter of a Content-Disposition value. For form-data; name="avatar";
     * filename="a.png" the segment name="avatar" splits into exactly two pieces, and "avatar" is
     * returned with its quotes. With no semicolon, or no matching segment, the result is an empty
     * string.
     */
    private String getMultipartName(String disposition) {
        if (disposition.contains(";")) {
            String[] split = disposition.split(";");
            for (String a : split) {
                if (a.contains("=")) {
                    String[] kv = a.split("=");
                    if (kv.length == 2) {
                        if (kv[0].trim().equals("name")) {
                            return kv[1].trim();
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Judges text against binary from at most the first 64 bytes and 16 code points. Any control
     * character other than whitespace means binary, so a NUL byte fails while tabs and newlines
     * pass. An empty buffer counts as text.
     */
    static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    /**
     * Writes a heading labelled with type, but only when there are headers, then each header on
     * its own indented name:value line.
     */
    private void addHeader(String type, Headers headers,StringBuilder log) {
        int count = headers.size();
        if (count > 0) {
            log.append(type + "Header：");
            log.append("\n");
        }
        for (int i = 0; i < count; i++) {
            String name = headers.name(i);
            String value = headers.value(i);
            // Keep the access token out of the log
            if ("Authorization".equalsIgnoreCase(name)) {
                value = "***";
            }

            log.append("   ");
            log.append(name);
            log.append(":");
            log.append(value);
            log.append("\n");
        }
    }

    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }
}
