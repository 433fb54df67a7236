package retrofit.gson;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import l.c.c.c0.c;
import l.c.c.i;
import l.c.c.x;

import p.f0;
import p.g0;
import p.y;

import q.e;
import q.f_2;

import r.h_2;

public final class GsonRequestBodyConverter<T> implements h_2<T, g0> {
    /**
     * The declared charset must stay in step with UTF_8, which encodes the bytes.
     */
    public static final y MEDIA_TYPE = y.a.a("application/json; charset=UTF-8");
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public final i gson;
    public final x<T> adapter;

    public GsonRequestBodyConverter(i gson, x<T> adapter) {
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
    public g0 a(T value) throws IOException {
        e buffer = new e();
        OutputStreamWriter writer = new OutputStreamWriter(new f_2(buffer), UTF_8);
        c jsonWriter = gson.f(writer);
        adapter.b(jsonWriter, value);
        // Must be closed before the buffer is read, so no encoded bytes are still held in the
        // writer chain.
        jsonWriter.close();
        return new f0(buffer.F(), MEDIA_TYPE);
    }
}
