/*
 * Resolves JSON strings to InetAddress objects and writes them back as numeric address text.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * Adapt an InetAddress to and from Json.
 * Java representation is InetAddress object.
 * Json representation is a string "xx.xx.xx.xx" or a hostname
 */
public final class InetAddressAdapter extends TypeAdapter<InetAddress> {
  @Override public InetAddress read(JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }
    String host = in.nextString();
    // getByName may do a name lookup for a hostname, which can block or throw.
    return InetAddress.getByName(host);
  }

  @Override public void write(JsonWriter out, InetAddress value) throws IOException {
    // A hostname read earlier is written out as its numeric address, not as the name.
    out.value(value == null ? null : value.getHostAddress());
  }
}
