/*
 * Type adapter for Class values that accepts only JSON null.
 */
package unnamed;

import java.io.IOException;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * Refuses to serialize or deserialize a {@link Class}; only null values are accepted.
 */
public final class ClassAdapter extends TypeAdapter<Class> {
  @Override public void write(JsonWriter out, Class value) throws IOException {
    if (value == null) {
      out.nullValue();
      return;
    }
    throw new UnsupportedOperationException("Attempted to serialize java.lang.Class: " + value.getName()
        + ". Forgot to register a type adapter?");
  }

  @Override public Class read(JsonReader in) throws IOException {
    // The token is checked before reading, so on failure nothing has been consumed.
    if (in.peek() != JsonToken.NULL) {
      throw new UnsupportedOperationException("Attempted to deserialize a java.lang.Class. Forgot to register a type adapter?");
    }
    // A null token is consumed so the reader moves past it.
    in.nextNull();
    return null;
  }
}
