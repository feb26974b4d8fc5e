/*
 * Hands out one shared adapter for a pair of classes. Every other type gets null, which tells Gson
 * this factory does not handle it.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * A type adapter factory that returns the given adapter when either of two classes is requested.
 */
public final class PairedTypeAdapterFactory implements TypeAdapterFactory {

  public final Class primitiveType;
  public final Class boxedType;
  public final TypeAdapter typeAdapter;
  
  public PairedTypeAdapterFactory(Class primitiveType, Class boxedType, TypeAdapter typeAdapter) {
    this.primitiveType = primitiveType;
    this.boxedType = boxedType;
    this.typeAdapter = typeAdapter;
  }

  @SuppressWarnings("unchecked")
@Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    Class<? super T> requestedType = type.getRawType();
    // Matching compares raw types by identity, so a subclass of either class does not match. The
    // one adapter is cast to serve both.
    return (requestedType == primitiveType || requestedType == boxedType)
        ? (TypeAdapter<T>) typeAdapter
        : null;
  }

  /**
   * Names the boxed type before the primitive one.
   */
  @Override public String toString() {
    return "Factory[type=" + boxedType.getName()
        + "+" + primitiveType.getName()
        + ",adapter=" + typeAdapter + "]";
  }
}
