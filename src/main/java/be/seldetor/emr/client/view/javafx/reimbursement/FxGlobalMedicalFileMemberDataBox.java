/*
 * Displays a patient's global medical file name and period in a box that starts hidden and is
 * shown only once a model is bound or a status message is set. setModel unbinds the previous
 * model, hides the box and binds the new one. Binding swaps the lazily built grid into the content
 * pane. showDataMessage clears the model and shows a missing-data or error label instead.
 * Unbinding also clears the last-updated date, so the sync date should be set after the model.
 */
package be.seldetor.emr.client.view.javafx.reimbursement;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.MemberDataBox;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.FXReimbursementOverviewDetailsPaneUtility;
import be.seldetor.emr.dto.javafx.FXMemberDataGlobalMedicalFile;
import be.seldetor.emr.dto.javafx.FXPatientSync;

import java.util.List;

import javafx.beans.binding.StringBinding;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;

/**
 * Represents a {@link MemberDataBox} to display {@link FXMemberDataGlobalMedicalFile}.
 */
public class FxGlobalMedicalFileMemberDataBox extends MemberDataBox {

	private FXMemberDataGlobalMedicalFile model;

	private BorderPane contentPane;

	private GridPane contentGridPane;

	private Label name;

	private Label date;

	public FxGlobalMedicalFileMemberDataBox(final AccessManager accessManager, final Context context) {
		super("Insurance.Query.memberdata", accessManager, context);
	}

	/**
	 * Sets the model, unbinding the properties of the previous model and binding those of the new one.
	 *
	 * @param model the model, may be null
	 */
	public void setModel(final FXMemberDataGlobalMedicalFile model) {
		// The name and date labels exist only after a first bind, so unbinding is tied to a
		// previous model being present.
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

	/**
	 * Sets the sync date of the last "Insurability" sync.
	 */
	public void setPatientSyncInsurability(final FXPatientSync patientSync) {
		if(patientSync != null) {
			setLastUpdated(patientSync.getLastSyncDate());
		} else {
			setLastUpdated(null);
		}
	}

	public void showDataMessage(final boolean facetSuccess) {
		// Resets any bound model, which also clears the last-updated date, before the message
		// takes the grid's place.
		setModel(null);
		setVisible(true);
		// A successful query with no data gets the missing-data message; a failed query gets the
		// error message.
		if (facetSuccess) {
			getContentPane().setCenter(buildMissingDataLabel("Insurance.Query.memberdata.empty.warning"));
		} else {
			getContentPane().setCenter(buildDataErrorLabel("Insurance.Query.memberdata.failed.warning"));
		}
	}

	@Override
	protected boolean isLastUpdatedDisplayed() {
		return true;
	}

	@Override
	protected List<Button> getButtons() {
		return List.of();
	}

	@Override
	protected Node getContent() {
		setVisible(false);
		return getContentPane();
	}

	private BorderPane getContentPane() {
		if (contentPane == null) {
			contentPane = new BorderPane();
		}
		return contentPane;
	}

	private void bindProperties(final FXMemberDataGlobalMedicalFile model) {
		if (model != null) {
			// Restores the grid in the center if a message label had replaced it.
			getContentPane().setCenter(getcontentGridPane());
			setVisible(true);
			name.setWrapText(true);
			// The name is bound directly to the model property, with no formatting.
			name.textProperty().bind(model.nameProperty());
			// The period is recomputed whenever the start or end date changes, and the
			// physio-tenant flag is passed on to getPeriod.
			date.textProperty().bind(new StringBinding() {
				{
					bind(model.startDateProperty());
					bind(model.endDateProperty());
				}

				@Override
				protected String computeValue() {
					return FXReimbursementOverviewDetailsPaneUtility.getPeriod(model.getStartDate(), model.getEndDate(), context.isPhysioTenant());
				};
			});
		}
	}

	private GridPane getcontentGridPane() {
		if (contentGridPane == null) {
			contentGridPane = buildContentGridPane();
			// The hidden grid then takes no layout space.
			contentGridPane.managedProperty().bind(contentGridPane.visibleProperty());
		}
		return contentGridPane;
	}

	private GridPane buildContentGridPane() {
		GridPane gridPane = buildGridPane();

		Label nameKeyLabel = I18NControlDecorator.I18N(new Label(), "Insurance.Query.memberdata.name", recordLanguageProperty());
		nameKeyLabel.getStyleClass().add("overview-details-label");
		gridPane.add(nameKeyLabel, 0, 0);
		name = new Label();
		gridPane.add(name, 1, 0);

		Label periodeKeyLabel = I18NControlDecorator.I18N(new Label(), "Insurance.Query.memberdata.period", recordLanguageProperty());
		periodeKeyLabel.getStyleClass().add("overview-details-label");
		gridPane.add(periodeKeyLabel, 0, 1);
		date = new Label();
		gridPane.add(date, 1, 1);

		return gridPane;
	}

	private void unbindProperties() {
		name.textProperty().unbind();
		date.textProperty().unbind();
		name.setText("");
		date.setText("");
		// Clearing the last-updated date here wipes any sync date set before the next setModel
		// call.
		setLastUpdated(null);
		setVisible(false);
	}
}
