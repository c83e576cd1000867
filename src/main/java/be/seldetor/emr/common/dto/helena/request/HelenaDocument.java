/*
 * HelenaDocument.
 */
package be.seldetor.emr.common.dto.helena.request;

/**
 * The document part of a request: its raw content as bytes, with a title, a conclusion and a
 * document type. The content array is stored and handed back as given, with no copy. A caller that
 * changes the array after setContent also changes what getContent returns.
 */
public class HelenaDocument {

    private String conclusion;
    private byte[] content;
    private HelenaDocumentType documentType;
    private String title;

    public String getConclusion() {
        return conclusion;
    }

    public void setConclusion(final String conclusion) {
        this.conclusion = conclusion;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(final byte[] content) {
        this.content = content;
    }

    public HelenaDocumentType getDocumentType() {
        return documentType;
    }

    public void setDocumentType(final HelenaDocumentType documentType) {
        this.documentType = documentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }
}
