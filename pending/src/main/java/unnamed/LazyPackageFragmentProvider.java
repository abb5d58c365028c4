package unnamed;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class LazyPackageFragmentProvider implements ClassFinder {
	public final ClassDescriptorContext packageLookup;
	public final ra3 fragmentCache;

	public LazyPackageFragmentProvider(ClassDescriptor3 context) {
		packageLookup = new ClassDescriptorContext(context, lt5.K, new d71(4));
		StorageManager storageManager = context.a;
		storageManager.getClass();
		fragmentCache = new ra3(storageManager, new ConcurrentHashMap<>(3, 1.0f, 2), new LazyClassValue(13), 0);
	}

	@Override
	public final boolean a(ClassId3 fqName) {
		fqName.getClass();
		((ClassDescriptor3) packageLookup.e).b.getClass();
		return false;
	}

	@Override
	public final void b(ClassId3 fqName, ArrayList packageFragments) {
		fqName.getClass();
		packageFragments.add(getPackageFragment(fqName));
	}

	// Returns the cached fragment for the package, creating it on first use.
	public final d33 getPackageFragment(ClassId3 fqName) {
		((ClassDescriptor3) packageLookup.e).b.getClass();
		fqName.getClass();
		ew4 key = new ew4(fqName);
		r3 compute = new r3(13, this, key);
		ra3 cache = fragmentCache;
		cache.getClass();
		Object value = cache.invoke(new sa3(fqName, compute));
		// A null from the cache is never returned: ra3.a(3) runs, and throw null then raises a
		// NullPointerException.
		if (value == null) {
			ra3.a(3);
			throw null;
		}
		return (d33) value;
	}

	@Override
	public final Collection d(ClassId3 packageFqName, Function1 nameFilter) {
		packageFqName.getClass();
		List list = (List) getPackageFragment(packageFqName).I.invoke();
		if (list == null) {
			// A null list from the fragment is replaced by EmptyLists.d.
			list = EmptyLists.d;
		}
		return list;
	}

	@Override
	public final String toString() {
		return "LazyJavaPackageFragmentProvider of module " + ((ClassDescriptor3) packageLookup.e).o;
	}
}
