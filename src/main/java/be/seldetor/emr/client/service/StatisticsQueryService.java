/*
 * CRUD service for saved statistics queries. It adds lookups by id, title or internal query id, a
 * list filtered by a StatisticsQueryRequest, shared StatisticsMetaData, and the InvitationCode
 * tied to an internal query id.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.statistics.StatisticsQueryRequest;
import be.seldetor.emr.common.enums.medical.InvitationCode;
import be.seldetor.emr.common.statistics.StatisticsMetaData;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;

import java.util.List;

public interface StatisticsQueryService extends CRUDService<FXStatisticsQuery> {
	/**
	 * findById takes a boxed Long here, unlike the primitive long in PrescriptionTemplateService,
	 * so a null id still compiles.
	 */
	FXStatisticsQuery findById(Long entityId);
    List<FXStatisticsQuery> findAll(final StatisticsQueryRequest request);

    StatisticsMetaData getMetadata();

    FXStatisticsQuery findByTitle(String title);

	FXStatisticsQuery findByInternalQueryId(String externalApiId);

	InvitationCode findInvitationCodeForInternalQuery(String internalQueryId);
}
