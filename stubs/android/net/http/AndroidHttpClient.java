/*
 * Stand-in for android.net.http.AndroidHttpClient, which Android removed before SDK 35.
 * Only the members the app calls; each request is handed to Apache HttpClient 4.5.
 */
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

public final class AndroidHttpClient {
	private final CloseableHttpClient client;

	private AndroidHttpClient(String userAgent) {
		client = HttpClients.custom().setUserAgent(userAgent).useSystemProperties().build();
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(userAgent);
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return client.execute(request);
	}

	public void close() {
		try {
			client.close();
		} catch (IOException e) {
			// nothing left to release
		}
	}
}
