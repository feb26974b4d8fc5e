/*
 * Binds one Java field to its JSON property for reflective conversion. The field's adapter is
 * looked up from gson once, at construction. Writing reads the field by reflection and passes the
 * value through a TypeAdapterRuntimeTypeWrapper built with the declared field type; reading stores
 * the adapter's result back into the field.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Field;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public class ReflectiveBoundField extends ReflectiveTypeAdapterFactory.BoundField {
    public final Field field;
    public final boolean primitive;
    public final TypeAdapter<?> typeAdapter;
    public final TypeToken typeToken;
    public final ReflectiveTypeAdapterFactory factory;
    public final Gson gson;

    public ReflectiveBoundField(ReflectiveTypeAdapterFactory factory, String name, boolean serialized, boolean deserialized, Gson gson, TypeToken fieldType, Field field, boolean primitive) {
        super(name, serialized, deserialized);
        this.factory = factory;
        this.gson = gson;
        this.typeToken = fieldType;
        this.field = field;
        this.typeAdapter = this.gson.getAdapter(this.typeToken);
        this.primitive = primitive;

    }

    @Override
    public void writeValue(JsonWriter writer, Object value) throws IOException, IllegalAccessException {
        final Object fieldValue = field.get(value);
        new TypeAdapterRuntimeTypeWrapper(this.gson, this.typeAdapter, this.typeToken.getType())
                .write(writer, fieldValue);
    }

    @Override
    public void readValue(JsonReader in, Object value) throws IOException, IllegalAccessException {
        Object fieldValue = this.typeAdapter.read(in);
        // A JSON null is never stored into a primitive field, where Field.set would throw, so the
        // field keeps its constructed value; an int stays 0.
        if (fieldValue != null || !primitive) {
            field.set(value, fieldValue);
        }
    }
}
