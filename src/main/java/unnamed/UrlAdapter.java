/*
 * Converts JSON strings to URL objects and back, treating both a JSON null and the literal text
 * "null" as a missing URL.
 */
package unnamed;

import java.io.IOException;
import java.net.URL;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * Adapt a URL to and from its string representation.
 */
public final class UrlAdapter extends TypeAdapter<URL> {
  @Override public URL read(JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }

    String nextString = in.nextString();
    // A malformed string makes the URL constructor throw, and that exception passes to the caller.
    return ("null".equals(nextString)) ? null : new URL(nextString);
  }

  @Override public void write(JsonWriter out, URL value) throws IOException {
    out.value(value == null ? null : value.toExternalForm());
  }
}
