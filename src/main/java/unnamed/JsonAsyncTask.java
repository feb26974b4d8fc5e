/*
 * AsyncTask base that works on a JSON provider and reports its completion to one listener.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class JsonAsyncTask extends AsyncTask {

    public final JsonProvider source;
    public ResultListener listener;

    /**
     * Source and sink for the task's JSON payload.
     */
    public interface JsonProvider {
        JSONObject getJson();

        void setJson(JSONObject json);
    }

    public interface ResultListener {
        void onResult(JsonAsyncTask task);
    }

    public JsonAsyncTask(JsonProvider source) {
        this.source = source;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * The listener receives the task itself; the result string is not forwarded to it.
     */
    public void deliverResult(String result) {
        if (listener != null) {
            listener.onResult(this);
        }
    }

    public void executeOn(ThreadPoolExecutor threadPoolExecutor) {
        // Runs on the given executor rather than the default AsyncTask one.
        executeOnExecutor(threadPoolExecutor);
    }

    @Override
    public void onPostExecute(Object result) {
        // Runs on the main thread after doInBackground; the result must be a String or the cast
        // fails.
        deliverResult((String) result);
    }
}
