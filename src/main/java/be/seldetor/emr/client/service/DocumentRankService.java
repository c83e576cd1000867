/*
 * Returns every document rank in one unpaged list.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXDocumentRank;

import java.util.List;

public interface DocumentRankService {

	List<FXDocumentRank> findAll();

}
