/*
 * Wraps a type that the Excluder rules out in at least one direction. In an excluded direction the
 * data is dropped: reads skip the JSON value and return null, and writes emit a JSON null. Any
 * direction that is not excluded goes to a delegate adapter. That delegate is fetched only on
 * first use and then cached, so a type excluded both ways never triggers a lookup.
 */
package unnamed;

import java.io.IOException;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public class LazyTypeAdapter extends TypeAdapter
{
    public final Excluder excluder;
    public final boolean deserializeNull;
    public final boolean serializeNull;
    public final Gson gson;
    public final TypeToken typeToken;

    public LazyTypeAdapter( Excluder excluder, boolean deserializeNull, boolean serializeNull, Gson gson, TypeToken typeToken )
    {
        this.excluder = excluder;
        this.deserializeNull = deserializeNull;
        this.serializeNull = serializeNull;
        this.gson = gson;
        this.typeToken = typeToken;
    }

    @Override
    public Object read( JsonReader reader )
        throws IOException
    {
        // This flag comes from the deserialization exclusion. skipValue consumes the whole value,
        // including any nested arrays or objects, so the reader is left at the next token.
        if( deserializeNull )
        {
            reader.skipValue();
            return null;
        } else
        {
            return getDelegate().read( reader );
        }
    }

    @Override
    public void write( JsonWriter writer, Object value )
        throws IOException
    {
        if( serializeNull )
        {
            writer.nullValue();
            return;
        } else
        {
            getDelegate().write( writer, value );
            return;
        }
    }

    public final TypeAdapter getDelegate()
    {
        TypeAdapter delegate = this.delegate;
        if( delegate == null)
        {
            // The lookup gets this adapter's Excluder and type token, and the result is stored in
            // delegate so later calls reuse it.
            delegate = gson.getDelegateAdapter( excluder, typeToken );
            this.delegate = delegate;
        }
        return delegate;
    }

    public TypeAdapter delegate;
}
