package app.request;

import l.b.a.h_2;
import l.b.a.o.n.j_2;
import l.b.a.o.p.b.o_2;

@SuppressWarnings({"unused","ViewConstructor"})
public final class AppRequestOptions extends l.b.a.s.d implements Cloneable {

    // Merges the given options into this one; the cast throws ClassCastException if the superclass
    // returns something other than an AppRequestOptions.
    public final AppRequestOptions applyOptions(l.b.a.s.d requestOptions) {
        return (AppRequestOptions) super.a(requestOptions);
    }

    @Override
    public l.b.a.s.d a(l.b.a.s.d options) {
        return (AppRequestOptions) super.a(options);
    }

    // Delegates to e_3 rather than Object.clone, so the copy follows the superclass copy path.
    @Override
    public Object clone() throws CloneNotSupportedException {
        return (AppRequestOptions) super.e_3();
    }

    @Override
    public l.b.a.s.d e_3() {
        return (AppRequestOptions) super.e_3();
    }

    @Override
    public l.b.a.s.d c() {
        return (AppRequestOptions) super.c();
    }

    // Unlike the other overrides, this skips super.m() and only sets x before returning this.
    @Override
    public l.b.a.s.d m() {
        x = true;
        return this;
    }

    @Override
    public l.b.a.s.d s(int width, int height) {
        return (AppRequestOptions) super.s(width, height);
    }

    @Override
    public l.b.a.s.d v(l.b.a.o.h_2 option, Object value) {
        return (AppRequestOptions) super.v(option, value);
    }

    @Override
    public l.b.a.s.d w(l.b.a.o.g key) {
        return (AppRequestOptions) super.w(key);
    }

    @Override
    public l.b.a.s.d g(j_2 strategy) {
        return (AppRequestOptions) super.g(strategy);
    }

    @Override
    public l.b.a.s.d j(l.b.a.o.p.b.j_2 downsampleStrategy) {
        return (AppRequestOptions) super.j(downsampleStrategy);
    }

    @Override
    public l.b.a.s.d t(h_2 priority) {
        return (AppRequestOptions) super.t(priority);
    }

    @Override
    public l.b.a.s.d A(boolean isCacheable) {
        return (AppRequestOptions) super.A(isCacheable);
    }

    @Override
    public l.b.a.s.d x(boolean skip) {
        return (AppRequestOptions) super.x(skip);
    }

    @Override
    public l.b.a.s.d f(Class<?> resourceClass) {
        return (AppRequestOptions) super.f(resourceClass);
    }

    // Calls r with j_2.b and a new g, rather than super.o(); every call creates its own g.
    @Override
    public l.b.a.s.d o() {
        return (AppRequestOptions) r(l.b.a.o.p.b.j_2.b, new l.b.a.o.p.b.g());
    }

    @Override
    public l.b.a.s.d p() {
        return (AppRequestOptions) super.p();
    }

    // Same pattern as o but with j_2.a and o_2; C is set on the object r returned, which may
    // differ from this.
    @Override
    public l.b.a.s.d q() {
        l.b.a.s.d options = r(l.b.a.o.p.b.j_2.a, new o_2());
        options.C = true;
        return (AppRequestOptions) options;
    }

}
