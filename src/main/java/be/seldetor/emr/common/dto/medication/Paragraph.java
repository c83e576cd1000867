/*
 * Paragraph.
 */
package be.seldetor.emr.common.dto.medication;

/**
 * A reference made of a chapter and a paragraph, each kept as a String, with its name and a
 * deleted flag.
 */
public class Paragraph {

    private String chapter;
    private String name;
    private String paragraph;
    /**
     * A primitive, so it defaults to false and can never be null, unlike the String fields.
     */
    private boolean deleted;

    public String getChapter() {
        return chapter;
    }

    public void setChapter(final String chapter) {
        this.chapter = chapter;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getParagraph() {
        return paragraph;
    }

    public void setParagraph(final String paragraph) {
        this.paragraph = paragraph;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(final boolean deleted) {
        this.deleted = deleted;
    }
}
