/*
 * Fetches, on a background thread, the text at a base address with the first execute argument
 * appended; the base comes from a string resource or from the caller, which lets New_BusRealTime
 * reuse it for bus positions.
 */
package com.lannevel.martaapp;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the streetcar predictions XML for the stop id given to execute. The result is the
 * answer's text, or "" when the download fails.
 */
public class Class_GetStreetCarRealTimeInfo extends AsyncTask<String, Void, String> {

    private final String address;

    public Class_GetStreetCarRealTimeInfo(Context context) {
        this(context.getString(R.string.StreetcarPredictionsURL));
    }

    Class_GetStreetCarRealTimeInfo(String address) {
        this.address = address;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address + params[0]).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies 4096-byte chunks until read returns -1, then decodes the whole body as
                // UTF-8.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any exception gives "": a missing argument, a 10 s connect or read timeout, or an
            // error status that makes getInputStream throw.
            return "";
        }
    }
}
