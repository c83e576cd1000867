/*
 * Extends AbstractStatisticsController, which is imported from the view package, with a setter
 * that passes in a list of statistics query results.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.view.AbstractStatisticsController;
import be.seldetor.emr.dto.javafx.FXStatisticsResponseDTO;

import java.util.List;

public interface EditStatisticsController extends AbstractStatisticsController<EditStatisticsControllerListener> {
    void setQueryStatisticsResults(List<FXStatisticsResponseDTO> results);
}
