/*
 * Maps two usage kinds to the integer literals 1 and 2; the nested Adapter hands every constant to
 * EnumLiteralAdapter.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

public enum UsageType implements HasLiteral {
	AMBULANT(1), HOSPITALIZED(2);

	private final Integer literal;

	UsageType(Integer literal) {
		this.literal = literal;
	}

	@Override
	public Integer getLiteral() {
		return literal;
	}

	public static class Adapter extends EnumLiteralAdapter<UsageType> {
		public Adapter() {
			super(UsageType.values());
		}
	}
}
