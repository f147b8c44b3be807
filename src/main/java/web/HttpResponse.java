/*
 * Groups a status code, headers and body into one value with final fields.
 */
package web;

public class HttpResponse {
    public final int code;
    public final HttpHeaders headers;
    public final HttpBody body;

    public HttpResponse(int code, HttpHeaders headers, HttpBody body) {
        this.code = code;
        this.headers = headers;
        this.body = body;
    }
}
