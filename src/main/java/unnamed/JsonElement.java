/*
 * The base type of the JSON tree. The is-methods test the runtime subclass, and the getAs-methods
 * cast to it, throwing IllegalStateException on a mismatch. toString serialises the element
 * through JsonElementAdapter into a lenient JsonWriter backed by a string buffer.
 */
package unnamed;

import java.io.IOException;
import java.io.StringWriter;

import com.google.gson.stream.JsonWriter;

/**
 * A class representing an element of Json. It could either be a {@link JsonObject}, a
 * {@link JsonArray}, a {@link JsonPrimitive} or a {@link JsonNull}.
 */
public abstract class JsonElement {
  public JsonArray getAsJsonArray() {
    if (isJsonArray()) {
      return (JsonArray) this;
    }
    throw new IllegalStateException("This is not a JSON Array.");
  }

  public JsonObject getAsJsonObject() {
    if (isJsonObject()) {
      return (JsonObject) this;
    }
    // Unlike the other casts, this message includes the element's JSON text, which comes from
    // toString.
    throw new IllegalStateException("Not a JSON Object: " + this);
  }

  public JsonPrimitive getAsJsonPrimitive() {
    if (isJsonPrimitive()) {
      return (JsonPrimitive) this;
    }
    throw new IllegalStateException("This is not a JSON Primitive.");
  }

  /**
   * returns true if this is a {@link JsonArray}
   */
  public boolean isJsonArray() {
    return this instanceof JsonArray;
  }

  /**
   * returns true if this is a {@link JsonNull}
   */
  public boolean isJsonNull() {
    return this instanceof JsonNull;
  }

  /**
   * returns true if this is a {@link JsonObject}
   */
  public boolean isJsonObject() {
    return this instanceof JsonObject;
  }

  /**
   * returns true if this is a {@link JsonPrimitive}
   */
  public boolean isJsonPrimitive() {
    return this instanceof JsonPrimitive;
  }

  @Override
  public String toString() {
    try {
      StringWriter stringWriter = new StringWriter();
      JsonWriter jsonWriter = new JsonWriter(stringWriter);
      jsonWriter.setLenient(true);
      new JsonElementAdapter().write(jsonWriter, this);
      return stringWriter.toString();
    } catch (IOException e) {
      // Writing into a StringWriter does not throw IOException, so reaching this point is treated
      // as an internal error and reported as an AssertionError.
      throw new AssertionError(e);
    }
  }
}
