/*
 * Finds declarations for class ids in the built-ins package by opening a bundled resource and
 * building a DeclarationContainer from it with PackageFragmentFactory. Lookups go through
 * classCache, which outerContext builds around a DeclaredClassLookup that holds this finder.
 * isEmpty reads the cache's computed values first and calls loadClass directly while an entry is
 * absent or still being computed. A null result comes from ids outside the package and from
 * missing resources; collectClasses skips it and isEmpty reports it as empty.
 */
package unnamed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

import kotlin.jvm.functions.Function1;

/**
 * Loads declarations of the built-ins package from bundled resources and memoizes them
 * per package name.
 */
public final class JavaClassFinder implements ClassFinder {
  public final StorageManager outerContext;
  public final JvmContext jvmContext;
  /**
   * Memoizing lookup whose computedValues map holds finished results and COMPUTING markers.
   */
  public final LazyClassValue classCache;
  public ClassCache cache;

  public JavaClassFinder(
    StorageManager outerContext,
    PackageFinder packagesDirLoader,
    JvmContext jvmContext
  ) {
    super();

    this.outerContext = outerContext;
    this.jvmContext = jvmContext;

    this.classCache = outerContext
      .d(new DeclaredClassLookup(2, this));
  }

  @Override public boolean isEmpty(ClassId3 classId) {
    ContainingModule r;
    Object cached = classCache.computedValues.get(classId);

    // Use the memoized value only once it has been computed; otherwise load directly.
    if (cached == null || cached == ComputationState.COMPUTING) {
      r = loadClass(classId);
    } else {
      r = (ContainingModule) classCache.invoke(classId);
    }

    return r == null;
  }

  @Override public void collectClasses(
    ClassId3 key, ArrayList value
  ) {
    // Adds the memoized declaration for key when one exists; a null result adds nothing.
    Object r = classCache.invoke(key);

    if (r != null) { value.add(r); }
  }

  public DeclarationContainer loadClass(ClassId3 classId) {
    // Only ids under the built-ins package are served, and every other id gives null without
    // touching resources.
    if (!classId.startsWith( StandardPackageNames.BUILT_INS_PACKAGE)) {
      return null;
    }

    String resName = BuiltInsProtocol.filePathFor(classId);
    InputStream fileS = ResourceLoader.open(resName);

    // A missing resource yields null rather than an error.
    if (fileS != null) {
      DeclarationContainer unpacked = PackageFragmentFactory
        .create( classId, outerContext, jvmContext, fileS);

      return unpacked;
    }

    return null;
  }

  /**
   * Reports no dependencies for any key and never calls valuesFactory.
   */
  @Override public Collection getDependencies(
    ClassId3 key, Function1 valuesFactory
  ) { return EmptyCollections.SET; }
}
