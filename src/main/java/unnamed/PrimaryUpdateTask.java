/*
 * Publishes the view tree of the shown tracked views: it replaces the controller's JSON when the
 * tree differs from the stored one and returns the tree's text, or null when nothing changed.
 */
package unnamed;

import java.util.HashSet;

import org.json.JSONObject;

public class PrimaryUpdateTask extends ReportTask {

    public PrimaryUpdateTask(JsonProvider source, HashSet<String> uniqueKeys, JSONObject json, double timestamp) {
        super(source, uniqueKeys, json, timestamp);
    }

    @Override
    protected Object doInBackground(Object... params) {
        String text = json.toString();
        JSONObject previous = source.getJson();
        if (previous != null && previous.toString().equals(text)) {
            return null;
        }
        source.setJson(json);
        return text;
    }
}
