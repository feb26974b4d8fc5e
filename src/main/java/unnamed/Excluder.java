/*
 * Decides which classes and fields are left out of serialization, separately for each direction. A
 * field is rejected by modifier mask, version annotations, synthetic status, a missing Expose, an
 * inner or anonymous/local type, and finally by the direction's strategies. A class uses the
 * version, inner-class, anonymous/local and strategy checks. As a factory, it returns an adapter
 * only for classes excluded in at least one direction. clone makes a shallow copy, so the copy
 * shares the strategy lists.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;
import com.google.gson.annotations.Until;
import com.google.gson.reflect.TypeToken;

public final class Excluder
    implements TypeAdapterFactory, Cloneable
{
  public static final Excluder DEFAULT = new Excluder();
  public boolean serializeInnerClasses;
  public List<ExclusionStrategy> deserializationStrategies;
  public List<ExclusionStrategy> serializationStrategies;
  /**
   * A value of -1.0 means no version is set, which turns off the Since and Until checks.
   */
  public double version;
  public boolean requireExpose;
  /**
   * This is a bit mask of java.lang.reflect.Modifier flags, and a field that has any of these
   * flags is excluded.
   */
  public int modifiers;

  public Excluder()
  {
    super();
    version = -1.0;
    modifiers = Modifier.TRANSIENT | Modifier.STATIC;
    serializeInnerClasses = true;
    serializationStrategies = Collections.emptyList();
    deserializationStrategies = Collections.emptyList();
  }

  @Override
  public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
    final Class<? super T> rawType = type.getRawType();
    final boolean skipSerialize = excludeClass(rawType, true);
    final boolean skipDeserialize = excludeClass(rawType, false);
    if (!skipSerialize && !skipDeserialize) {
      // Returning null lets the next factory handle a type that is excluded in neither direction.
      return null;
    }
    return new LazyTypeAdapter(this, skipDeserialize, skipSerialize, gson, type);
  }

  public final boolean isInnerClass(Class<?> clazz)
  {
    return clazz.isMemberClass() && !isStatic(clazz);
  }

  public final boolean isStatic(Class<?> clazz)
  {
    return (clazz.getModifiers() & Modifier.STATIC) != 0;
  }

  @Override
  public Excluder clone()
  {
    try
    {
      return (Excluder)super.clone();
    }
    catch( CloneNotSupportedException e )
    {
      // This cannot happen, because the class implements Cloneable.
      throw new AssertionError();
    }
  }

  public boolean excludeField( Field f, boolean serialize )
  {
    // With the default mask, any static or transient field is excluded before the other checks
    // run.
    if( (modifiers & f.getModifiers()) != 0 )
    {
      return true;
    }
    if( version != -1D && !isValidVersion( f.getAnnotation( Since.class ), f.getAnnotation( Until.class ) ) )
    {
      return true;
    }
    if( f.isSynthetic() )
    {
      return true;
    }
    if( requireExpose )
    {
      Expose annotation = f.getAnnotation( Expose.class );
      // When requireExpose is set, a field needs an Expose whose flag for this direction is true.
      // For example, @Expose(serialize = false) keeps the field only for deserialization.
      if( annotation == null || ( serialize ? ! annotation.serialize() : ! annotation.deserialize() ) )
      {
        return true;
      }
    }
    if( !serializeInnerClasses && isInnerClass( f.getType() ) )
    {
      return true;
    }
    if( isAnonymousOrLocal( f.getType() ) )
    {
      return true;
    }
    List<ExclusionStrategy> list = serialize ? serializationStrategies : deserializationStrategies;
    if( !list.isEmpty() )
    {
      FieldAttributes fieldattributes = new FieldAttributes( f );
      Iterator<ExclusionStrategy> iterator = list.iterator();
      // The first strategy that asks to skip the field excludes it, and the remaining strategies
      // are not asked.
      do
      {
        if( !iterator.hasNext() )
        {
          break;
        }
        ExclusionStrategy exclusionstrategy = iterator.next();
        if( exclusionstrategy.shouldSkipField( fieldattributes ) )
        {
          return true;
        }
      } while( true );
    }
    return false;
  }

  public boolean excludeClass( Class<?> clazz, boolean serialize )
  {
    if( version != -1D && !isValidVersion( clazz.getAnnotation( Since.class ), clazz.getAnnotation( Until.class ) ) )
    {
      return true;
    }
    if( !serializeInnerClasses && isInnerClass( clazz ) )
    {
      return true;
    }
    if( isAnonymousOrLocal( clazz ) )
    {
      return true;
    }
    List<ExclusionStrategy> list = serialize ? serializationStrategies : deserializationStrategies;
    for( ExclusionStrategy exclusionstrategy : list )
    {
      if( exclusionstrategy.shouldSkipClass( clazz ) )
      {
        return true;
      }
    }

    return false;
  }

  public final boolean isAnonymousOrLocal( Class<?> clazz )
  {
    // Enum constants that have a body are anonymous classes, so enums are exempt from this check.
    return !Enum.class.isAssignableFrom( clazz ) && ( clazz.isAnonymousClass() || clazz.isLocalClass() );
  }

  public final boolean isValidVersion( Since since, Until until )
  {
    return isValidSince( since ) && isValidUntil( until );
  }

  public final boolean isValidSince( Since annotation )
  {
    if( annotation != null )
    {
      double annotationVersion = annotation.value();
      // With version 1.0, @Since(1.1) fails and @Since(1.0) passes.
      if( annotationVersion > version )
      {
        return false;
      }
    }
    return true;
  }

  public final boolean isValidUntil( Until annotation )
  {
    if( annotation != null )
    {
      double annotationVersion = annotation.value();
      // Until is exclusive: with version 1.0, @Until(1.0) fails and @Until(1.1) passes.
      if( annotationVersion <= version )
      {
        return false;
      }
    }
    return true;
  }
}
