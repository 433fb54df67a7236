/*
 * Reads one JSON value from a response body with a type adapter and returns it. Parsing is strict,
 * and the whole body must be used up. The body is closed whether or not parsing succeeds.
 */
package retrofit.gson;

import java.io.IOException;
import java.io.Reader;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        Reader reader = value.charStream();
        // The reader is built directly rather than through Gson, so Gson's own leniency setting
        // has no effect here.
        JsonReader gsonReader = new JsonReader(reader);
        // lecture stricte (non lenient)
        gsonReader.setLenient(false);
        try {
            T result = adapter.read(gsonReader);
            // Rejects trailing content: for a body of "{} {}" the adapter reads the first object,
            // peek then returns BEGIN_OBJECT, and the call fails.
            if (gsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            // Runs on success and on failure, so the response body is always released.
            value.close();
        }
    }
}
