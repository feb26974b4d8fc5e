/*
 * Returns its one fixed adapter only when the requested raw type is exactly the stored class,
 * compared with ==. Subclasses, superclasses and other types get null, so other factories are
 * asked.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public final class SingleTypeFactory implements TypeAdapterFactory {
  public final Class type;
  public final TypeAdapter adapter;

  public SingleTypeFactory(Class type, TypeAdapter adapter) {
    this.type = type;
    this.adapter = adapter;
  }

  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
    return typeToken.getRawType() == type ? adapter : null;
  }

  @Override
  public String toString() {
    return (new StringBuilder()).append("Factory[type=").append(type.getName()).append(",adapter=").append(adapter).append("]").toString();
  }
}
