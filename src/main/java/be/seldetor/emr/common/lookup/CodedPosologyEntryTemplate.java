/*
 * Cacheable lookup entity for one entry of a posology template: how many intakes, what dosage in
 * which administration unit, on which weekday or day number, and at which moments of intake. Each
 * entry belongs to exactly one PosologyTemplate and owns a cascaded list of MomentOfIntakeTemplate
 * children. The reflective EMF methods map feature IDs 1 to 7 onto the accessors, so EMF-driven
 * edits get the same null handling and list reuse as direct calls. Other IDs go to LookupEntity.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.medical.WeekDayType;

import jakarta.persistence.Cacheable;
import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "CodedPosologyEntryTemplate")
@Cacheable
public class CodedPosologyEntryTemplate extends LookupEntity {
	protected static final Integer NB_OF_INTAKES_EDEFAULT = null;
	protected Integer nbOfIntakes = NB_OF_INTAKES_EDEFAULT;
	protected static final Double DOSAGE_EDEFAULT = null;
	protected Double dosage = DOSAGE_EDEFAULT;
	protected AdministrationUnit administrationUnit;
	/**
	 * The weekday never holds null: the field starts at MONDAY, and the setter maps null back to
	 * MONDAY.
	 */
	protected static final WeekDayType WEEKDAY_EDEFAULT = WeekDayType.MONDAY;
	protected WeekDayType weekday = WEEKDAY_EDEFAULT;
	protected EList<MomentOfIntakeTemplate> momentOfIntakesValue;
	protected PosologyTemplate posologyTemplate;
	protected static final Integer DAY_NUMBER_EDEFAULT = null;
	protected Integer dayNumber = DAY_NUMBER_EDEFAULT;

	@Column
	public Integer getNbOfIntakes() {
		return nbOfIntakes;
	}

	public void setNbOfIntakes(Integer newNbOfIntakes) {
		nbOfIntakes = newNbOfIntakes;
	}

	@Column
	public Double getDosage() {
		return dosage;
	}

	public void setDosage(Double newDosage) {
		dosage = newDosage;
	}

	@ManyToOne
	@JoinColumn(name = "administrationUnitId")
	public AdministrationUnit getAdministrationUnit() {
		return administrationUnit;
	}


	public void setAdministrationUnit(AdministrationUnit newAdministrationUnit) {
		administrationUnit = newAdministrationUnit;
	}

	public AdministrationUnit basicGetAdministrationUnit() {
		return administrationUnit;
	}
	
	@Column
	public WeekDayType getWeekday() {
		return weekday;
	}

	public void setWeekday(WeekDayType newWeekday) {
		// For example, setWeekday(null) leaves the weekday at MONDAY, which is the same result as
		// eUnset(4).
		weekday = newWeekday == null ? WEEKDAY_EDEFAULT : newWeekday;
	}

	
	/**
	 * Backing list for the mapped moment-of-intake collection; it stays null until it is first
	 * read through getMomentOfIntakesValue.
	 */
	private List<MomentOfIntakeTemplate> momentOfIntakes;
	
	/**
	 * The children own the link through their codedPosologyEntry property, so the stored relation
	 * follows what each child holds. All entity operations cascade to the children, and with eager
	 * subselect fetching, the children of every loaded entry arrive in one extra query.
	 */
	@OneToMany(mappedBy = "codedPosologyEntry", cascade=CascadeType.ALL, fetch=FetchType.EAGER)
	@Fetch(value = FetchMode.SUBSELECT)
	public List<MomentOfIntakeTemplate> getMomentOfIntakesValue() {
		// Creates the list on first use, so callers and eSet/eUnset can add or clear without a
		// null check.
		if(momentOfIntakes == null) momentOfIntakes = new ArrayList<MomentOfIntakeTemplate>();
		return momentOfIntakes;
	}

	public void setMomentOfIntakesValue(List<MomentOfIntakeTemplate> momentOfIntakes){
		this.momentOfIntakes = momentOfIntakes;
	}
	
	/**
	 * optional = false makes a parent template required, and with lazy fetching the parent may
	 * only be loaded when it is first accessed.
	 */
	@ManyToOne(optional = false, fetch = FetchType.LAZY)
	public PosologyTemplate getPosologyTemplate() {
		return posologyTemplate;
	}
	
	public void setPosologyTemplate(PosologyTemplate newPosologyTemplate) {
		posologyTemplate = newPosologyTemplate;
	}
	
	public PosologyTemplate basicGetPosologyTemplate() {
		return posologyTemplate;
	}
	
	@Column
	public Integer getDayNumber() {
		return dayNumber;
	}
	
	public void setDayNumber(Integer newDayNumber) {
		dayNumber = newDayNumber;
	}
	
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getNbOfIntakes();
			case 2:
				return getDosage();
			case 3:
				if (resolve) return getAdministrationUnit();
				return basicGetAdministrationUnit();
			case 4:
				return getWeekday();
			case 5:
				return getMomentOfIntakesValue();
			case 6:
				if (resolve) return getPosologyTemplate();
				return basicGetPosologyTemplate();
			case 7:
				return getDayNumber();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setNbOfIntakes((Integer)newValue);
				return;
			case 2:
				setDosage((Double)newValue);
				return;
			case 3:
				setAdministrationUnit((AdministrationUnit)newValue);
				return;
			case 4:
				setWeekday((WeekDayType)newValue);
				return;
			case 5:
				// The list is cleared and refilled in place rather than replaced, so the same
				// instance stays attached to the entity. Passing the current list itself would
				// empty it before addAll copies it.
				getMomentOfIntakesValue().clear();
				getMomentOfIntakesValue().addAll((Collection<? extends MomentOfIntakeTemplate>)newValue);
				return;
			case 6:
				setPosologyTemplate((PosologyTemplate)newValue);
				return;
			case 7:
				setDayNumber((Integer)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setNbOfIntakes(NB_OF_INTAKES_EDEFAULT);
				return;
			case 2:
				setDosage(DOSAGE_EDEFAULT);
				return;
			case 3:
				setAdministrationUnit((AdministrationUnit)null);
				return;
			case 4:
				setWeekday(WEEKDAY_EDEFAULT);
				return;
			case 5:
				getMomentOfIntakesValue().clear();
				return;
			case 6:
				setPosologyTemplate((PosologyTemplate)null);
				return;
			case 7:
				setDayNumber(DAY_NUMBER_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				return NB_OF_INTAKES_EDEFAULT == null ? nbOfIntakes != null : !NB_OF_INTAKES_EDEFAULT.equals(nbOfIntakes);
			case 2:
				return DOSAGE_EDEFAULT == null ? dosage != null : !DOSAGE_EDEFAULT.equals(dosage);
			case 3:
				return administrationUnit != null;
			case 4:
				// This is an identity compare against MONDAY, so an explicit setWeekday(MONDAY) is
				// reported as unset.
				return weekday != WEEKDAY_EDEFAULT;
			case 5:
				// Reads the field directly, so asking does not create the list; both null and
				// empty count as unset.
				return momentOfIntakes != null && !momentOfIntakes.isEmpty();
			case 6:
				return posologyTemplate != null;
			case 7:
				return DAY_NUMBER_EDEFAULT == null ? dayNumber != null : !DAY_NUMBER_EDEFAULT.equals(dayNumber);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// Only the scalar fields are printed; the unit, the template and the moments are left out.
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (nbOfIntakes: ");
		result.append(nbOfIntakes);
		result.append(", dosage: ");
		result.append(dosage);
		result.append(", weekday: ");
		result.append(weekday);
		result.append(", dayNumber: ");
		result.append(dayNumber);
		result.append(')');
		return result.toString();
	}

	@Override
	protected EClass eStaticClass() {
		return LookupPackage.eINSTANCE.getCodedPosologyEntryTemplate();
	}

}
