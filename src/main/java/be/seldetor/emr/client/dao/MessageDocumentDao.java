/*
 * Lists the documents of one message and finds a single document by its external string id.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDocument;

import java.util.List;

public interface MessageDocumentDao extends AbstractEntityDao<FXMessageDocument> {

    List<FXMessageDocument> findByMessage(FXMessage message);

    FXMessageDocument findByExternalId(String id);
}
