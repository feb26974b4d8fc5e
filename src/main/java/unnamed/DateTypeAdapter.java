/*
 * Converts Date values to and from JSON strings. Reading tries three formats in a fixed order and
 * returns the first one that parses, throwing JsonParseException only when all three fail. Writing
 * always uses the US format. Parsing and formatting share DateFormat instances, so both methods
 * are synchronized.
 */
package unnamed;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * Type adapter for {@link Date} values. Reads the local, US and ISO 8601
 * formats; writes the US format.
 */
public final class DateTypeAdapter extends TypeAdapter<Date> {
    /**
     * The factory that hands out this adapter for exactly the Date type.
     */
    public static final TypeAdapterFactory FACTORY = new DateTypeAdapterFactory();

    public final DateFormat usDateTimeFormat = DateFormat.getDateTimeInstance(
            DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US);

    public final DateFormat localDateTimeFormat = DateFormat.getDateTimeInstance(
            DateFormat.DEFAULT, DateFormat.DEFAULT);

    public final DateFormat isoFormat = createIsoFormat();

    public static DateFormat createIsoFormat() {
        // The trailing Z is a quoted literal, not a zone pattern, so the UTC zone set below
        // decides how the time is read.
        DateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return isoFormat;
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        // A JSON null is consumed and yields a null Date.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return parseDate(in.nextString());
    }

    public final synchronized Date parseDate(String json) {
        // The local format is tried first, so text that matches the device locale wins even if
        // another format could also parse it.
        try {
            return localDateTimeFormat.parse(json);
        } catch (ParseException ignored) {
        }

        try {
            return usDateTimeFormat.parse(json);
        } catch (ParseException ignored) {
        }

        try {
            return isoFormat.parse(json);
        } catch (ParseException e) {
            // Only the ISO failure is kept as the cause.
            throw new JsonParseException(json, e);
        }
    }

    @Override
    public synchronized void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(usDateTimeFormat.format(value));
        }
    }
}
