/*
 * Serves one shared adapter when the requested raw type is either of the two given classes,
 * compared by identity. Every other type, including subclasses, gets null so that other factories
 * are tried.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * A type adapter factory that returns the given adapter when either of two classes is requested.
 * This one differs from {@link PairedTypeAdapterFactory} in the order its description lists the types.
 */
public final class ReversedPairedTypeAdapterFactory implements TypeAdapterFactory {

  public final Class primitiveType;
  public final Class boxedType;
  public final TypeAdapter typeAdapter;
  
  public ReversedPairedTypeAdapterFactory(Class primitiveType, Class boxedType, TypeAdapter typeAdapter) {
    this.primitiveType = primitiveType;
    this.boxedType = boxedType;
    this.typeAdapter = typeAdapter;
  }

  @SuppressWarnings("unchecked")
  @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    Class<? super T> requestedType = type.getRawType();
    // The unchecked cast hands the same adapter instance out for both classes.
    return (requestedType == primitiveType || requestedType == boxedType)
        ? (TypeAdapter<T>) typeAdapter
        : null;
  }

  /**
   * Names the primitive type first: given int and Integer, this reads
   * Factory[type=int+java.lang.Integer,adapter=...], the reverse of PairedTypeAdapterFactory.
   */
  @Override public String toString() {
    return "Factory[type=" + primitiveType.getName()
        + "+" + boxedType.getName()
        + ",adapter=" + typeAdapter + "]";
  }
}
