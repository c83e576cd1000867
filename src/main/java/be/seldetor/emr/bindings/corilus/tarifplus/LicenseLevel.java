/*
 * Pairs each license level with an Integer literal, NONE 0, PRO 1 and FORFAIT 2, and passes all
 * constants to EnumLiteralAdapter through the nested Adapter.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

public enum LicenseLevel implements HasLiteral {
    NONE(0), PRO(1), FORFAIT(2);

    private final Integer literal;

    LicenseLevel(Integer literal) {
        this.literal = literal;
    }

    @Override
    public Integer getLiteral() {
        return literal;
    }

    public static class Adapter extends EnumLiteralAdapter<LicenseLevel> {
        public Adapter() {
            super(LicenseLevel.values());
        }
    }
}
