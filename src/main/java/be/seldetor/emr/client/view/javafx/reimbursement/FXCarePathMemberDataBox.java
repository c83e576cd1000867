/*
 * Shows a patient's care-path member data (physician, specialist, end of contract and period of
 * right) in a MemberDataBox, or a warning message when there is no data to show. The content pane
 * is created lazily, and its center switches between the value grid and a warning label. setModel
 * drives the flow: it unbinds the labels of the previous model, hides the box, then bindProperties
 * puts the grid back, shows the box and binds each value label to a StringBinding over the model's
 * properties. showDataMessage resets through setModel(null) before placing its warning, and
 * setPatientSyncInsurability sets the last-updated date on its own.
 */
package be.seldetor.emr.client.view.javafx.reimbursement;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.MemberDataBox;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.FXReimbursementOverviewDetailsPaneUtility;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXMemberDataCarePath;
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

public class FXCarePathMemberDataBox extends MemberDataBox {
	/**
	 * Non-null only after bindProperties has built the grid, so the value labels always exist when
	 * unbindProperties runs.
	 */
	private FXMemberDataCarePath model;

	/**
	 * Value labels are created in buildContentGridPane and stay null until the grid is first
	 * built.
	 */
	private Label physician;
	private Label specialist;
	private Label periodOfRight;
	private Label endOfContractDate;

	private BorderPane contentPane;
	private GridPane contentGridPane;

	public FXCarePathMemberDataBox(final AccessManager accessManager, final Context context, final String type) {
		// The key prefix is extended with type, so each type gives its own key; for example, type
		// "x" gives Insurance.overview.memberdata.carePath.x.
		super("Insurance.overview.memberdata.carePath." + type, accessManager, context);
	}

	public void showDataMessage(final boolean facetSuccess) {
		// Clears any bound model first, which blanks the labels and hides the box, so a warning
		// never appears next to stale values.
		setModel(null);

		// On a physio tenant the box stays hidden and no warning is placed.
		if (!context.isPhysioTenant()) {
			setVisible(true);

			// True selects the empty-data warning and false the failure warning. Either one
			// replaces the grid at the pane's center until the next bind puts the grid back.
			if (facetSuccess) {
				getContentPane().setCenter(buildMissingDataLabel("Insurance.overview.memberdata.carePath.empty.warning"));
			} else {
				getContentPane().setCenter(buildDataErrorLabel("Insurance.overview.memberdata.carePath.failed.warning"));
			}
		}
	}

	public void setModel(final FXMemberDataCarePath model) {
		// Unbinding must come before reassignment, because unbindProperties clears the labels of
		// the model being replaced.
		if (this.model != null) {
			unbindProperties();
		}

		this.model = model;

		// With a null model the box stays hidden; only bindProperties shows it again.
		setVisible(false);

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
		// Starts hidden; only bindProperties or showDataMessage make the box visible.
		setVisible(false);

		return getContentPane();
	}

	@Override
	protected List<Button> getButtons() {
		return List.of();
	}

	@Override
	protected boolean isLastUpdatedDisplayed() {
		return true;
	}

	private GridPane getContentGridPane() {
		if (contentGridPane == null) {
			contentGridPane = buildContentGridPane();
			// Binding managed to visible keeps a hidden grid from taking layout space.
			contentGridPane.managedProperty().bind(contentGridPane.visibleProperty());
		}
		return contentGridPane;
	}

	private BorderPane getContentPane() {
		if (contentPane == null) {
			contentPane = new BorderPane();
		}
		return contentPane;
	}

