/*
 * Shows a patient's medical house enrolment as a grid of contract type, period, name and address,
 * filled from an insurability response, inside a box that starts hidden. setInsurabilityResponse
 * stores the current insurance data first and the medical house record second. Each of those
 * setters unbinds the old values before binding the new ones. The medical house binder reads the
 * stored insurance data, so that order matters. Both binders run, and make the box visible, only
 * when isMedicalHousePresent accepts the current data, and both unbinders blank their labels and
 * hide the box again.
 */
package be.seldetor.emr.client.view.javafx.reimbursement;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.MemberDataBox;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.FXReimbursementOverviewDetailsPaneUtility;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXInsurabilityResponse;
import be.seldetor.emr.dto.javafx.FXInsuranceCurrentData;
import be.seldetor.emr.dto.javafx.FXMemberDataMedicalHouse;
import be.seldetor.emr.dto.javafx.FXPatientSync;
import be.seldetor.javafx.beans.property.SyncProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;

/**
 * JavaFX UI object. Shows the medical house information.
 */
public class FXMedicalHouseMemberDataBox extends MemberDataBox {

	private final BooleanProperty labelPrinterConfigured = new SimpleBooleanProperty(false);

	/**
	 * Insurance data currently bound; isMedicalHousePresent and bindMemberDataMedicalHouse read it
	 * to decide whether anything is shown.
	 */
	private FXInsuranceCurrentData insuranceCurrentData;
	private FXMemberDataMedicalHouse memberDataMedicalHouse;
	private Label period;
	/**
	 * Stays null when the context is a medical house, because buildMedicalHousePane then skips the
	 * contract type row; every use checks for null.
	 */
	private Label medicalHouseContractType;
	private Label medicalHouseAddressStreetNumber;
	private Label medicalHouseAddressMuniZip;
	private Label medicalHouseName;


	public FXMedicalHouseMemberDataBox(final AccessManager accessManager, final Context context) {
		super("Insurance.overview.medicalhouse", accessManager, context);
	}

	/**
	 * Sets {@link FXInsuranceCurrentData}s from {@link FXInsurabilityResponse} and binds it.
	 * @see #setInsuranceCurrentData(FXInsuranceCurrentData)
	 */
	public void setInsurabilityResponse(final FXInsurabilityResponse insurabilityResponse) {
		// A null response clears both groups of labels and hides the box instead of keeping the
		// previous patient's values.
		if (insurabilityResponse != null) {
			// Must run before the medical house setter, since bindMemberDataMedicalHouse binds
			// nothing unless insuranceCurrentData is already set.
			setInsuranceCurrentData(insurabilityResponse.getInsuranceCurrentData());
			setMemberDataMedicalHouse(insurabilityResponse.getMedicalHouse());
		} else {
			unbindInsuranceCurrentDataProperties();
			unbindMedicalHouseProperties();
		}
	}

	/**
	 * Sets the sync date of the last "Insurability" sync.
	 */
	public void setPatientSyncInsurability(final FXPatientSync patientSync) {
		// A null sync clears the displayed last-updated date.
		if (patientSync != null) {
			setLastUpdated(patientSync.getLastSyncDate());
		} else {
			setLastUpdated(null);
		}
	}

	public void setLabelPrinterConfigured(final boolean configured) {
		labelPrinterConfigured.set(configured);
	}


	@Override
	protected Node getContent() {
		BorderPane contentPane = new BorderPane();

		// Medical house
		GridPane medicalHousePane = buildMedicalHousePane();
		// Binding managed to visible lets the pane take no layout space while it is hidden.
		medicalHousePane.managedProperty().bind(medicalHousePane.visibleProperty());
		// The whole box starts hidden; only the binders make it visible once the data qualifies.
		setVisible(false);
		contentPane.setCenter(medicalHousePane);
		return contentPane;
	}

	@Override
	protected List<Button> getButtons() {
		return List.of();
	}

	@Override
	protected boolean isLastUpdatedDisplayed() {
		// The last-updated date is shown only when context.getAutoIntegrateMyCareNetGMR() is true.
		return context.getAutoIntegrateMyCareNetGMR();
	}

	protected FXInsuranceCurrentData getInsuranceCurrentData() {
		return insuranceCurrentData;
	}

	private void setInsuranceCurrentData(final FXInsuranceCurrentData insuranceCurrentData) {
		// Clearing the previous bindings first blanks the labels and hides the box, so new data
		// that fails isMedicalHousePresent leaves nothing from the old data on screen.
		if (this.insuranceCurrentData != null) {
			unbindInsuranceCurrentDataProperties();
		}
		this.insuranceCurrentData = insuranceCurrentData;
		if (insuranceCurrentData != null) {
			bindInsuranceCurrentDataProperties(insuranceCurrentData);
		}
	}

