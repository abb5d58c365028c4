/*
 * Applies one call argument to a request builder: kind 0 treats the value as a header collection,
 * and any other kind stores its string form in builder.c, which the error text calls the @Url
 * parameter.
 */
package unnamed;

import java.lang.reflect.Method;

public final class RequestParameterHandler extends rq6 {
    public final int kind;
    public final Method method;
    public final int index;

    public RequestParameterHandler(Method method, int index, int kind) {
        super();
        this.kind = kind;
        this.method = method;
        this.index = index;
    }

    @Override
    public final void c(gz4 builder, Object value) {
        switch (this.kind) {
            case 0:
                oa2 headers = (oa2) value;
                if (headers != null) {
                    lj0 headersBuilder = builder.f;
                    headersBuilder.getClass();
                    int size = headers.size();
                    // Copies each entry in index order through ey6.e, passing headers.f(i) and
                    // headers.m(i); an empty collection adds nothing. Example: two entries make
                    // two calls, for index 0 and then 1.
                    for (int i = 0; i < size; i++) {
                        ey6.e(headersBuilder, headers.f(i), headers.m(i));
                    }
                    return;
                }
                // Null never reaches the builder: both branches throw what di2.K returns for this
                // method and parameter index.
                throw di2.K(this.method, this.index, "Headers parameter must not be null.");
            default:
                if (value != null) {
                    builder.c = value.toString();
                    return;
                }
                throw di2.K(this.method, this.index, "@Url parameter is null.");
        }
    }
}
