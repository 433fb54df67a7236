package retrofit.gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Fabrique de convertisseurs qui utilise GSON pour construire les corps de requetes HTTP
 * a partir d'objets et pour lire les corps de reponses HTTP.
 */
public final class GsonConverterFactory extends Converter.Factory {

    /**
     * Shared by every converter this factory creates.
     */
    public final Gson gson;

    public GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    /**
     * Construit et retourne une occurrence de {@link Converter}.
     * Cette occurrence est utilisée pour convertir un objet en corps de requête à l'aide de gson.
     *
     * @param type type de l'objet à convertir
     * @param parameterAnnotations annotations du parametre (ignorées ici)
     * @param methodAnnotations annotations de la methode (ignorées ici)
     * @param retrofit instance de l'objet retrofit (ignorée ici)
     * @return nouvelle instance du convertisseur de requête
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Annotations and the retrofit argument are never read, so every requested type gets a
        // converter. The adapter is looked up once here and reused for every request body the
        // converter writes.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    /**
     * Construit et retourne une occurrence de {@link Converter}.
     * Cette occurrence est utilisée pour convertir le corps de la réponse en objet à l'aide de gson.
     *
     * @param type type de l'objet attendu
     * @param annotations annotations de la methode (ignorées ici)
     * @param retrofit instance de l'objet retrofit (ignorée ici)
     * @return nouvelle instance du convertisseur de réponse
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Like the request side, the adapter is looked up once per type and reused for every
        // response.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }
}
