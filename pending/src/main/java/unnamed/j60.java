/*
 * Wraps another k46 and passes nearly every call on to it unchanged. Only four results differ: S
 * always returns true, f_3 returns the ub0 given at construction, getIndex shifts the wrapped
 * index by i, and toString appends a marker.
 */
package unnamed;

import java.util.List;

public final class j60 implements k46 {
    public final k46 d;
    public final ub0 e;
    public final int i;

    public j60(k46 d, ub0 e, int i) {
        this.d = d;
        this.e = e;
        this.i = i;
    }

    @Override
    public final Object C(qx0 visitor, Object data) {
        return this.d.C(visitor, data);
    }

    @Override
    public final xa3 N() {
        return this.d.N();
    }

    @Override
    public final boolean S() {
        return true;
    }

    @Override
    public final df5 V() {
        return this.d.V();
    }

    @Override
    public final k46 a() {
        return this.d.a();
    }

    @Override
    public final dk5 b() {
        return this.d.b();
    }

    @Override
    public final mx0 f_3() {
        return this.e;
    }

    @Override
    public final kc getAnnotations() {
        return this.d.getAnnotations();
    }

    @Override
    public final int getIndex() {
        // Example: a wrapped index of 2 with i equal to 3 gives 5.
        return this.d.getIndex() + this.i;
    }

    @Override
    public final xv3 getName() {
        return this.d.getName();
    }

    @Override
    public final List getUpperBounds() {
        return this.d.getUpperBounds();
    }

    @Override
    public final ua6 getVariance() {
        return this.d.getVariance();
    }

    @Override
    public final r36 n() {
        return this.d.n();
    }

    @Override
    public final boolean t() {
        return this.d.t();
    }

    @Override
    public final String toString() {
        return this.d + "[inner-copy]";
    }
}
