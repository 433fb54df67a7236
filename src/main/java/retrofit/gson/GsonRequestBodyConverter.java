/*
 * Turns one object into a JSON request body using Gson. The Gson instance and the type adapter for
 * the object's type are supplied by the constructor. The object is written through a UTF-8 writer
 * into an in-memory buffer. The buffered bytes are then wrapped as an application/json request
 * body.
 */
package retrofit.gson;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

public final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    /**
     * Sent as the body's content type, so the declared charset matches the UTF_8 encoding used by
     * the writer.
     */
    public static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * Convertit l'objet en corps de requete JSON.
     *
     * @param value valeur de l'objet.
     * @return corps de la requete converti.
     * @throws IOException si l'ecriture du JSON echoue.
     */
    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        // Taking the writer from Gson applies the Gson instance's own writer settings, such as
        // null serialization and HTML escaping.
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the characters still held by the OutputStreamWriter into the buffer;
        // reading the buffer before this could return truncated JSON.
        jsonWriter.close();
        // readByteString drains the whole buffer, so the body holds exactly the JSON that was
        // written.
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
