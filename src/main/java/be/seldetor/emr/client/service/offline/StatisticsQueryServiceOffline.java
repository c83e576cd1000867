/*
 * Implements the statistics query service for offline mode by rejecting every call. Each method
 * throws UnsupportedOperationException with a message naming the operation. No statistics query is
 * ever read, stored or looked up without a server connection. Callers must expect this unchecked
 * exception rather than a null or empty result.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.StatisticsQueryService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.common.dto.statistics.StatisticsQueryRequest;
import be.seldetor.emr.common.enums.medical.InvitationCode;
import be.seldetor.emr.common.statistics.StatisticsMetaData;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;

import java.util.List;

/**
 * Holds no fields of its own, so an instance needs no setup before any call fails.
 */
public class StatisticsQueryServiceOffline extends ServiceBase implements StatisticsQueryService {
    @Override
    public FXStatisticsQuery findById(final Long id) {
        // Throws before the id is inspected, so a null id fails the same way as a valid one.
        throw new UnsupportedOperationException("FindById operation not supported in Offline mode Statistics.");
    }

    @Override
    public FXStatisticsQuery create(final FXStatisticsQuery entity) {
        throw new UnsupportedOperationException("Create operation not supported in Offline mode for Statistics.");
    }

    @Override
    public FXStatisticsQuery update(final FXStatisticsQuery entity) {
        throw new UnsupportedOperationException("Update operation not supported in Offline mode for Statistics.");
    }

    @Override
    public FXStatisticsQuery delete(final FXStatisticsQuery entity) {
        throw new UnsupportedOperationException("Delete operation not supported in Offline mode for Statistics.");
    }

    @Override
    public List<FXStatisticsQuery> findAll(final StatisticsQueryRequest request) {
        // The request argument is never read; even a null request gets this exception rather than
        // an empty list.
        throw new UnsupportedOperationException("FindAll operation not supported in Offline mode for Statistics.");
    }

    @Override
    public StatisticsMetaData getMetadata() {
        // No metadata is available offline, so callers relying on it must handle this exception
        // instead of a null.
        throw new UnsupportedOperationException("GetMetadata operation not supported in Offline mode for Statistics.");
    }

    @Override
    public FXStatisticsQuery findByTitle(final String text) {
        throw new UnsupportedOperationException("FindAll operation not supported in Offline mode for Statistics.");
    }

    @Override
    public FXStatisticsQuery findByInternalQueryId(final String internalQueryId) {
        throw new UnsupportedOperationException("FindByInternalQueryId operation not supported in Offline mode for Statistics.");
    }

    @Override
    public InvitationCode findInvitationCodeForInternalQuery(final String internalQueryId) {
        // Every lookup keyed by an internal query id fails, so no invitation code can be resolved
        // offline.
        throw new UnsupportedOperationException("FindInvitationCodeForInternalQuery operation not supported in Offline mode for Statistics.");
    }

}
