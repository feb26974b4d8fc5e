/*
 * Adapts Timestamp values through a Date adapter.
 */
package unnamed;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public class TimestampAdapter extends TypeAdapter<Timestamp> {

    public final TimestampAdapterFactory factory;
    public final TypeAdapter delegate;

    public TimestampAdapter(TimestampAdapterFactory factory, TypeAdapter delegate) {
        this.factory = factory;
        this.delegate = delegate;
    }

    @Override
    public Timestamp read(JsonReader jsonReader) throws IOException {
        Date date = (Date) delegate.read(jsonReader);
        // Only milliseconds survive; a null date from the delegate gives null.
        return date != null ? new Timestamp(date.getTime()) : null;
    }

    @Override
    public void write(JsonWriter jsonWriter, Timestamp t) throws IOException {
        // A Timestamp is a Date, so the delegate writes it in its Date format.
        this.delegate.write(jsonWriter, t);

    }
}
