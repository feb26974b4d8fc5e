/*
 * Reports the tracked views that are not shown: it returns the text of their bare root JSON and
 * leaves the controller's stored tree, which describes the shown views, alone.
 */
package unnamed;

import java.util.HashSet;

import org.json.JSONObject;

public class SecondaryUpdateTask extends ReportTask {

    public SecondaryUpdateTask(JsonProvider source, HashSet<String> uniqueKeys, JSONObject json, double timestamp) {
        super(source, uniqueKeys, json, timestamp);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return json.toString();
    }
}
