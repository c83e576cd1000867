/*
 * Adds two callbacks to the inherited statistics listener: exporting a list of response DTOs to
 * CSV, and setting a per-patient GMR query flag.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXStatisticsResponseDTO;

import java.util.List;

public interface EditStatisticsViewListener extends AbstractStatisticsViewListener {

   void onMCNStatisticsExportTOCSV(List<FXStatisticsResponseDTO> responseDTOList);

   void setGmrPerPatientQuery(boolean gmrPerPatientQuery);
}
