/*
 * Supplies an enum adapter for any concrete enum type, including the class of a constant that has
 * a body.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Adapts enum types.
 */
public final class EnumTypeAdapterFactory implements TypeAdapterFactory {
  @SuppressWarnings({"rawtypes", "unchecked"})
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    Class<? super T> rawType = type.getRawType();
    // Enum itself and non-enum types get null, so other factories handle them.
    if (!Enum.class.isAssignableFrom(rawType) || rawType == Enum.class) {
      return null;
    }
    // A constant with a body has its own class whose isEnum is false, and its superclass is the
    // declared enum.
    if (!rawType.isEnum()) {
      rawType = rawType.getSuperclass(); // handle anonymous subclasses
    }
    return (TypeAdapter<T>) new TypeAdapters.EnumTypeAdapter(rawType);
  }
}
