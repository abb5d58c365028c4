/*
 * Holds per-object state for a Realm object proxy: realm, row, a handler slot and the managed and
 * notifyEnabled flags. It also carries static helpers that work out nullability from type bounds
 * and collect annotated types. The untyped realm and handler fields are cast to different types by
 * different methods, so the stored object must match what the called method expects. The proxy
 * setters read both flags to choose their write path, and setNotifyEnabled and postUpdate post
 * runnables through the realm and handler posters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ObjectProxyState {
    /**
     * Cast to RealmBase by checkManagedValue, to HandlerPoster by postUpdate and to
     * ClassDescriptorContext by collectAnnotations.
     */
    public Object realm;
    public Object row;
    /**
     * The proxy reads this as a List of field names to skip in its list setters; postUpdate casts
     * it to HandlerPoster, and reset clears it.
     */
    public Object handler;
    public boolean notifyEnabled;
    /**
     * True from the no-argument constructor and false after reset; setId and the proxy setters
     * branch on it.
     */
    public boolean managed;

    public ObjectProxyState(TypeContainer row, boolean managed, ClassDescriptorContext realm, EventHandler handler, boolean notifyEnabled) {
        if (realm == null) {
            throw new NullPointerException();
        }
        this.row = row;
        this.managed = managed;
        this.realm = realm;
        this.handler = handler;
        this.notifyEnabled = notifyEnabled;
    }

    /**
     * Depth-first, parent before children: if lookup maps A to [B, C] and B to [D], the list gets
     * A, B, D, C. A null from lookup ends that branch.
     */
    public static void collectReachable(Object element, ArrayList list, DeclaredClassLookup lookup) {
        list.add(element);
        Iterable iterable = (Iterable) lookup.invoke(element);
        if (iterable != null) {
            Iterator it = iterable.iterator();
            while (it.hasNext()) {
                collectReachable(it.next(), list, lookup);
            }
        }
    }

    public static NullabilityResult getFlexibleNullability(TypeDescriptor typeDescriptor) {
        if (typeDescriptor == null) {
            throw new NullPointerException();
        }
        if (typeDescriptor instanceof TypeParameterRef) {
            List upperBounds = ((UpperBoundsHolder) typeDescriptor).getUpperBounds();
            if (!upperBounds.isEmpty()) {
                Iterator it = upperBounds.iterator();
                while (it.hasNext()) {
                    // Only a type parameter with a non-empty bound list gets this far. The outer
                    // loop only looks for one bound that is not the nothing type; at the first
                    // such bound the answer is built from all the bounds and returned. If every
                    // bound is a nothing type, the method ends with null.
                    if (!TypeOperations.isNothingType((TypeRef) it.next())) {
                        // Use the bounds themselves if any has a known nullability, else their annotated forms
                        List bounds = null;
                        Iterator it2 = upperBounds.iterator();
                        while (it2.hasNext()) {
                            if (getNullability((TypeRef) it2.next()) != null) {
                                bounds = upperBounds;
                                break;
                            }
                        }
                        // No bound has a known nullability, so fall back to the annotated form of
                        // each bound, skipping bounds without one; if none has one, return null.
                        if (bounds == null) {
                            boolean anyAnnotated = false;
                            Iterator it3 = upperBounds.iterator();
                            while (it3.hasNext()) {
                                TypeRef typeRef = (TypeRef) it3.next();
                                if (typeRef == null) {
                                    throw new NullPointerException();
                                }
                                if (CloseableUtils.asAnnotatedType((AnnotatedTypeRef) typeRef) != null) {
                                    anyAnnotated = true;
                                    break;
                                }
                            }
                            if (!anyAnnotated) {
                                return null;
                            }
                            ArrayList arrayList = new ArrayList();
                            for (Object bound : upperBounds) {
                                TypeRef typeRef2 = (TypeRef) bound;
                                if (typeRef2 == null) {
                                    throw new NullPointerException();
                                }
                                AnnotatedTypeRef asAnnotatedType = CloseableUtils.asAnnotatedType((AnnotatedTypeRef) typeRef2);
                                if (asAnnotatedType != null) {
                                    arrayList.add(asAnnotatedType);
                                }
                            }
                            bounds = arrayList;
                        }
                        // NULLABLE only if every chosen bound is nullable: bounds [A?, B?] give
                        // NULLABLE, while [A?, B] give NOT_NULL.
                        Nullability nullability = Nullability.NULLABLE;
                        Iterator it4 = bounds.iterator();
                        while (it4.hasNext()) {
                            if (!TypeOperations.isNullableType((TypeRef) it4.next())) {
                                nullability = Nullability.NOT_NULL;
                                break;
                            }
                        }
                        // The flag is true exactly when the annotated substitute list was used,
                        // since only then is bounds a different object from upperBounds.
                        return new NullabilityResult(nullability, bounds != upperBounds);
                    }
                }
            }
        }
        return null;
    }

    public static DescriptorInfo getClassDescriptorOf(SimpleTypeRef type) {
        TypeSystemContext typeSystem = SimpleTypeSystem.instance;
        ClassifierDescriptorBase classifierDescriptorBase = type.getTypeConstructor().getDeclarationDescriptor();
        ClassDescriptor2 classDescriptor = null;
        // Only a declaration that is a ClassDescriptor2 yields descriptor info; any other
        // classifier gives null.
        if (classifierDescriptorBase instanceof ClassDescriptor2) {
            classDescriptor = (ClassDescriptor2) classifierDescriptorBase;
        }
        if (classDescriptor != null) {
            return DescriptorHelpers.getDescriptorInfo(classDescriptor);
        }
        return null;
    }

    /**
     * Checks the classifier's type first, or the type itself if there is none; marked nullable
     * gives NULLABLE. Then it checks the original classifier type with the same fallback; not
     * marked gives NOT_NULL. The remaining case, original type marked nullable but current type
     * not, returns null.
     */
    public static Nullability getNullability(TypeRef type) {
        if (type == null) {
            throw new NullPointerException();
        }
        ClassifierRef classifier = TypeOperations.getClassifier(type);
        SimpleTypeRef classifierType;
        if (classifier == null || (classifierType = TypeOperations.getClassifierType(classifier)) == null) {
            classifierType = TypeOperations.getTypeOf(type);
            if (classifierType == null) {
                throw new NullPointerException();
            }
        }
        if (TypeOperations.isMarkedNullable(classifierType)) {
            return Nullability.NULLABLE;
        }
        ClassifierRef originalClassifier = TypeOperations.getClassifier(type);
        SimpleTypeRef originalClassifierType;
        if (originalClassifier == null || (originalClassifierType = TypeOperations.getOriginalClassifierType(originalClassifier)) == null) {
            originalClassifierType = TypeOperations.getTypeOf(type);
            if (originalClassifierType == null) {
                throw new NullPointerException();
            }
        }
        if (!TypeOperations.isMarkedNullable(originalClassifierType)) {
            return Nullability.NOT_NULL;
        }
        return null;
    }

    /**
     * Accepts only a managed proxy whose state holds the very same realm instance, compared by
     * reference. Another realm or an unmanaged value goes to ErrorUtils.fail with a message saying
     * which.
     */
    public void checkManagedValue(RealmObjectUtils value) {
        if (RealmObjectUtils.isManaged(value) && value instanceof RealmObjectProxy2) {
            if ((RealmBase) ((RealmObjectProxy2) value).getProxyState().realm == (RealmBase) this.realm) {
                return;
            }
            ErrorUtils.fail("'value' belongs to a different Realm.");
            return;
        }
        ErrorUtils.fail("'value' is not a valid managed object.");
    }

    public void postUpdate(boolean active, boolean enabled) {
        // With both flags true, one runnable is posted to the realm poster. Any other combination
        // posts a runnable there and, on the handler's poster, a second runnable delayed by 1000
        // ms; both share one AtomicBoolean that starts true.
        HandlerPoster poster = (HandlerPoster) this.realm;
        if (active && enabled) {
            poster.post(new PostRunnable(this, active, enabled));
            return;
        }
        AtomicBoolean atomicBoolean = new AtomicBoolean(true);
        HandlerPoster timeoutPoster = (HandlerPoster) this.handler;
        TimeoutRunnable postDelayedRunnable = new TimeoutRunnable(4, this, atomicBoolean);
        timeoutPoster.handler.postDelayed(postDelayedRunnable, 1000L);
        poster.post(new DelayedPostRunnable(this, atomicBoolean, active, enabled));
    }

    public void reset() {
        // Clears managed and drops handler; realm, row and notifyEnabled are kept.
        this.managed = false;
        this.handler = null;
    }

    public void setNotifyEnabled(boolean enabled) {
        // Acts only on a real change. When managed, it calls postUpdate with active true, so
        // enabling takes the immediate path and disabling takes the delayed one.
        if (this.notifyEnabled != enabled) {
            this.notifyEnabled = enabled;
            if (this.managed) {
                postUpdate(true, enabled);
            }
        }
    }

    public ArrayList collectAnnotations(TypeRef type) {
        // realm must hold a ClassDescriptorContext here, and type must be an AnnotatedTypeRef for
        // the cast below.
        ClassDescriptorContext classDescriptorContext = (ClassDescriptorContext) this.realm;
        AnnotationSet annotations = (AnnotationSet) ((LazyValue) classDescriptorContext.lazyAnnotations).getValue();
        AnnotationMapper annotationMapper = ((ResolverComponents) classDescriptorContext.components).annotationMapper;
        if (type == null) {
            throw new NullPointerException();
        }
        // Wraps type with the mapped annotations, then collects it and everything the lookup
        // reaches from it, so the returned list always starts with the wrapped type.
        AnnotatedTypeImpl annotatedTypeImpl = new AnnotatedTypeImpl(type, annotationMapper.mapAnnotations(annotations, ((AnnotatedTypeRef) type).getAnnotations()), null);
        DeclaredClassLookup function1 = new DeclaredClassLookup(3, this);
        ArrayList arrayList = new ArrayList(1);
        collectReachable(annotatedTypeImpl, arrayList, function1);
        return arrayList;
    }

    public ObjectProxyState() {
        // Fields other than managed start null or false and are filled in by the caller, as
        // injectObjectContext in the proxy does.
        this.managed = true;
        new CopyOnWriteArrayList();
    }

    /**
     * The argument is not read; every field keeps its default, so managed is false.
     */
    public ObjectProxyState(int i) {
    }
}
