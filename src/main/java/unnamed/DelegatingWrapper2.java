/*
 * BaseWrapper subclass that only holds the WrappedTarget it is given.
 */
package unnamed;

public final class DelegatingWrapper2 extends BaseWrapper {

    public final WrappedTarget delegate;

    public DelegatingWrapper2(WrappedTarget delegate) {
        this.delegate = delegate;
    }
}
