/*
 * Wraps a plain Class as a ReflectedType whose annotation set is always AnnotationHolder.EMPTY, so
 * getType returns the class itself and getAnnotations returns that empty holder.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.Collection;

public final class ClassTypeHolder extends ReflectedType {
    public final Class type;

    public ClassTypeHolder(Class type) {
        this.type = type;
        this.annotationSet = AnnotationHolder.EMPTY;
    }

    @Override
    public final Type getType() {
        return this.type;
    }

    @Override
    public final Collection getAnnotations() {
        return this.annotationSet;
    }

    public final AnnotationHolder annotationSet;
}
