/*
 * EMF enumeration ChapterIVConsultResponseType of the "chapterIV" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value, name and literal.
 */
package be.seldetor.emr.common.enums.chapterIV;

import org.eclipse.emf.common.util.Enumerator;

public enum ChapterIVConsultResponseType implements Enumerator {
    LIMITED(0, "LIMITED", "LIMITED"),
    UNLIMITED(1, "UNLIMITED", "UNLIMITED");

    private final int value;

    private final String name;

    private final String literal;

    ChapterIVConsultResponseType(final int value, final String name, final String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getLiteral() {
        return literal;
    }

    @Override
    public String toString() {
        return literal;
    }
}
