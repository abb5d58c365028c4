/*
 * Converts arbitrary JSON to plain Java values and back. Reading maps each BundleChecks.B token
 * kind: 0 opens an ArrayList, 2 opens an n73 map, and other kinds go to readTerminalValue. Writing
 * looks up the adapter for the value's runtime class through gson and uses it. When that adapter
 * is itself an ObjectTypeAdapter, l and y are called on the writer instead.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ObjectTypeAdapter extends TypeAdapter {
	public final int objectStrategy;
	public static final d34 FACTORY = new d34(1);
	public final oa1 gson;

	public ObjectTypeAdapter(oa1 gson, int objectStrategy) {
		this.gson = gson;
		this.objectStrategy = objectStrategy;
	}

	// Reads nested arrays and objects without recursion, keeping open containers on a stack.
	@Override
	public final Object b(JsonReader2 in) {
		Object current;
		int token = in.d0();
		int kind = BundleChecks.B(token);
		if (kind == 0) {
			in.a();
			current = new ArrayList();
		} else if (kind != 2) {
			current = null;
		} else {
			in.j();
			current = new n73(true);
		}

		if (current == null) {
			// A top-level scalar is returned directly, without building a stack.
			return readTerminalValue(token, in);
		}

		ArrayDeque<Object> stack = new ArrayDeque<>();

		while (true) {
			if (in.I()) {
				// In a map the key is read before its value; in a list there is no key.
				String key = current instanceof Map ? in.X() : null;

				token = in.d0();
				kind = BundleChecks.B(token);
				Object value = null;
				if (kind == 0) {
					in.a();
					value = new ArrayList();
				} else if (kind == 2) {
					in.j();
					value = new n73(true);
				}

				boolean isNestedStructure = value != null;
				if (value == null) {
					value = readTerminalValue(token, in);
				}

				if (current instanceof List) {
					List list = (List) current;
					list.add(value);
				} else {
					Map map = (Map) current;
					map.put(key, value);
				}

				// A nested container is added to its parent while empty and then becomes current,
				// so its contents fill it in place.
				if (isNestedStructure) {
					stack.addLast(current);
					current = value;
				}
			} else {
				if (current instanceof List) {
					// The closing call follows the container kind: t ends a list, y ends a map.
					in.t();
				} else {
					in.y();
				}
				// Example for [1,[2]]: 1 goes into the outer list. The inner list is added and
				// becomes current, with the outer list stacked. 2 goes into the inner list. Its
				// end pops the outer list back, and the outer end finds the stack empty and
				// returns the outer list.
				if (stack.isEmpty()) {
					return current;
				} else {
					current = stack.removeLast();
				}
			}
		}
	}

	@Override
	public final void c(final JsonWriter out, final Object value) {
		if (value == null) {
			out.I();
			return;
		}

		Class<?> runtimeClass = value.getClass();
		final oa1 gson = this.gson;
		gson.getClass();
		TypeAdapter typeAdapter = gson.b(new s46<>(runtimeClass));
		// Delegating to an ObjectTypeAdapter here would run this method again for the same value,
		// so l and y are written instead.
		if (typeAdapter instanceof ObjectTypeAdapter) {
			out.l();
			out.y();
		} else {
			typeAdapter.c(out, value);
		}
	}

	/**
	 * Kinds 5, 6 and 7 are read by b0, by CollectionUtils.m with the strategy, and by T. Kind 8 is
	 * consumed by Z and gives null. Any other kind goes to ArgumentErrors.m.
	 */
	public final Serializable readTerminalValue(final int token, final JsonReader2 in) {
		final int kind = BundleChecks.B(token);
		if (kind != 5) {
			if (kind != 6) {
				if (kind != 7) {
					if (kind == 8) {
						in.Z();
						return null;
					}

					ArgumentErrors.m("Unexpected token: ".concat(ErrorMessages.t(token)));
					return null;
				}
				return in.T();
			}

			return CollectionUtils.m(objectStrategy, in);
		}

		return in.b0();
	}
}
