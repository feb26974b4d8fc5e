/*
 * Converts a BitSet to and from a JSON array in which element i says whether bit i is set. Null
 * maps to JSON null in both directions.
 */
package unnamed;

import java.io.IOException;
import java.util.BitSet;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * Adapt a BitSet to an array of 0s and 1s.
 */
public final class BitSetAdapter extends TypeAdapter<BitSet> {
  @Override
  public BitSet read(JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }
    BitSet bitset = new BitSet();
    in.beginArray();
    JsonToken tokenType = in.peek();
    int i = 0;
    // i counts every element, so a 0 or false still moves the position: [1,0,1] sets bits 0 and 2.
    while (tokenType != JsonToken.END_ARRAY) {
      boolean set;
      switch (tokenType) {
        case NUMBER:
          int intValue = in.nextInt();
          // Any nonzero number sets the bit, so 2 or -1 act like 1.
          if(intValue == 0) {
            set = false;
          } else {
            set = true;
          }
          break;
        case BOOLEAN:
          set = in.nextBoolean();
          break;
        // A string must parse as an integer: "1" sets the bit, "0" leaves it clear, and "true" is
        // rejected.
        case STRING:
          String stringValue = in.nextString();
          try {
            intValue = Integer.parseInt(stringValue);
            if (intValue == 0){
              set = false;
            } else {
              set = true;
            }
          } catch (NumberFormatException e) {
            throw new JsonSyntaxException("Error: Expecting: bitset number value (1, 0), Found: " + stringValue);
          }
          break;
        // Null elements, nested arrays and objects are rejected.
        default:
          throw new JsonSyntaxException("Invalid bitset value type: " + tokenType);
      }
      if (set) {
        bitset.set(i);
      }
      ++i;
      tokenType = in.peek();
    }
    in.endArray();
    return bitset;
  }

  @Override
  public void write(JsonWriter out, BitSet src) throws IOException {
    if (src == null) {
      out.nullValue();
      return;
    }

    out.beginArray();
    // length() is one past the highest set bit, so trailing clear bits are dropped: reading
    // [1,0,0] and writing it back gives [1].
    for (int i = 0; i < src.length(); i++) {
      int value = src.get(i) ? 1 : 0;
      out.value((long) value);
    }
    out.endArray();
  }
}
