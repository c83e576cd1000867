/*
 * Shows a patient's current hospitalisation (hospital name and NIHII, admission department,
 * admission date) in a MemberDataBox. getContent builds the grid and value labels and hides the
 * box. setModel then unbinds the labels of any previous model and binds the new one, but only a
 * model with at least one filled-in field makes the box visible. The value labels must exist
 * before setModel runs, so getContent has to be called first.
 */
package be.seldetor.emr.client.view.javafx.reimbursement;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.MemberDataBox;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXInsuranceCurrentData;
import be.seldetor.emr.dto.javafx.FXPatientSync;
import be.seldetor.javafx.beans.property.SyncProperties;

import java.util.List;

import javafx.beans.binding.StringBinding;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;

import org.apache.commons.lang3.StringUtils;

public class FXHospitalisationMemberDataBox extends MemberDataBox {
	/**
	 * Holds the last model passed to setModel, including one that was never bound because it was
	 * empty. A non-null value triggers unbindProperties on the next change.
	 */
	private FXInsuranceCurrentData model;

	private Label name;
	private Label department;
	private Label date;

	public FXHospitalisationMemberDataBox(final AccessManager accessManager, final Context context) {
		super("Insurance.overview.memberdata.hospitalisation", accessManager, context);
	}

	/**
	 * When the previous model was null, nothing hides the box here; visibility then depends only
	 * on getContent and bindProperties.
	 */
	public void setModel(final FXInsuranceCurrentData model) {
		if (this.model != null) {
			unbindProperties();
		}

		this.model = model;

		if (model != null) {
			bindProperties(model);
		}
	}

	public void setPatientSyncInsurability(final FXPatientSync patientSync) {
		if (patientSync != null) {
			setLastUpdated(patientSync.getLastSyncDate());
		} else {
			setLastUpdated(null);
		}
	}

	@Override
	protected Node getContent() {
		final BorderPane contentPane = new BorderPane();
		GridPane contentGridPane = buildContentGridPane();
		// A hidden grid takes no layout space because managed follows visible.
		contentGridPane.managedProperty().bind(contentGridPane.visibleProperty());

		setVisible(false);

		contentPane.setCenter(contentGridPane);

		return contentPane;
	}

	@Override
	protected List<Button> getButtons() {
		return List.of();
	}

	@Override
	protected boolean isLastUpdatedDisplayed() {
		return true;
	}

	private void bindProperties(final FXInsuranceCurrentData hospitalisation) {
		// A model whose fields are all blank or null leaves the box as it is: hidden after
		// getContent or after unbindProperties.
		if (hospitalisation != null && isFilledIn(hospitalisation)) {
			setVisible(true);

			// Name "H" with NIHII "71" gives "H (71)", only the NIHII gives "71", and neither
			// gives an empty string. The record language is a dependency, so the text is
			// recomputed when it changes.
			name.textProperty().bind(new StringBinding() {
				{
					bind(SyncProperties.sync(hospitalisation.hospitalNameProperty()));
					bind(SyncProperties.sync(hospitalisation.hospitalNihiiProperty()));
					bind(recordLanguageProperty());
				}

				@Override
				protected String computeValue() {
					final StringBuilder sb = new StringBuilder();

					if (StringUtils.isNotBlank(hospitalisation.getHospitalName())) {
						sb.append(hospitalisation.getHospitalName());
						if (StringUtils.isNotBlank(hospitalisation.getHospitalNihii())) {
							sb.append(" ("+ hospitalisation.getHospitalNihii() +")");
						}
					} else if (StringUtils.isNotBlank(hospitalisation.getHospitalNihii())) {
						sb.append(hospitalisation.getHospitalNihii());
					}

					return sb.toString();
				}
			});
			// Long hospital names wrap instead of being cut off.
			name.setWrapText(true);

			// The department text follows the model property directly, without a StringBinding.
			department.textProperty().bind(hospitalisation.hospitalAdmissionServiceProperty());

			date.textProperty().bind(new StringBinding() {
				{
					bind(SyncProperties.sync(hospitalisation.hospitalAdmissionDateProperty()));
				}

				@Override
				protected String computeValue() {
					return DateTimeUtils.toEuropeanDate(hospitalisation.getHospitalAdmissionDate(), null);
				}
			});
		}
	}

	private boolean isFilledIn(final FXInsuranceCurrentData hospitalisation) {
		// Counts as filled in when the name, NIHII or admission service has non-blank text, or
		// when an admission date exists; for example, a model with only a date set gives true.
		return  !StringUtils.isAllBlank(hospitalisation.getHospitalName(), hospitalisation.getHospitalNihii(), hospitalisation.getHospitalAdmissionService())
				|| hospitalisation.getHospitalAdmissionDate() != null;
	}

	private void unbindProperties() {
		// Unbind before setText, since JavaFX rejects setting a bound text property.
		name.textProperty().unbind();
		name.setText("");

		department.textProperty().unbind();
		department.setText("");

		date.textProperty().unbind();
		date.setText("");

		setLastUpdated(null);

		setVisible(false);
	}

	/**
	 * Rows 0 to 2 hold the name, department and admission date. Captions in column 0 follow the
	 * record language, and values go in column 1.
	 */
	private GridPane buildContentGridPane() {
		GridPane gridPane = buildGridPane();

		Label contractKeyLabel = I18NControlDecorator.I18N(new Label(), "Insurance.overview.memberdata.hospitalisation.name", recordLanguageProperty());
		contractKeyLabel.getStyleClass().add("overview-details-label");
		gridPane.add(contractKeyLabel, 0, 0);

		name = new Label();
		gridPane.add(name, 1, 0);

		Label startDateKeyLabel = I18NControlDecorator.I18N(new Label(), "Insurance.overview.memberdata.hospitalisation.department", recordLanguageProperty());
		startDateKeyLabel.getStyleClass().add("overview-details-label");
		gridPane.add(startDateKeyLabel, 0, 1);

		department = new Label();
		gridPane.add(department, 1, 1);

		Label endDateKeyLabel = I18NControlDecorator.I18N(new Label(), "Insurance.overview.memberdata.hospitalisation.date", recordLanguageProperty());
		endDateKeyLabel.getStyleClass().add("overview-details-label");
		gridPane.add(endDateKeyLabel, 0, 2);

		date = new Label();
		gridPane.add(date, 1, 2);

		return gridPane;
	}
}