	private void bindProperties(final FXMemberDataCarePath carePath) {
		if (carePath != null) {
			// Puts the grid back at the center, since showDataMessage may have replaced it with a
			// warning label. The first call also builds the value labels.
			getContentPane().setCenter(getContentGridPane());

			setVisible(true);

			// Name with the NIHII in parentheses when both are present: name "A" and NIHII "123"
			// give "A (123)", only the NIHII gives "123", and both blank give an empty string.
			physician.textProperty().bind(new StringBinding() {
				{
					bind(SyncProperties.sync(carePath.physicianNameProperty()));
					bind(SyncProperties.sync(carePath.physicianNihiiProperty()));
					// The record language is also a dependency, so the text is recomputed when it
					// changes.
					bind(recordLanguageProperty());
				}

				@Override
				protected String computeValue() {
					final StringBuilder sb = new StringBuilder();

					if (StringUtils.isNotBlank(carePath.getPhysicianName())) {
						sb.append(carePath.getPhysicianName());
						if (StringUtils.isNotBlank(carePath.getPhysicianNihii())) {
							sb.append(" ("+ carePath.getPhysicianNihii() +")");
						}
					} else if (StringUtils.isNotBlank(carePath.getPhysicianNihii())) {
						sb.append(carePath.getPhysicianNihii());
					}

					return sb.toString();
				}
			});

			// Same rules as the physician text, applied to the specialist name and NIHII.
			specialist.textProperty().bind(new StringBinding() {
				{
					bind(SyncProperties.sync(carePath.specialistNameProperty()));
					bind(SyncProperties.sync(carePath.specialistNihiiProperty()));
					bind(recordLanguageProperty());
				}

				@Override
				protected String computeValue() {
					final StringBuilder sb = new StringBuilder();

					if (StringUtils.isNotBlank(carePath.getSpecialistName())) {
						sb.append(carePath.getSpecialistName());
						if (StringUtils.isNotBlank(carePath.getSpecialistNihii())) {
							sb.append(" ("+ carePath.getSpecialistNihii() +")");
						}
					} else if (StringUtils.isNotBlank(carePath.getSpecialistNihii())) {
						sb.append(carePath.getSpecialistNihii());
					}

					return sb.toString();
				}
			});

			endOfContractDate.textProperty().bind(new StringBinding() {
				{
					bind(SyncProperties.sync(carePath.endContractDateProperty()));
				}

				@Override
				protected String computeValue() {
					return DateTimeUtils.toEuropeanDate(carePath.getEndContractDate(), null);
				}
			});

			periodOfRight.textProperty().bind(new StringBinding() {
				{
					bind(SyncProperties.sync(carePath.startRightDateProperty()));
					bind(SyncProperties.sync(carePath.endRightDateProperty()));
				}

				@Override
				protected String computeValue() {
					// The tenant flag is passed on, so the period text can differ for physio
					// tenants.
					return FXReimbursementOverviewDetailsPaneUtility.getPeriod(carePath.getStartRightDate(), carePath.getEndRightDate(), context.isPhysioTenant());
				}
			});
		}
	}

	private void unbindProperties() {
		// Each property is unbound before setText, because JavaFX throws when a bound property is
		// set.
		physician.textProperty().unbind();
		physician.setText("");

		specialist.textProperty().unbind();
		specialist.setText("");

		endOfContractDate.textProperty().unbind();
		endOfContractDate.setText("");

		periodOfRight.textProperty().unbind();
		periodOfRight.setText("");

		// Last-updated is cleared too, so after a new model it must be set again through
		// setPatientSyncInsurability.
		setLastUpdated(null);

		setVisible(false);
	}

	/**
	 * One row per field: caption labels in column 0 follow the record language, and value labels
	 * in column 1 get their text from bindProperties.
	 */
	private GridPane buildContentGridPane() {
		GridPane gridPane = buildGridPane();

		Label physicianKeyLabel = I18NControlDecorator.I18N(new Label(), "Insurance.overview.memberdata.carePath.physician", recordLanguageProperty());
		physicianKeyLabel.getStyleClass().add("overview-details-label");
		gridPane.add(physicianKeyLabel, 0, 0);

		physician = new Label();
		gridPane.add(physician, 1, 0);

		Label specialistKeyLabel = I18NControlDecorator.I18N(new Label(), "Insurance.overview.memberdata.carePath.specialist", recordLanguageProperty());
		specialistKeyLabel.getStyleClass().add("overview-details-label");
		gridPane.add(specialistKeyLabel, 0, 1);

		specialist = new Label();
		gridPane.add(specialist, 1, 1);

		Label endOfContractDateKeyLabel = I18NControlDecorator.I18N(new Label(), "Insurance.overview.memberdata.carePath.endOfContractDate", recordLanguageProperty());
		endOfContractDateKeyLabel.getStyleClass().add("overview-details-label");
		gridPane.add(endOfContractDateKeyLabel, 0, 2);

		endOfContractDate = new Label();
		gridPane.add(endOfContractDate, 1, 2);

		Label periodOfRightKeyLabel = I18NControlDecorator.I18N(new Label(), "Insurance.overview.memberdata.carePath.periodOfRight", recordLanguageProperty());
		periodOfRightKeyLabel.getStyleClass().add("overview-details-label");
		gridPane.add(periodOfRightKeyLabel, 0, 3);

		periodOfRight = new Label();
		gridPane.add(periodOfRight, 1, 3);

		return gridPane;
	}
}
