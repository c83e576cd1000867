/*
 * Declares storage for message documents on top of the generic CRUD contract. It adds lookups by
 * parent message or external id, plus single and batch syncAndDetach overloads that take the
 * owning message.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDocument;

import java.util.List;

public interface MessageDocumentService extends CRUDService<FXMessageDocument> {

    List<FXMessageDocument> findDocuments(final FXMessage message);

    FXMessageDocument findByExternalId(final String externalId);

    FXMessageDocument syncAndDetach(final FXMessageDocument document, final FXMessage message);

    List<FXMessageDocument> syncAndDetach(final List<FXMessageDocument> documents, final FXMessage message);

}
