/*
 * IntentService runs one request at a time on its worker thread. It opens getApiUrl() plus the
 * path, writes the JSON body as UTF-8 and reads the whole reply as text. A result broadcast is
 * always sent within the app package afterwards.
 */
package com.ixralio.ko.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.ixralio.ko.Constants;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * POSTs EXTRA_JSON to the API path EXTRA_PATH and broadcasts the reply (null on failure) with the
 * request code, for BaseActivity.onReceivedDataForHttpExecute.
 */
public class HttpExecuteService extends IntentService {

	public static final String ACTION_HTTP_EXECUTE_RESULT = "com.ixralio.ko.ACTION_HTTP_EXECUTE_RESULT";
	public static final String EXTRA_PATH = "EXTRA_PATH";
	public static final String EXTRA_JSON = "EXTRA_JSON";
	public static final String EXTRA_REQUEST_CODE = "EXTRA_REQUEST_CODE";
	public static final String EXTRA_DATA = "EXTRA_DATA";

	public HttpExecuteService() {
		super(HttpExecuteService.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String data = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(Constants.getApiUrl()
					+ intent.getStringExtra(EXTRA_PATH)).openConnection();
			// setDoOutput makes HttpURLConnection send the body as a POST.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(intent.getStringExtra(EXTRA_JSON).getBytes("UTF-8"));
			out.close();
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// stream as one token. An empty body has no token, which is why the empty string is
			// used.
			Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
			data = scanner.hasNext() ? scanner.next() : "";
			scanner.close();
		} catch (IOException e) {
			// Any IOException leaves data null while the broadcast still goes out. This includes
			// an error HTTP status, which getInputStream raises as an IOException.
			Log.e("HttpExecuteService", String.valueOf(e));
		}
		Intent result = new Intent(ACTION_HTTP_EXECUTE_RESULT);
		result.putExtra(EXTRA_DATA, data);
		result.putExtra(EXTRA_REQUEST_CODE, intent.getIntExtra(EXTRA_REQUEST_CODE, 0));
		// setPackage limits delivery to this app's own receivers.
		result.setPackage(getPackageName());
		sendBroadcast(result);
	}
}
