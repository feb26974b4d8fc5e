/*
 * Converts between a JSON token stream and a tree of JsonElement values. Reading peeks at the next
 * token and builds the matching node, calling read again for every array item and object member.
 * Writing walks a tree the same way, calling write again for nested arrays and objects. Both
 * directions handle any nesting depth through the call stack.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class JsonElementAdapter extends TypeAdapter<JsonElement>
{
    public JsonElementAdapter()
    {
    }

    @Override
    public JsonElement read(JsonReader reader) throws IOException
    {
        switch( reader.peek() )
        {
        case NUMBER:
            // A number keeps its original text inside a LazilyParsedNumber, so reading does not
            // choose between int, long or double here.
            return new JsonPrimitive(new LazilyParsedNumber(reader.nextString()));

        case BOOLEAN:
            return new JsonPrimitive(( reader.nextBoolean() ));

        case STRING:
            return new JsonPrimitive( reader.nextString());

        case NULL:
            reader.nextNull();
            return JsonNull.INSTANCE;

        case BEGIN_ARRAY:
            JsonArray jsonarray = new JsonArray();
            reader.beginArray();
            // Each item is read by a recursive call before the next hasNext check. The loop stops
            // at the closing bracket, which endArray then consumes.
            for( ; reader.hasNext(); jsonarray.add( read( reader ) ) ) { }
            reader.endArray();
            return jsonarray;

        case BEGIN_OBJECT:
            JsonObject jsonobject = new JsonObject();
            reader.beginObject();
            // Java evaluates arguments left to right, so nextName consumes the member name before
            // the recursive read takes its value.
            for( ; reader.hasNext(); jsonobject.add( reader.nextName(), read( reader ) ) ) { }
            reader.endObject();
            return jsonobject;

        default:
            // This is reached for tokens that cannot start a value, such as END_ARRAY, NAME or
            // END_DOCUMENT.
            throw new IllegalArgumentException();
        }
    }

    @Override
    public void write(JsonWriter writer, JsonElement value) throws IOException
    {
        // A Java null and JsonNull both become a JSON null.
        if (value == null || value.isJsonNull())
        {
            writer.nullValue();
        } else
        if (value.isJsonPrimitive())
        {
            JsonPrimitive jsonprimitive = value.getAsJsonPrimitive();
            // Numbers are checked before booleans, and any other primitive is written in its
            // string form.
            if (jsonprimitive.isNumber())
            {
                writer.value(jsonprimitive.getAsNumber());
            } else
            if (jsonprimitive.isBoolean())
            {
                writer.value(jsonprimitive.getAsBoolean());
            } else
            {
                writer.value(jsonprimitive.getAsString());
            }
        } else
        if (value.isJsonArray())
        {
            writer.beginArray();
            for (JsonElement jsonElement : value.getAsJsonArray())
            {
                write(writer, jsonElement);
            }

            writer.endArray();
        } else
        if (value.isJsonObject())
        {
            writer.beginObject();
            // Members are written in the order of the object's entry set.
            for (Map.Entry<String, JsonElement> stringJsonElementEntry : value.getAsJsonObject().entrySet())
            {
                writer.name(stringJsonElementEntry.getKey());
                write(writer, stringJsonElementEntry.getValue());
            }
            writer.endObject();
        } else
        {
            // Only a JsonElement that is none of the four known kinds gets here.
            throw new IllegalArgumentException((new StringBuilder()).append("Couldn't write ").append(value.getClass()).toString());
        }
    }
}
