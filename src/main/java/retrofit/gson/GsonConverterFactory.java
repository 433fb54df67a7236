package retrofit.gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import l.c.c.i;
import l.c.c.x;

import p.g0;
import p.i0;

import r.c0;
import r.h_2;

/**
 * Fabrique de convertisseurs qui utilise GSON pour construire les corps de requetes HTTP
 * a partir d'objets et pour lire les corps de reponses HTTP.
 */
public final class GsonConverterFactory extends h_2.a {

    /**
     * Shared by every converter this factory creates.
     */
    public final i gson;

    public GsonConverterFactory(i gson) {
        this.gson = gson;
    }

    /**
     * Construit et retourne une occurrence de {@link h_2}.
     * Cette occurrence est utilisée pour convertir un objet en corps de requête à l'aide de gson.
     *
     * @param type type de l'objet à convertir
     * @param parameterAnnotations annotations du parametre (ignorées ici)
     * @param methodAnnotations annotations de la methode (ignorées ici)
     * @param retrofit instance de l'objet retrofit (ignorée ici)
     * @return nouvelle instance du convertisseur de requête
     */
    @Override
    public h_2<?, g0> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, c0 retrofit) {
        // Annotations and the retrofit argument are never read, so every requested type gets a
        // converter. The adapter is looked up once here and reused for every request body the
        // converter writes.
        x<?> adapter = gson.d(new l.c.c.b0.a<>(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    /**
     * Construit et retourne une occurrence de {@link h_2}.
     * Cette occurrence est utilisée pour convertir le corps de la réponse en objet à l'aide de gson.
     *
     * @param type type de l'objet attendu
     * @param annotations annotations de la methode (ignorées ici)
     * @param retrofit instance de l'objet retrofit (ignorée ici)
     * @return nouvelle instance du convertisseur de réponse
     */
    @Override
    public h_2<i0, ?> b(Type type, Annotation[] annotations, c0 retrofit) {
        // Like the request side, the adapter is looked up once per type and reused for every
        // response.
        x<?> adapter = gson.d(new l.c.c.b0.a<>(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }
}
