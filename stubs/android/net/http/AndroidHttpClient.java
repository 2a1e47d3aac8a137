/*
 * Stand-in for android.net.http.AndroidHttpClient, which Android removed before SDK 35.
 * Only the members the app calls. A request is sent with java.net's HttpURLConnection, which
 * follows the JVM's proxy properties, and its answer comes back as an Apache HttpResponse.
 * (Apache's own client clashes with the older org.apache.http classes inside android-all.)
 * With http.proxyHost set (the web-services stand-in), an https URL is sent to the proxy as plain
 * http, since the stand-in speaks no TLS.
 */
package android.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHttpResponse;

public final class AndroidHttpClient {
	private final String userAgent;
	private HttpURLConnection connection;

	private AndroidHttpClient(String userAgent) {
		this.userAgent = userAgent;
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(userAgent);
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		String url = request.getURI().toString();
		if (System.getProperty("http.proxyHost") != null && url.startsWith("https:")) url = "http" + url.substring(5);
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod(request.getMethod());
		connection.setRequestProperty("User-Agent", userAgent);
		for (Header h : request.getAllHeaders())
			connection.setRequestProperty(h.getName(), h.getValue());
		HttpEntity body = request instanceof HttpEntityEnclosingRequest ? ((HttpEntityEnclosingRequest) request).getEntity() : null;
		if (body != null) {
			connection.setDoOutput(true);
			if (body.getContentType() != null) connection.setRequestProperty("Content-Type", body.getContentType().getValue());
			OutputStream out = connection.getOutputStream();
			body.writeTo(out);
			out.close();
		}
		int status = connection.getResponseCode();
		InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, connection.getResponseMessage());
		response.setEntity(new InputStreamEntity(in, connection.getContentLengthLong()));
		return response;
	}

	public void close() {
		if (connection != null) connection.disconnect();
	}
}
