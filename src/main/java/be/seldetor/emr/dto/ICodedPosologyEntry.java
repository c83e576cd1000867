/*
 * One coded posology entry: intake moments, number of intakes, dosage and administration unit,
 * plus the orig ID, revision and outdater ID as boxed values that may be null.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.lookup.AdministrationUnit;

import java.math.BigDecimal;
import java.util.List;

public interface ICodedPosologyEntry extends IAbstractEntity {
	List<? extends IMomentOfIntake> getMomentsOfIntake();

	Integer getNbOfIntakes();

	BigDecimal getDosage();

	AdministrationUnit getAdministrationUnit();

	Long getOrigId();

	Integer getRevision();

	Long getOutdaterID();
}
