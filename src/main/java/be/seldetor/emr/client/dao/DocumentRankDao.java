/*
 * Document rank DAO adding a lookup that lists every document rank.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXDocumentRank;

import java.util.List;

public interface DocumentRankDao extends AbstractEntityDao<FXDocumentRank> {

    List<FXDocumentRank> findAll();

}
