/*
 * Turns a failure into a connect exception that carries a numeric status code and a message. When
 * the cause is another ApiConnectException, both fields are copied. An HTTP 401 sets code 2 and
 * leaves the message null. A 3xx response takes its Location header, drops the last two path
 * segments, stores the resulting URL as the message and sets code 3. Any other failure, or a
 * redirect whose URL cannot be handled, sets code 5 with an empty message.
 */
package app.media;

import okhttp3.HttpUrl;

import java.util.List;

public class ApiConnectException extends java.net.ConnectException {

    public int statusCode;
    public String message;

    public ApiConnectException(Throwable throwable) {
        if (throwable instanceof ApiConnectException) {
            statusCode = ((ApiConnectException)throwable).statusCode;
            message = ((ApiConnectException)throwable).message;
        } else {
            if (throwable instanceof retrofit2.HttpException && ((retrofit2.HttpException)throwable).code() == 401) {
                statusCode = 2;
            } else if (throwable instanceof retrofit2.HttpException && ((retrofit2.HttpException)throwable).code() / 100 == 3) {
                retrofit2.Response response = ((retrofit2.HttpException)throwable).response();
                okhttp3.Headers headers = response.headers();
                String location = headers.get("location");
                try {
                    HttpUrl httpUrl = HttpUrl.parse(location);
                    List<String> segments = httpUrl.encodedPathSegments();
                    HttpUrl.Builder builder = httpUrl.newBuilder();
                    // For a Location path /a/b/c the segments are a, b and c; removing index 2 and
                    // then index 1 leaves /a.
                    builder.removePathSegment(segments.size() - 1);
                    builder.removePathSegment(segments.size() - 2);
                    httpUrl = builder.build();
                    message = httpUrl.uri().toString();
                    statusCode = 3;
                } catch (Exception exception) {
                    statusCode = 5;
                    message = "";
                }

            } else {
                statusCode = 5;
                message = "";
            }
        }
    }

    /**
     * Builds the exception from a given code, with an empty message.
     */
    public ApiConnectException(int sc) {
        super();
        statusCode = sc;
        message = "";

    }
}
