/*
 * Displays a patient's reference pharmacy, its name with nihii and its start date, inside a box
 * that stays hidden until a model is bound or a status message is shown. setModel releases the
 * previous model's bindings, hides the box, then binds the new model. Binding puts the lazily
 * built grid into the content pane and shows the box. showDataMessage reuses that path with a null
 * model, then replaces the grid with a missing-data or error label. Unbinding also clears the
 * last-updated date, so setPatientSyncInsurability belongs after setModel.
 */
package be.seldetor.emr.client.view.javafx.reimbursement;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.MemberDataBox;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXMemberDataReferencePharmacy;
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

/**
 * Represents a {@link MemberDataBox} to display {@link FXMemberDataReferencePharmacy}.
 */
public class FXReferencePharmacyMemberDataBox extends MemberDataBox {

private FXMemberDataReferencePharmacy model;

	private Label name;

	private Label startDate;

	private BorderPane contentPane;

	private GridPane contentGridPane;

	public FXReferencePharmacyMemberDataBox(final AccessManager accessManager, final Context context) {
		super("Insurance.overview.memberdata.referencePharmacy", accessManager, context);
	}

	/**
	 * Sets the model, unbinding the properties of the previous model and binding those of the new one.
	 * @param model the model, may be null
	 */
	public void setModel(final FXMemberDataReferencePharmacy model) {
		// The labels are created only when a model is first bound, so unbinding happens only when
		// a previous model exists.
		if (this.model != null) {
			unbindProperties();
		}
		this.model = model;
		// Hidden first so that a null model leaves the box invisible; bindProperties shows it
		// again.
		setVisible(false);
		if (model != null) {
			bindProperties(model);
		}
	}

	public void showDataMessage(final boolean facetSuccess) {
		// Clears any bound model, and with it the last-updated date, before the message replaces
		// the grid.
		setModel(null);
		setVisible(true);
		// A successful query with no data gets the missing-data message; a failed query gets the
		// error message.
		if (facetSuccess) {
			getContentPane().setCenter(buildMissingDataLabel("Insurance.overview.memberdata.referencePharmacy.empty.warning"));
		} else {
			getContentPane().setCenter(buildDataErrorLabel("Insurance.overview.memberdata.referencePharmacy.failed.warning"));
		}
	}

	public void setPatientSyncInsurability(final FXPatientSync patientSync) {
		if(patientSync != null) {
			setLastUpdated(patientSync.getLastSyncDate());
		} else {
			setLastUpdated(null);
		}
	}

	@Override
	protected Node getContent() {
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
		if(contentGridPane == null) {
			contentGridPane = buildContentGridPane();
			// The hidden grid then takes no layout space.
			contentGridPane.managedProperty().bind(contentGridPane.visibleProperty());
		}
		return contentGridPane;
	}

	private BorderPane getContentPane() {
		if(contentPane == null) {
			contentPane = new BorderPane();
		}
		return contentPane;
	};

	private void bindProperties(final FXMemberDataReferencePharmacy referencePharmacy) {
		if(referencePharmacy != null) {
			// Puts the grid back in the center, replacing any message label left there by
			// showDataMessage.
			getContentPane().setCenter(getContentGridPane());
			setVisible(true);

			name.textProperty().bind(new StringBinding() {
				{
					bind(SyncProperties.sync(referencePharmacy.nameProperty()));
					bind(SyncProperties.sync(referencePharmacy.nihiiProperty()));
					// The record language is listed as a dependency, so the text is also
					// recomputed when it changes.
					bind(recordLanguageProperty());
				}

				@Override
				protected String computeValue() {
					// With name A and nihii 1 the result is "A (1)". With only nihii it is "1",
					// with only the name it is "A", and with both blank it is an empty string.
					StringBuilder sb = new StringBuilder();
					if (StringUtils.isNotBlank(referencePharmacy.getName())) {
						sb.append(referencePharmacy.getName());
						if (StringUtils.isNotBlank(referencePharmacy.getNihii())) {
							sb.append( " (" + referencePharmacy.getNihii() + ")");
						}
					} else if(StringUtils.isNotBlank(referencePharmacy.getNihii())){
						sb.append(referencePharmacy.getNihii());
					}
					return sb.toString();
				};
			});
			startDate.textProperty().bind(new StringBinding() {
				{
					bind(SyncProperties.sync(referencePharmacy.startDateProperty()));
				}

				@Override
				protected String computeValue() {
					return DateTimeUtils.toEuropeanDate(referencePharmacy.getStartDate(), null);
				};
			});

		}
	}

	private void unbindProperties() {
		name.textProperty().unbind();
		name.setText("");
		startDate.textProperty().unbind();
		startDate.setText("");
		// Clearing the last-updated date here wipes any sync date set before the next setModel
		// call.
		setLastUpdated(null);
		setVisible(false);
	}

	private GridPane buildContentGridPane() {
		GridPane gridPane = buildGridPane();

		Label nametKeyLabel = I18NControlDecorator.I18N(new Label(), "Insurance.overview.memberdata.referencePharmacy.name", recordLanguageProperty());
		nametKeyLabel.getStyleClass().add("overview-details-label");
		gridPane.add(nametKeyLabel, 0, 0);
		name = new Label();
		gridPane.add(name, 1, 0);

		Label startDateKeyLabel = I18NControlDecorator.I18N(new Label(), "Insurance.overview.memberdata.referencePharmacy.startDate", recordLanguageProperty());
		startDateKeyLabel.getStyleClass().add("overview-details-label");
		gridPane.add(startDateKeyLabel, 0, 1);
		startDate = new Label();
		gridPane.add(startDate, 1, 1);

		return gridPane;
	}
}
