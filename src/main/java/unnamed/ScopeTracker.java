package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base for trackers that keep a per-thread value and a shared counter.
 */
public abstract class ScopeTracker {

  public final ThreadLocal current = new ThreadLocal<>();

  public final AtomicInteger refCount = new AtomicInteger(0);

  public abstract boolean isActive();

  public abstract void setState(TrackedState state);

  public abstract TrackedState getState();

  public abstract void reset();

  public abstract int getDepth();
}
