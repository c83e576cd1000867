/*
 * A single method that returns every FXMedicationCodeRank, unfiltered.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXMedicationCodeRank;

import java.util.List;

public interface MedicationCodeRankService {
    /**
     * Get a complete list of medicationcoderank
     * @return
     */
    List<FXMedicationCodeRank> findAll();
}
