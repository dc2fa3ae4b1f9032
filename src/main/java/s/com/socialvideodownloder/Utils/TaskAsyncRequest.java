/*
 * Runs one HTTP request off the main thread and delivers the response to a Handler. runAsync()
 * passes url, method and params to the background task in that order, and the finished response
 * string is posted as a message whose what field is the code given at construction.
 */
package s.com.socialvideodownloder.Utils;

import android.os.AsyncTask;
import android.os.Handler;

public class TaskAsyncRequest {

    Handler mHandler;
    int wich;

    public TaskAsyncRequest(Handler mh, int wc) {
        mHandler = mh;
        wich = wc;
    }

    public void runAsync(String url, String method, String params) {
        new async().execute(url, method, params);
    }

    class async extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            // Pass message to main ui thread
            mHandler.obtainMessage(wich, output).sendToTarget();
        }

        @Override
        protected String doInBackground(String... params) {
            return httpurlconnection.httpRequest(params[0], params[1], params[2]);
        }
    }
}
