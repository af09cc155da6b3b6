/*
 * Runs as an AsyncTask: doInBackground passes the execute arguments to fetchText, which reads the
 * text at the first URL on a background thread. It keeps everything before the first '#' and
 * stores that in Globals.promoPackage, which MenuController's promo buttons compare with the app's
 * package. fetchText returns null, so onTextLoaded receives null.
 */
package com.meltetra.stuntcrazycar3d;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UrlTextFetcher extends AsyncTask {
    protected String fetchText(String... uri) {
        // Each byte read becomes one char. If any exception occurs before the assignment, the
        // error is logged and promoPackage keeps its previous value.
        String str = "";
        InputStream input = null;
        try {
            URL url = new URL(uri[0]);
            System.out.println(uri[0]);
            URLConnection connection = url.openConnection();
            connection.connect();

            input = new BufferedInputStream(url.openStream(), 8192);

            byte[] data = new byte[1024];
            int count;
            while ((count = input.read(data)) != -1) {
                for (int i = 0; i < count; i++)
                    str += (char) data[i];
            }
            // For "com.a.b#x" this keeps "com.a.b"; text that contains no '#' is kept whole.
            str = str.split("#")[0];
            Globals.promoPackage = str;
            System.out.println(str);
        } catch (Exception e) {
            Log.e("Error: ", String.valueOf(e.getMessage()));
        } finally {
            try {
                if (input != null)
                    input.close();
            } catch (Exception e) {
            }
        }
        return null;
    }

    protected void onTextLoaded(String text) {
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected void onFetchProgress(String... values) {
    }

    protected Object doInBackground(Object[] arg0) {
        return fetchText((String[]) arg0);
    }

    protected void onPostExecute(Object result) {
        onTextLoaded((String) result);
    }

    protected void onProgressUpdate(Object[] values) {
        onFetchProgress((String[]) values);
    }
}
