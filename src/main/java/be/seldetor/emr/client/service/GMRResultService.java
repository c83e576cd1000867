/*
 * CRUD service for FXGMRResult that adds an overview listing and a lookup by id. Note that delete
 * takes the overview display row, not the full result object.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXGMRResult;
import be.seldetor.emr.dto.javafx.FXGMRResultOverviewDisplayData;

import java.util.List;

public interface GMRResultService extends CRUDService<FXGMRResult> {

    List<FXGMRResultOverviewDisplayData> findAllOverviewDisplayData();

    FXGMRResult findById(Long id);

    void delete(final FXGMRResultOverviewDisplayData fxGmrResultOverviewDisplayData);
}
