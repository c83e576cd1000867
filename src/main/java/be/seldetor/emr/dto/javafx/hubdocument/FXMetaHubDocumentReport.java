/*
 * Carries the outcome of a hub document lookup through JSON mapping, skipping unknown properties.
 * The document list and the error message are set independently and never checked against each
 * other, so either, both or neither may be null.
 */
package be.seldetor.emr.dto.javafx.hubdocument;

import be.seldetor.emr.dto.javafx.FXHubDocument;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * A report of hub documents, with an optional error message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FXMetaHubDocumentReport {
    private List<FXHubDocument> hubDocuments;
    private String              errorMessage;

    public List<FXHubDocument> getHubDocuments() {return hubDocuments;}

    public void setHubDocuments(final List<FXHubDocument> hubDocuments) {this.hubDocuments = hubDocuments;}

    public String getErrorMessage() {return errorMessage;}

    public void setErrorMessage(final String errorMessage) {this.errorMessage = errorMessage;}
}
