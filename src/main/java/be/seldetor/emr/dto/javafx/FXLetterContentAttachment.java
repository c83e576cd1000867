/*
 * Carries one named letter attachment as raw bytes, with its type and the charset to read it with;
 * the nested enum gives each attachment type a fixed priority number.
 */
package be.seldetor.emr.dto.javafx;

import org.apache.commons.lang3.StringUtils;

public class FXLetterContentAttachment {

    private ContentAttachmentType type;
    private String name;
    private byte[] content;
    private String charset;

    public FXLetterContentAttachment() {
    }

    /**
     * A null or empty charset becomes UTF-8 here; the no-argument constructor and setCharset do
     * not apply that default.
     */
    public FXLetterContentAttachment(String name, ContentAttachmentType type, byte[] content, String charset) {
        this.type = type;
        this.name = name;
        this.content = content;
        this.charset = StringUtils.defaultIfEmpty(charset, "UTF-8");
    }

    public ContentAttachmentType getType() {
        return type;
    }

    public void setType(ContentAttachmentType type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    /**
     * Priorities rise in declaration order from LINK at 0 to PDF_FROM_EFORMS at 6, so sorting by
     * getPriority gives the same order as the enum constants.
     */
    public enum ContentAttachmentType {
        LINK(0), TEXT(1), WEB_IMAGE(2), IMAGE(3), PDF(4), PDF_FROM_KMEHR(5), PDF_FROM_EFORMS(6);

        private final int priority;

        ContentAttachmentType(int priority) {
            this.priority = priority;
        }

        public int getPriority() {
            return priority;
        }
    }
}
