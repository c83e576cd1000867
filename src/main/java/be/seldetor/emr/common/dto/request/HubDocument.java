/*
 * HubDocument.
 */
package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.dto.HubDocumentType;

import java.util.ArrayList;
import java.util.List;

/**
 * A document for a hub: its content, type, tags and attachments, along with the hubId and vaultId
 * strings and the sl and sv strings. It is a plain mutable bean, and no field is checked here.
 */
public class HubDocument {

    /**
     * Starts as an empty list, so getTags returns a list before anything is set. setTags can still
     * put null or a shared list in its place.
     */
    private List<String> tags = new ArrayList<>();
    /**
     * Unlike tags, this stays null until set, so callers must handle a null list.
     */
    private List<hubDocumentAttachment> attachments;
    /**
     * The content is a String, unlike the byte-array content used by other document types.
     */
    private String content;
    private HubDocumentType hubDocumentType;
    /**
     * hubId and vaultId are free Strings. Nothing here checks their format or links them to each
     * other.
     */
    private String hubId;
    private String sl;
    private String sv;
    private String vaultId;

    public List<String> getTags() {
        return tags;
    }

    public void setTags(final List<String> tags) {
        this.tags = tags;
    }

    public List<hubDocumentAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(final List<hubDocumentAttachment> attachments) {
        this.attachments = attachments;
    }

    public String getContent() {
        return content;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public HubDocumentType getHubDocumentType() {
        return hubDocumentType;
    }

    public void setHubDocumentType(final HubDocumentType hubDocumentType) {
        this.hubDocumentType = hubDocumentType;
    }

    public String getHubId() {
        return hubId;
    }

    public void setHubId(final String hubId) {
        this.hubId = hubId;
    }

    public String getSl() {
        return sl;
    }

    public void setSl(final String sl) {
        this.sl = sl;
    }

    public String getSv() {
        return sv;
    }

    public void setSv(final String sv) {
        this.sv = sv;
    }

    public String getVaultId() {
        return vaultId;
    }

    public void setVaultId(final String vaultId) {
        this.vaultId = vaultId;
    }
}
