/*
 * Converts JSON strings to UUID objects and back, mapping JSON null to a null UUID.
 */
package unnamed;

import java.io.IOException;
import java.util.UUID;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * Adapt an UUID to and from Json.
 * Java representation is an UUID object.
 * Json representation is a string "de305d54-75b4-431b-adb2-eb6b9e546013"
 */
public final class UuidAdapter extends TypeAdapter<UUID> {
  @Override public UUID read(JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }
    String uuid = in.nextString();
    // Malformed text makes UUID.fromString throw IllegalArgumentException, which is not wrapped.
    return UUID.fromString(uuid);
  }

  @Override public void write(JsonWriter out, UUID value) throws IOException {
    out.value(value == null ? null : value.toString());
  }
}
