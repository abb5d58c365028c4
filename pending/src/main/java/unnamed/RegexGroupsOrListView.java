/*
 * Read-only list view whose source depends on kind: kind 0 exposes the groups of a regex match,
 * and any other kind wraps a List. Size and element lookup go to the source. contains, indexOf and
 * lastIndexOf go to the superclass, which kind 0 reaches only for String arguments, and kind 1
 * hands out its own ViewListIterator.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;

public final class RegexGroupsOrListView
extends ReadOnlyList
{
	public final int kind;
	public final Object source;

	public RegexGroupsOrListView(int kind, Object source)
	{
		super(0);
		this.kind = kind;
		this.source = source;
	}

	@Override
	public final int size2()
	{
		int kind = this.kind;
		Object source = this.source;
		switch (kind) {
			default: 
				return ((List)source).size();
			case 0: 
				// Group 0 is the whole match, so a pattern with two groups gives size 3.
				return ((Matcher)((RegexMatchResult)source).matcher).groupCount() + 1;
		}
	}

	@Override
	public boolean contains(Object value)
	{
		switch (this.kind) {
			default: 
				return super.contains(value);
			case 0: 
				if ((value instanceof String)) {
					return super.contains((String)value);
				}
				break;
		}
		return false;
	}

	@Override
	public final Object get(int index)
	{
		int kind = this.kind;
		Object source = this.source;
		switch (kind)
		{
		default: 
			// The requested position is mapped through CollectionsHelper.toSourceIndex before the
			// wrapped list is read.
			return ((List)source).get(CollectionsHelper.toSourceIndex(index, this));
		case 0: 
			String group = ((Matcher)((RegexMatchResult)source).matcher).group(index);
			// A group that took no part in the match reads as an empty string; for pattern (a)(b)?
			// on input a, get(2) returns an empty string.
			if (group == null) {
				return "";
			}
			return group;
		}
	}

	@Override
	public int indexOf(Object value)
	{
		switch (this.kind) {
			default: 
				return super.indexOf(value);
			case 0: 
				if ((value instanceof String)) {
					return super.indexOf((String)value);
				}
				break;
		}
		return -1;
	}

	@Override
	public Iterator iterator()
	{
		switch (this.kind) {
			default: 
				return super.iterator();
			case 1: 
				return new ViewListIterator(this, 0);
		}
	}

	@Override
	public int lastIndexOf(Object value)
	{
		switch (this.kind)
		{
		default: 
			return super.lastIndexOf(value);
		case 0: 
			if ((value instanceof String)) {
				return super.lastIndexOf((String)value);
			}
			break;
		}
		return -1;
	}

	@Override
	public ListIterator listIterator()
	{
		switch (this.kind) {
			default: 
				return super.listIterator();
			case 1: 
				return new ViewListIterator(this, 0);
		}
	}

	@Override
	public ListIterator listIterator(int index)
	{
		switch (this.kind) {
			default: 
				return super.listIterator(index);
			case 1: 
				return new ViewListIterator(this, index);
		}
	}
}
