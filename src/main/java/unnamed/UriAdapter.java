/*
 * Converts JSON strings to URI objects and back, mapping JSON null and the literal text "null" to
 * a null URI.
 */
package unnamed;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * Adapt a URI to and from its string representation.
 */
public final class UriAdapter extends TypeAdapter<URI> {
  @Override public URI read(JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }
    try {
      String nextString = in.nextString();
      return ("null".equals(nextString)) ? null : new URI(nextString);
    } catch (URISyntaxException e) {
      // Syntax errors are rethrown as JSON parse errors, so callers see one exception family for
      // bad input.
      throw new JsonSyntaxException(e);
    }
  }

  @Override public void write(JsonWriter out, URI value) throws IOException {
    // The ASCII form percent-escapes non-ASCII characters.
    out.value(value == null ? null : value.toASCIIString());
  }
}
