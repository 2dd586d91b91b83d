/*
 * Mutable holder for the outcome of one HTTP exchange: the request URL, method, content type and
 * charset, alongside the response status code, message, body, an error text and an extra string.
 */
package cn.com.gallaria.NewHealth.protocol.entity;

public class HttpResult {
	private String url;
	private String method;
	private String contentType;
	private String charset;
	/**
	 * A primitive int, so it reads 0 until setStatusCode runs, unlike the string fields, which
	 * start as null.
	 */
	private int statusCode;
	private String message;
	/**
	 * The fields are independent; nothing here keeps body and error consistent with statusCode.
	 */
	private String body;
	private String error;
	private String extra;

	public String getMessage() {
		return message;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getCharset() {
		return charset;
	}

	public void setError(String error) {
		this.error = error;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getError() {
		return error;
	}

	public String getExtra() {
		return extra;
	}
}