	private void setMemberDataMedicalHouse(final FXMemberDataMedicalHouse memberDataMedicalHouse) {
		if (this.memberDataMedicalHouse != null) {
			unbindMedicalHouseProperties();
		}
		this.memberDataMedicalHouse = memberDataMedicalHouse;
		if (memberDataMedicalHouse != null) {
			bindMemberDataMedicalHouse();
		}
	}

	private void bindInsuranceCurrentDataProperties(final FXInsuranceCurrentData insuranceCurrentData) {
		// When no medical house applies nothing is bound, so the labels stay blank and the box
		// stays hidden.
		if (insuranceCurrentData != null && isMedicalHousePresent()) {
			setVisible(true);
			// The period text recomputes whenever the start or end date changes, and the
			// physio-tenant flag is passed on to getPeriod.
			period.textProperty().bind(new StringBinding() {
				{
					bind(SyncProperties.sync(insuranceCurrentData.medicalHouseStartDateProperty()));
					bind(SyncProperties.sync(insuranceCurrentData.medicalHouseEndDateProperty()));
				}

				@Override
				protected String computeValue() {
					return FXReimbursementOverviewDetailsPaneUtility.getPeriod(insuranceCurrentData.getMedicalHouseStartDate(),
							insuranceCurrentData.getMedicalHouseEndDate(), context.isPhysioTenant());
				};
			});
			if (medicalHouseContractType != null) {
				medicalHouseContractType.textProperty().bind(new StringBinding() {
					{
						bind(SyncProperties.sync(insuranceCurrentData.medicalHouseMedicalProperty()));
						bind(SyncProperties.sync(insuranceCurrentData.medicalHouseNurseProperty()));
						bind(SyncProperties.sync(insuranceCurrentData.medicalHousePhysioProperty()));
						// The record language is a dependency, so the localized contract names are
						// rebuilt when the language changes.
						bind(SyncProperties.sync(recordLanguageProperty()));
					}

					@Override
					protected String computeValue() {
						// Flags are checked in the order medical, physio, nurse and joined with ",
						// ". For example, medical and nurse set gives the medical text, a comma
						// and space, then the nurse text; no flag set gives an empty string.
						List<String> contractTypes = new ArrayList<>();
						if (insuranceCurrentData.getMedicalHouseMedical()) {
							contractTypes.add(I18NUtility.getMessageForLanguage("Insurance.overview.medicalhouse.contracttype.medical", getRecordLanguage()));
						}
						if (insuranceCurrentData.getMedicalHousePhysio()) {
							contractTypes.add(I18NUtility.getMessageForLanguage("Insurance.overview.medicalhouse.contracttype.physio", getRecordLanguage()));
						}
						if (insuranceCurrentData.getMedicalHouseNurse()) {
							contractTypes.add(I18NUtility.getMessageForLanguage("Insurance.overview.medicalhouse.contracttype.nurse", getRecordLanguage()));
						}
						return contractTypes.stream().collect(Collectors.joining(", "));
					};
				});
			}
		}
	}

	private void bindMemberDataMedicalHouse() {
		// Tests the insurance data, not the medical house record, so this binds nothing unless
		// setInsuranceCurrentData already ran with qualifying data.
		if (insuranceCurrentData != null && isMedicalHousePresent()) {
			setVisible(true);
			// Shows the institution name followed by the nihii value in parentheses.
			medicalHouseName.textProperty().bind(new StringBinding() {
				{
					bind(memberDataMedicalHouse.institutionNameProperty());
					bind(memberDataMedicalHouse.nihiiProperty());
				}

				@Override
				protected String computeValue() {
					return memberDataMedicalHouse != null
							? memberDataMedicalHouse.getInstitutionName() + " (" + memberDataMedicalHouse.getNihii() + ")"
							: "";
				};
			});
			medicalHouseName.setWrapText(true);
			// The tooltip gets the same text, but as a fixed string taken at bind time rather than
			// a binding.
			medicalHouseName.setTooltip(new Tooltip(memberDataMedicalHouse != null
					? memberDataMedicalHouse.getInstitutionName() + " (" + memberDataMedicalHouse.getNihii() + ")"
					: ""));
			// Street, number and box (when present) are joined with single spaces on the first address row; zip
			// and municipality go on the row below.
			medicalHouseAddressStreetNumber.textProperty().bind(new StringBinding() {
				{
					bind(SyncProperties.sync(memberDataMedicalHouse.streetProperty()));
					bind(SyncProperties.sync(memberDataMedicalHouse.streetNumberProperty()));
					bind(SyncProperties.sync(memberDataMedicalHouse.boxProperty()));
				}

				@Override
				protected String computeValue() {
					return memberDataMedicalHouse != null
							? memberDataMedicalHouse.getStreet() + " " + memberDataMedicalHouse.getStreetNumber()
									+ (memberDataMedicalHouse.getBox() != null ? " " + memberDataMedicalHouse.getBox() : "")
							: "";
				};
			});
			medicalHouseAddressMuniZip.textProperty().bind(new StringBinding() {
				{
					bind(SyncProperties.sync(memberDataMedicalHouse.zipProperty()));
					bind(SyncProperties.sync(memberDataMedicalHouse.municipalityProperty()));
				}

				@Override
				protected String computeValue() {
					return memberDataMedicalHouse != null
							? memberDataMedicalHouse.getZip() + " " + memberDataMedicalHouse.getMunicipality()
							: "";
				};
			});
		}
	}

