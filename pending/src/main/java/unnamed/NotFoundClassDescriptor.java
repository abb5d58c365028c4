/*
 * Describes a class with a given name and container that has no constructors, members, static
 * members or annotations. It exposes a chosen number of invariant type parameters and a type
 * constructor whose only supertype is the module built-ins' anyType. The constructor builds the
 * type parameters first and then the type constructor from them. Every query method returns either
 * a fixed value or a field set in the constructor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class NotFoundClassDescriptor extends AbstractClassDeclaration {
    public final ArrayList typeParameters;

    public final SimpleClassTypeConstructor typeConstructor;
    public final boolean isInnerClass;

    public NotFoundClassDescriptor(StorageProvider storageManager, DeclarationContainer container, DeclarationName name, boolean inner, int typeParameterCount) {
        super(storageManager, container, name, SourceMarkers.NONE);
        this.isInnerClass = inner;
        // Indices run from 0 up to typeParameterCount, exclusive; a count of 0 gives no type
        // parameters.
        kotlin.ranges.a range = RangeHelpers.until(0, typeParameterCount);
        ArrayList arrayList = new ArrayList(IterableSizes.sizeOrDefault(range, 10));
        Iterator it = range.iterator();
        // type parameters are named T0, T1, ...
        while (((RangeIterator) it).hasMore) {
            int nextInt = ((IntValueIterator) it).nextInt();
            // Example: a count of 2 gives T0 at index 0 and T1 at index 1, each invariant and
            // owned by this descriptor.
            arrayList.add(TypeParameterFactory.createDefault(this, ProjectionVariance.INVARIANT, DeclarationName.of("T" + nextInt), nextInt, storageManager));
        }
        this.typeParameters = arrayList;
        // Runs after typeParameters is stored, since it receives this.
        List constructorParameters = ConstructorParameters.compute(this);
        int marker = DescriptorConstants.MARKER;
        ModuleRef module = DescriptorLookup.moduleOf(this);
        // The single supertype handed to the type constructor.
        Set set = SetFactory.of(module.builtIns().anyType());
        this.typeConstructor = new SimpleClassTypeConstructor(this, constructorParameters, set, storageManager);
    }

    @Override
    public final VisibilityRef getVisibility() {
        return VisibilityValues.DEFAULT;
    }

    @Override
    public final ClassCategory getKind() {
        return ClassCategory.CLASS;
    }

    @Override
    public final boolean isValue() {
        return false;
    }

    @Override
    public final Collection getConstructors() {
        // No constructors are listed, and getPrimaryConstructor and getValueClassInfo return null.
        return EmptySetHolder.INSTANCE;
    }

    @Override
    public final boolean isExternal() {
        return false;
    }

    @Override
    public final ScopeView getStaticScope() {
        return EmptyScopes.EMPTY;
    }

    @Override
    public final ValueClassInfo getValueClassInfo() {
        return null;
    }

    @Override
    public final AnnotationGroup getAnnotations() {
        return AnnotationGroups.EMPTY;
    }

    @Override
    public final boolean isInline() {
        return false;
    }

    @Override
    public final ConstructorRef getPrimaryConstructor() {
        return null;
    }

    @Override
    public final boolean isInner() {
        return this.isInnerClass;
    }

    @Override
    public final ScopeView getMemberScope(TypeRefinement refinement) {
        return EmptyScopes.EMPTY;
    }

    @Override
    public final ModalityKind getModality() {
        return ModalityKind.FINAL;
    }

    @Override
    public final boolean isExpect() {
        return false;
    }

    @Override
    public final List getDeclaredTypeParameters() {
        return this.typeParameters;
    }

    @Override
    public final boolean isData() {
        return false;
    }

    @Override
    public final boolean isFun() {
        return false;
    }

    @Override
    public final TypeConstructorRef getTypeConstructor() {
        return this.typeConstructor;
    }

    @Override
    public final boolean isActual() {
        return false;
    }

    @Override
    public final String toString() {
        // Example: a class named Foo prints as class Foo (not found).
        return "class " + getName() + " (not found)";
    }

    @Override
    public final boolean isCompanionObject() {
        return false;
    }
}
