package retrofit.gson;

import java.io.IOException;
import java.io.Reader;

import l.c.c.i;
import l.c.c.o_2;
import l.c.c.x;

import p.i0;

import r.h_2;

public final class GsonResponseBodyConverter<T> implements h_2<i0, T> {
    public final i gson;
    public final x<T> adapter;

    public GsonResponseBodyConverter(i gson, x<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T a(i0 value) throws IOException {
        Reader reader = value.b();
        l.c.c.c0.a gsonReader = new l.c.c.c0.a(reader);
        // lecture stricte (non lenient)
        gsonReader.g = false;
        try {
            T result = adapter.a(gsonReader);
            // Anything left after the first value, such as a second object, makes the conversion
            // fail.
            if (gsonReader.d0() != l.c.c.c0.b_2.END_DOCUMENT) {
                throw new o_2("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            // The body is closed on both success and failure.
            value.close();
        }
    }
}
