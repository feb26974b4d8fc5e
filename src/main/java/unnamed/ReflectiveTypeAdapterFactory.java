/*
 * Builds JSON adapters for ordinary classes by reflection. create obtains an object constructor
 * for the type and collects a BoundField for every field the excluder allows, walking from the
 * class up through its superclasses. ReflectiveAdapter writes those fields as a JSON object in
 * collection order, and reads by constructing an instance and filling the fields it knows while
 * skipping unknown names. Names come from a SerializedName annotation when present, otherwise from
 * the naming strategy.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/** This type adapter factory creates type adapters for fields of objects. */
public final class ReflectiveTypeAdapterFactory implements TypeAdapterFactory {
	public final ConstructorConstructor constructorConstructor;
	public final FieldNamingStrategy fieldNamingPolicy;
	public final Excluder excluder;

	public ReflectiveTypeAdapterFactory(ConstructorConstructor constructorConstructor,
			FieldNamingStrategy fieldNamingPolicy, Excluder excluder) {
		this.constructorConstructor = constructorConstructor;
		this.fieldNamingPolicy = fieldNamingPolicy;
		this.excluder = excluder;
	}

	/**
	 * Returns true when neither the field's type nor the field itself is excluded in the given
	 * direction, so true means the field takes part.
	 */
	public boolean includeField(Field f, boolean serialize) {
		return !excluder.excludeClass(f.getType(), serialize) && !excluder.excludeField(f, serialize);
	}

	public final String getFieldName(Field f) {
		SerializedName serializedName = f.getAnnotation(SerializedName.class);
		// An explicit annotation value always wins over the naming strategy.
		return serializedName == null ? fieldNamingPolicy.translateName(f) : serializedName.value();
	}

	public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {
		Class<? super T> raw = type.getRawType();

		// Primitive classes such as int.class are not assignable to Object, so this factory
		// declines them.
		if (!Object.class.isAssignableFrom(raw)) {
			return null; // it's a primitive!
		}

		ObjectConstructor<T> constructor = constructorConstructor.get(type);
		return new ReflectiveAdapter<T>(constructor, getBoundFields(gson, type, raw));
	}

	public final BoundField createBoundField(
			final Gson context, final Field field, final String name,
			TypeToken<?> fieldType, boolean serialize, boolean deserialize) {
		// This flag later stops readValue from storing a JSON null into the field.
		final boolean primitive = Primitives.isPrimitive(fieldType.getRawType());


		return new ReflectiveBoundField(this,name,serialize,deserialize,context,fieldType,field,primitive);
	}

	public final Map<String, BoundField> getBoundFields(Gson context, TypeToken<?> type, Class<?> raw) {
		Map<String, BoundField> result = new LinkedHashMap<String, BoundField>();
		// An interface yields an empty field map, so its adapter reads and writes {}.
		if (raw.isInterface()) {
			return result;
		}

		Type declaredType = type.getType();
		// Each step resolves the generic superclass against the current type, so inherited fields
		// see the concrete type arguments before moving up.
		while (raw != Object.class) {
			Field[] fields = raw.getDeclaredFields();
			for (Field field : fields) {
				boolean serialize = includeField(field, true);
				boolean deserialize = includeField(field, false);
				if (!serialize && !deserialize) {
					continue;
				}
				// Needed so private fields can be read and written.
				field.setAccessible(true);
				Type fieldType = $Gson$Types.resolve(type.getType(), raw, field.getGenericType());
				BoundField boundField = createBoundField(context, field, getFieldName(field),
						TypeToken.get(fieldType), serialize, deserialize);
				// Two fields mapping to the same JSON name are rejected, including a subclass
				// field that shadows a superclass field of the same name.
				BoundField previous = result.put(boundField.name, boundField);
				if (previous != null) {
					throw new IllegalArgumentException(declaredType
							+ " declares multiple JSON fields named " + previous.name);
				}
			}
			type = TypeToken.get($Gson$Types.resolve(type.getType(), raw, raw.getGenericSuperclass()));
			raw = type.getRawType();
		}
		return result;
	}

	public static final class ReflectiveAdapter<T> extends TypeAdapter<T> {
		public final ObjectConstructor<T> constructor;
		public final Map<String, BoundField> boundFields;

		public ReflectiveAdapter(ObjectConstructor<T> constructor, Map<String, BoundField> boundFields) {
			this.constructor = constructor;
			this.boundFields = boundFields;
		}

		@Override
		public T read(JsonReader in) throws IOException {
			// A JSON null yields null without calling the constructor.
			if (in.peek() == JsonToken.NULL) {
				in.nextNull();
				return null;
			}

			T instance = constructor.construct();

			try {
				in.beginObject();
				while (in.hasNext()) {
					String name = in.nextName();
					BoundField field = boundFields.get(name);
					// Unknown names and fields excluded from deserialization are skipped, so extra
					// JSON properties are tolerated.
					if (field == null || !field.deserialized) {
						in.skipValue();
					} else {
						field.readValue(in, instance);
					}
				}
			} catch (IllegalStateException e) {
				throw new JsonParseException(e);
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
			in.endObject();
			return instance;
		}

		@Override
		public void write(JsonWriter out, T value) throws IOException {
			if (value == null) {
				out.nullValue();
				return;
			}

			out.beginObject();
			try {
				// Insertion order of the LinkedHashMap puts the subclass's own fields before
				// inherited ones in the output.
				for (BoundField boundField : boundFields.values()) {
					if (boundField.serialized) {
						out.name(boundField.name);
						boundField.writeValue(out, value);
					}
				}
			} catch (IllegalAccessException e) {
				throw new AssertionError();
			}
			out.endObject();
		}
	}

	/**
	 * name is the JSON property name; serialized and deserialized say whether the field is written
	 * and read.
	 */
	abstract static class BoundField {
		public final String name;
		public final boolean serialized;
		public final boolean deserialized;

		public BoundField(String name, boolean serialized, boolean deserialized) {
			this.name = name;
			this.serialized = serialized;
			this.deserialized = deserialized;
		}
		public abstract void writeValue(JsonWriter writer, Object value) throws IOException, IllegalAccessException;
		public abstract void readValue(JsonReader reader, Object value) throws IOException, IllegalAccessException;
	}
}
