package app.request;

import android.content.Context;
import android.graphics.Bitmap;

import l.b.a.j_2;
import l.b.a.k_2;

@SuppressWarnings({"unused","ViewConstructor"})
public class AppRequestBuilder<TranscodeType> extends j_2<TranscodeType> implements Cloneable {

    public AppRequestBuilder(l.b.a.e glide, k_2 requestManager,
                                          Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return (AppRequestBuilder<TranscodeType>) super.e_3();
    }

    @Override
    public j_2 a(l.b.a.s.d requestOptions) {
        super.a(requestOptions);
        return this;
    }

    // Records the bitmap and sets m, as i does, then also applies options from d.i with j_2.a_4.
    @Override
    public j_2 g(Bitmap bitmap) {
        this.l_3 = bitmap;
        m = true;
        a(l.b.a.s.d.i(l.b.a.o.n.j_2.a_4));
        return this;
    }

    @Override
    public j_2 e_3() {
        return (AppRequestBuilder<TranscodeType>) super.e_3();
    }

    // Records the model and sets m without changing any options.
    @Override
    public j_2 i(Object model) {
        this.l_3 = model;
        m = true;
        return this;
    }

}
