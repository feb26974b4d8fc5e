/*
 * The static instance is null until assigned; subclasses consume values from a JsonReader.
 */
package unnamed;

import java.io.IOException;

import com.google.gson.stream.JsonReader;

public abstract class ValueReader {
    public static ValueReader instance;

    public abstract void read(JsonReader jsonReader) throws IOException;
}
