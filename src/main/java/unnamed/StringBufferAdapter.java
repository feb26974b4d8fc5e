/*
 * Reads a JSON string into a new StringBuffer and writes the buffer's text back, mapping JSON null
 * to a Java null in both directions.
 */
package unnamed;

import java.io.IOException;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * Adapt a StringBuffer to and from Json.
 */
public final class StringBufferAdapter extends TypeAdapter<StringBuffer> {
  @Override public StringBuffer read(JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      // The null token must be consumed so the reader moves past it.
      in.nextNull();
      return null;
    }
    return new StringBuffer(in.nextString());
  }

  @Override public void write(JsonWriter out, StringBuffer value) throws IOException {
    out.value(value == null ? null : value.toString());
  }
}
