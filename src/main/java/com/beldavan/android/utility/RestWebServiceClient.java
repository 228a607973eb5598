package com.beldavan.android.utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Talks to the ranking server: each method is appended to the URL given here.
 */
public class RestWebServiceClient {

	private final String url;

	public RestWebServiceClient(String url) {
		this.url = url;
	}

	/**
	 * Posts the pairs form-encoded; throws when the request fails or the server answers an error.
	 */
	public void webPost(String method, List<NameValuePair> parameters) throws IOException {
		HttpPost post = new HttpPost(url + method);
		post.setEntity(new UrlEncodedFormEntity(parameters, "UTF-8"));
		execute(post);
	}

	/**
	 * Sends the parameters as a query string; returns the body, or null when the request fails or
	 * the server answers an error.
	 */
	public String webGet(String method, Map<String, String> parameters) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : parameters.entrySet()) {
			pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		try {
			return execute(new HttpGet(url + method + "?" + URLEncodedUtils.format(pairs, "UTF-8")));
		} catch (IOException e) {
			return null;
		}
	}

	private String execute(HttpUriRequest request) throws IOException {
		// Plain http only: the TLS socket factory clashes with the older Apache classes the
		// platform carries.
		CloseableHttpClient client = HttpClients.custom()
				.setConnectionManager(new BasicHttpClientConnectionManager(
						RegistryBuilder.<ConnectionSocketFactory>create()
								.register("http", PlainConnectionSocketFactory.getSocketFactory())
								.build()))
				.build();
		try {
			HttpResponse response = client.execute(request);
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			if (response.getStatusLine().getStatusCode() >= 400) {
				throw new IOException(response.getStatusLine().toString());
			}
			return body;
		} finally {
			client.close();
		}
	}
}
