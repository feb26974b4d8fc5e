/*
 * Holds EnumTypeAdapter, which writes an enum constant as its name and reads it back by name.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class TypeAdapters {

    public static final class EnumTypeAdapter<T extends Enum<T>> extends TypeAdapter<T> {
        public final Class<T> classOfT;

        public EnumTypeAdapter(Class<T> classOfT) {
            this.classOfT = classOfT;
        }

        @Override
        public T read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            // An unknown name throws IllegalArgumentException from valueOf.
            return Enum.valueOf(classOfT, in.nextString());
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            out.value(value == null ? null : value.name());
        }
    }
}
