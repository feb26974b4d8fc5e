/*
 * Writes a field value with the adapter of its declared type, unless the declared type is Object,
 * a type variable or a class and the value's own class is a different one: then the adapter of the
 * value's class writes it, so a subclass keeps its own fields.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public final class TypeAdapterRuntimeTypeWrapper {
    public final Gson gson;
    public final TypeAdapter delegate;
    public final Type type;

    public TypeAdapterRuntimeTypeWrapper(Gson gson, TypeAdapter delegate, Type type) {
        this.gson = gson;
        this.delegate = delegate;
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    public void write(JsonWriter out, Object value) throws IOException {
        TypeAdapter chosen = delegate;
        if (value != null && value.getClass() != type
                && (type instanceof Class || type instanceof TypeVariable)) {
            chosen = gson.getAdapter(value.getClass());
        }
        chosen.write(out, value);
    }
}
