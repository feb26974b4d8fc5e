/*
 * Forgets the controller's stored JSON, so the next primary update is published even if it equals
 * the tree stored before.
 */
package unnamed;

public class ResetTask extends JsonAsyncTask {

    public ResetTask(JsonProvider source) {
        super(source);
    }

    @Override
    protected Object doInBackground(Object... params) {
        source.setJson(null);
        return null;
    }
}
