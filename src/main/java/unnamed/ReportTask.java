/*
 * Base for JSON tasks that carry a set of unique keys, a JSON payload and a timestamp.
 */
package unnamed;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class ReportTask extends JsonAsyncTask {

    public final HashSet<String> uniqueKeys;
    public final JSONObject json;
    public final double timestamp;


    public ReportTask(JsonProvider source, HashSet<String> uniqueKeys, JSONObject json,
               double timestamp) {
        super(source);

        // The keys are copied, so later changes to the caller's set do not reach the task.
        this.uniqueKeys = new HashSet<>(uniqueKeys);
        this.json = json;
        this.timestamp = timestamp;
    }
}
