/*
 * Pairs each language with an Integer literal, DUTCH 1 and FRENCH 2, and gives EnumLiteralAdapter
 * all constants through the nested Adapter.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

public enum Language implements HasLiteral {
    DUTCH(1), FRENCH(2);

    private final Integer literal;

    Language(Integer literal) {
        this.literal = literal;
    }

    @Override
    public Integer getLiteral() {
        return literal;
    }

    public static class Adapter extends EnumLiteralAdapter<Language> {
        public Adapter() {
            super(Language.values());
        }
    }
}
