/*
 * Container of Disposable resources, guarded by synchronized(this), that disposes everything it
 * holds exactly once. Kind 0 stores the resources in an open-addressing hash set, and any other
 * kind stores them in a LinkedList; either collection is created on the first add. Each operation
 * checks the volatile disposed flag before taking the lock and checks it again inside the lock.
 * dispose sets the flag and detaches the collection under the lock, then disposes the items
 * outside it. After that, add disposes its argument at once and remove returns false.
 */
package unnamed;

import io.reactivex.exceptions.CompositeException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class DisposableSet
implements Disposable
{
	public volatile boolean disposed;
	public Object resources;
	public final int kind;

	public DisposableSet(int kind) {
		this.kind = kind;
	}

	public final boolean add(Disposable disposable)
	{
		switch (this.kind)
		{
		default: 
			if (!this.disposed) {
				synchronized (this)
				{
					if (!this.disposed)
					{
						LinkedList list = (LinkedList)this.resources;
						if (list == null)
						{
							list = new LinkedList();
							this.resources = list;
						}
						list.add(disposable);
						return true;
					}
				}
			}
			break;
		case 0: 
			if (!this.disposed) {
				synchronized (this)
				{
					if (!this.disposed)
					{
						OpenHashSet set = (OpenHashSet)this.resources;
						if (set == null)
						{
							set = new OpenHashSet();
							// capacity 16 with a 0.75 load factor
							int capacity = 1 << 32 - Integer.numberOfLeadingZeros(15);
							set.mask = capacity - 1;
							set.maxSize = (int)(0.75F * capacity);
							set.keys = new Object[capacity];
							this.resources = set;
						}
						set.add(disposable);
						return true;
					}
				}
			}
			break;
		}
		// Reached only once the container is disposed: the new resource is disposed immediately
		// rather than kept, and false tells the caller it was not stored.
		disposable.dispose();
		return false;
	}

	@Override
	public final void dispose() {
		switch (this.kind) {
		default: 
			if (!this.disposed)
			{
				LinkedList list;
				List<Throwable> errors;
				synchronized (this)
				{
					if (this.disposed) {
						return;
					}
					this.disposed = true;
					list = (LinkedList)this.resources;
					errors = null;
					this.resources = null;
				}
				// Items are disposed outside the lock, and a throwing item does not stop the rest;
				// each error goes through CodecUtils.rethrowIfFatal and is then collected for
				// after the loop.
				if (list != null)
				{
					for (Disposable item : (List<Disposable>)list)
					{
						try
						{
							item.dispose();
						}
						catch (Throwable error)
						{
							CodecUtils.rethrowIfFatal(error);
							if (errors == null) {
								errors = new ArrayList<>();
							}
							errors.add(error);
						}
					}
					// A single error is rethrown through the helper, and two or more are wrapped
					// together in a CompositeException.
					if (errors != null) {
						if (errors.size() == 1) {
							throw io.reactivex.internal.util.a.c(errors.get(0));
						}
						throw new CompositeException(errors);
					}
				}
			}
			return;
		case 0: 
			if (!this.disposed)
			{
				OpenHashSet set;
				List<Throwable> errors;
				synchronized (this)
				{
					if (this.disposed) {
						return;
					}
					this.disposed = true;
					set = (OpenHashSet)this.resources;
					errors = null;
					this.resources = null;
				}
				if (set != null)
				{
					// The backing key array is walked directly; empty slots hold null and fail the
					// instanceof test.
					for (Object key : set.keys)
					{
						if ((key instanceof Disposable)) {
							try
							{
								((Disposable)key).dispose();
							}
							catch (Throwable error)
							{
								CodecUtils.rethrowIfFatal(error);
								if (errors == null) {
									errors = new ArrayList<>();
								}
								errors.add(error);
							}
						}
					}
					if (errors != null) {
						if (errors.size() == 1) {
							throw io.reactivex.internal.util.a.c(errors.get(0));
						}
						throw new CompositeException(errors);
					}
				}
			}
			return;
		}
	}

	public final boolean remove(Disposable disposable)
	{
		switch (this.kind)
		{
		case 0: 
		{
			// Only the hash-set kind passes the argument to NullChecks.requireNonNull.
			NullChecks.requireNonNull(disposable, "disposables is null");
			if (this.disposed) {
				return false;
			}
			synchronized (this)
			{
				if (!this.disposed)
				{
					OpenHashSet set = (OpenHashSet)this.resources;
					if (set != null)
					{
						Object[] keys = set.keys;
						int mask = set.mask;
						// open addressing: mix the hash, then probe linearly until an empty slot
						int hash = disposable.hashCode() * -1640531527;
						// With mask 15, only the low four bits of the mixed hash choose the
						// starting slot, and a collision moves on to pos + 1, wrapping from 15 to
						// 0.
						int pos = (hash ^ hash >>> 16) & mask;
						Object current = keys[pos];
						if (current != null)
						{
							if (!current.equals(disposable))
							{
								Object next;
								do {
									pos = pos + 1 & mask;
									next = keys[pos];
									if (next == null) {
										return false;
									}
								} while (!next.equals(disposable));
								set.removeEntry(pos, mask, keys);
							}
							else
							{
								set.removeEntry(pos, mask, keys);
							}
							return true;
						}
					}
				}
				return false;
			}
		}
		default: 
		{
			boolean removed = false;
			if (!this.disposed)
			{
				synchronized (this)
				{
					if (!this.disposed)
					{
						LinkedList list = (LinkedList)this.resources;
						// LinkedList.remove compares with equals and drops only the first matching
						// entry.
						if (list != null && list.remove(disposable)) {
							removed = true;
						}
					}
				}
			}
			return removed;
		}
		}
	}

	public final boolean removeAndDispose(Disposable disposable)
	{
		int kind = this.kind;
		boolean removed = false;
		switch (kind)
		{
		default: 
			// Only an item that remove actually took out is disposed, so an absent item, or any
			// item after the container is disposed, is left alone; this branch casts the argument
			// to DisposableTask.
			if (remove(disposable)) {
				((DisposableTask)disposable).dispose();
				removed = true;
			}
			return removed;
		case 0: 
			if (remove(disposable)) {
				disposable.dispose();
				removed = true;
			}
			return removed;
		}
	}
}
