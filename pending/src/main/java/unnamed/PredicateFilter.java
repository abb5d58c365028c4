/*
 * A filter node that hands its target to a stored function and returns whatever that function
 * yields. For non-array results it inspects the type's classifier and returns early when that
 * classifier maps to a primitive type. The same object is returned either way.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

public class PredicateFilter extends ConstantNode {
    public final Function1 predicate;

    public PredicateFilter(List list, Function1 function1) {
        super(list);
        // The list must be non-null, or getClass() throws NullPointerException after super has
        // already received it.
        list.getClass();
        this.predicate = function1;
    }

    @Override
    public final TransformResult filter(TargetModule targetModule) {
        targetModule.getClass();
        // The cast throws ClassCastException if the function returns anything but a
        // TransformResult.
        TransformResult transformResult = (TransformResult) this.predicate.invoke(targetModule);
        if (!ClassResolver.isArray(transformResult)) {
            TypeClassifier classifier = transformResult.getConstructor().getClassifier();
            if (classifier != null && ClassResolver.primitiveTypeOf(classifier) != null) {
                return transformResult;
            }
            // These checks do not change the returned value.
            if (!ClassResolver.matchesClass(transformResult, UnsignedArrayType.UBYTE_ARRAY.classId) && !ClassResolver.matchesClass(transformResult, UnsignedArrayType.USHORT_ARRAY.classId) && !ClassResolver.matchesClass(transformResult, UnsignedArrayType.UINT_ARRAY.classId)) {
                ClassResolver.matchesClass(transformResult, UnsignedArrayType.ULONG_ARRAY.classId);
            }
        }
        return transformResult;
    }
}
