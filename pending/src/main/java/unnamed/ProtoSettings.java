/*
 * A lite protobuf-style message with three int fields that hold enum numbers. dispatch answers the
 * generic message operations by a numeric code, handing out the schema info, new instances, a
 * builder, the default instance or a shared parser. The getters turn the raw numbers into enum
 * numbers and use 1 when there is no match.
 */
package unnamed;

public final class ProtoSettings extends LiteMessage {
	private static final ProtoSettings defaultInstance;
	private static volatile ProtoParser parser;
	private int bitField0;
	private int nameValue;
	private int layoutValue;
	private int sizeValue;

	static {
		ProtoSettings instance = new ProtoSettings();
		defaultInstance = instance;
		LiteMessage.registerDefaultInstance(ProtoSettings.class, instance);
	}

	@Override
	public final Object dispatch(int method) {
		// The code is shifted down by one before matching; for example, method 7 lands on case 6
		// and returns the parser.
		switch (method - 1) {
			case 0:
				return (byte) 1;
			case 2:
				Object[] objects = new Object[]{"", "", EnumVerifiers.NAME_TYPE, "", EnumVerifiers.LAYOUT, "", EnumVerifiers.SIZE};
				return new RawMessageInfo(defaultInstance, "", objects);
			case 3:
				return new ProtoSettings();
			case 4:
				return new MessageBuilder2(defaultInstance);
			case 5:
				return defaultInstance;
			case 6:
				// Double-checked lazy creation on the volatile field, so all callers share one
				// parser.
				ProtoParser result = parser;
				if (result == null) {
					synchronized (ProtoSettings.class) {
						result = parser;
						if (result == null) {
							result = new DefaultInstanceParser(defaultInstance);
							parser = result;
						}
					}
				}

				return result;
			default:
				throw null;
		}
	}

	public final int getNameTypeOrDefault() {
		int number = EnumNumbers.forNumber(this.nameValue);
		return number == 0 ? 1 : number;
	}

	/**
	 * Raw 0, 1 and 2 map to 1, 2 and 3; any other raw value maps to 0 and then returns 1, so for
	 * example 7 gives 1.
	 */
	public final int getLayoutOrDefault() {
		int lv = this.layoutValue;
		int result = 0;
		switch (lv) {
			default:
				result = 0;

				break;
			case 0:
				result = 1;
				break;
			case 1:
				result = 2;
				break;
			case 2:
				result = 3;
				break;
		}

		if (result == 0) return 1;
		return result;
	}

	/**
	 * Uses the same mapping as the layout getter: raw 2 gives 3, and raw 9 falls to 0 and then
	 * returns 1.
	 */
	public final int getSizeOrDefault() {
		int lv = this.sizeValue;
		int result = 0;
		switch (lv) {
			case 0:
				result = 1;
				break;
			case 1:
				result = 2;
				break;
			case 2:
				result = 3;
				break;
			default:
				result = 0;
		}

		if (result == 0) return 1;
		return result;
	}
}
