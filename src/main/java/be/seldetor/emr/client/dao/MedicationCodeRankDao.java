/*
 * Gives the generic entity operations for medication code ranks and a findAll that returns every
 * stored rank.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXMedicationCodeRank;

import java.util.List;

public interface MedicationCodeRankDao extends AbstractEntityDao<FXMedicationCodeRank> {

    List<FXMedicationCodeRank> findAll();
}
