/*
 * Immutable description of a component: its name, the qualified types it serves, its dependencies,
 * two integer codes and the factory that yields its instance. The constructor wraps each given set
 * as unmodifiable, so the sets can't be changed through this object. ofType and ofClass start a
 * builder with no extra types, and createComponent builds a definition directly around a
 * ready-made object.
 */
package unnamed;

import j$.util.DesugarCollections;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class ComponentDefinition {

    public final int type;

    public final Set dependencies;

    public final ComponentInstanceFactory factory;

    public final int scope;

    public final Set interfaces;

    public final String name;

    public final Set publishedInterfaces;

    public ComponentDefinition(String str, Set set, Set set2, int i, int i2, ComponentInstanceFactory componentInstanceFactory, Set set3) {
        this.name = str;
        this.interfaces = DesugarCollections.unmodifiableSet(set);
        this.dependencies = DesugarCollections.unmodifiableSet(set2);
        this.scope = i;
        this.type = i2;
        this.factory = componentInstanceFactory;
        this.publishedInterfaces = DesugarCollections.unmodifiableSet(set3);
    }

    public static ComponentBuilder ofType(QualifiedType qualifiedType) {
        return new ComponentBuilder(qualifiedType, new QualifiedType[0]);
    }

    public static ComponentBuilder ofClass(Class cls) {
        return new ComponentBuilder(cls, new Class[0]);
    }

    /**
     * Each extra interface passes through Checks.checkNotNull with the message "Null interface"
     * before it is added, and duplicates collapse into one set entry.
     */
    public static ComponentDefinition createComponent(Object component, Class primaryInterface, Class... otherInterfaces) {
        HashSet hashSet = new HashSet();
        HashSet hashSet2 = new HashSet();
        HashSet hashSet3 = new HashSet();
        hashSet.add(QualifiedType.of(primaryInterface));
        for (Class cls2 : otherInterfaces) {
            Checks.checkNotNull(cls2, "Null interface");
            hashSet.add(QualifiedType.of(cls2));
        }
        // The factory is given the already-built component object together with the code 1.
        InstanceFactory instanceFactory = new InstanceFactory(1, component);
        // Dependencies and published interfaces stay empty, and scope and type are both 0; the
        // interface and dependency sets are passed as fresh copies.
        ComponentDefinition componentRegistrar = new ComponentDefinition(
                null,
                new HashSet(hashSet),
                new HashSet(hashSet2),
                0,
                0,
                instanceFactory,
                hashSet3
        );
        return componentRegistrar;
    }

    @Override
    public final String toString() {
        // Prints e.g. "Component<[A]>{0, type=0, deps=[]}", with interfaces in the set's iteration
        // order.
        return "Component<" + Arrays.toString(this.interfaces.toArray()) + ">{" + this.scope + ", type=" + this.type + ", deps=" + Arrays.toString(this.dependencies.toArray()) + "}";
    }
}