	private void unbindInsuranceCurrentDataProperties() {
		// Relies on period having been created by buildMedicalHousePane, so getContent must have
		// run before a null response arrives.
		period.textProperty().unbind();
		period.setText("");
		if (medicalHouseContractType != null) {
			medicalHouseContractType.textProperty().unbind();
			medicalHouseContractType.setText("");
		}
		// Hiding here means that clearing either group hides the whole box, even if the other
		// group is still bound.
		setVisible(false);
	}

	private void unbindMedicalHouseProperties() {
		medicalHouseAddressStreetNumber.textProperty().unbind();
		medicalHouseAddressStreetNumber.setText("");
		medicalHouseAddressMuniZip.textProperty().unbind();
		medicalHouseAddressMuniZip.setText("");
		medicalHouseName.textProperty().unbind();
		medicalHouseName.setText("");
		setVisible(false);
	}

	private boolean isMedicalHousePresent() {
		// In a medical house context, any start or end date is enough. Otherwise the contract flag
		// matching the tenant must be set. For example, a physio tenant with the medical flag true
		// and the physio flag false gets false, so the box stays hidden. Specialists always get
		// false.
		FXInsuranceCurrentData insuranceCurrentData = getInsuranceCurrentData();
		if (insuranceCurrentData == null) {
			return false;
		}
		if (context.isMedicalHouse()) {
			return !context.isSpecialist()
					&& (insuranceCurrentData.getMedicalHouseEndDate() != null || (insuranceCurrentData.getMedicalHouseStartDate() != null));
		}
		return !context.isSpecialist()
				&& ((!context.isPhysioTenant() && insuranceCurrentData.getMedicalHouseMedical())
						|| (context.isPhysioTenant() && insuranceCurrentData.getMedicalHousePhysio()));
	}

	private GridPane buildMedicalHousePane() {
		GridPane gridPane = buildGridPane();
		int rowIndex = 0;

		// Medical house contexts get no contract type row, so the period row moves up to row 0.
		if (!context.isMedicalHouse()) {
			Label contractKeyLabel = I18NControlDecorator.I18N(new Label(), "Insurance.overview.medicalhouse.contracttype", recordLanguageProperty());
			contractKeyLabel.getStyleClass().add("overview-details-label");
			gridPane.add(contractKeyLabel, 0, rowIndex);

			medicalHouseContractType = new Label();
			gridPane.add(medicalHouseContractType, 1, rowIndex);
			rowIndex++;
		}

		Label periodKeyLabel = I18NControlDecorator.I18N(new Label(), "Insurance.overview.medicalhouse.period", recordLanguageProperty());
		periodKeyLabel.getStyleClass().add("overview-details-label");
		gridPane.add(periodKeyLabel, 0, rowIndex);
		period = new Label();
		gridPane.add(period, 1, rowIndex);
		rowIndex++;

		Label medicalHouseNameKeyLabel = I18NControlDecorator.I18N(new Label(), "Insurance.overview.medicalhouse.name", recordLanguageProperty());
		medicalHouseNameKeyLabel.getStyleClass().add("overview-details-label");
		gridPane.add(medicalHouseNameKeyLabel, 0, rowIndex);
		medicalHouseName = new Label();
		gridPane.add(medicalHouseName, 1, rowIndex);
		rowIndex++;

		Label addresslabel = I18NControlDecorator.I18N(new Label(), "Insurance.overview.medicalhouse.address", recordLanguageProperty());
		addresslabel.getStyleClass().add("overview-details-label");
		gridPane.add(addresslabel, 0, rowIndex);
		medicalHouseAddressStreetNumber = new Label();
		gridPane.add(medicalHouseAddressStreetNumber, 1, rowIndex);
		rowIndex++;
		// The second address line shares the address key label in the row above and leaves column
		// 0 empty.
		medicalHouseAddressMuniZip = new Label();
		gridPane.add(medicalHouseAddressMuniZip, 1, rowIndex);

		return gridPane;
	}

}
