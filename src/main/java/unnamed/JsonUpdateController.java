/*
 * Holds the JSON object that update and reset tasks read and replace through the JsonProvider
 * getter and setter. Each post method builds a task around this controller and hands it to the
 * dispatcher, so the task changes json rather than the caller.
 */
package unnamed;

import android.support.annotation.VisibleForTesting;

import java.util.HashSet;

import org.json.JSONObject;

public class JsonUpdateController implements JsonAsyncTask.JsonProvider {

  public final SerialExecutor dispatcher;
  /**
   * This is null until a task or caller sets it.
   */
  public JSONObject json;

  public JsonUpdateController(SerialExecutor dispatcher) {
    this.dispatcher = dispatcher;
  }

  @Override
  @VisibleForTesting
  public JSONObject getJson() {
    return this.json;
  }

  @Override
  @VisibleForTesting
  public void setJson(JSONObject json) {
    this.json = json;
  }

  public void postPrimaryUpdate(JSONObject jsonObject, HashSet<String> valueSet, double timestamp) {
    dispatcher.execute(new PrimaryUpdateTask(this, valueSet, jsonObject, timestamp));
  }

  public void postReset() {
    dispatcher.execute(new ResetTask(this));
  }

  public void postSecondaryUpdate(JSONObject jsonObject, HashSet<String> valueSet, double timestamp) {
    dispatcher.execute(new SecondaryUpdateTask(this, valueSet, jsonObject, timestamp));
  }
}
