/*
 * Sends one request to the backend on a background thread and hands the reply body to a listener
 * on the main thread. Callers build it with the JSON body and method name, set a listener, then
 * call execute(). onPostExecute reads the listener on the main thread, so a listener set on that
 * thread just after execute() is still used.
 */
package com.obnetra.utilities;

import android.os.AsyncTask;

import com.obnetra.webservice;

/** Calls a backend method off the main thread and hands the reply ("" on failure) to the listener. */
public class AsyncCommonClass extends AsyncTask<Void, Void, String> {

    public interface AsyncCommonClassListener {
        void onAsyncCommonClassDone(String result);
    }

    private final String json;
    private final String method;
    private AsyncCommonClassListener listener;

    public AsyncCommonClass(String json, String method) {
        this.json = json;
        this.method = method;
    }

    public void setListener(AsyncCommonClassListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            String reply = webservice.invokeHelloWorldWS(json, method, "json");
            // A null reply or the webservice.ERROR string becomes "", so listeners get a single
            // failure value; callers that parse it as JSON must catch the resulting exception.
            return reply == null || reply.equals(webservice.ERROR) ? "" : reply;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null) {
            listener.onAsyncCommonClassDone(result);
        }
    }
}
