/*
 * Physiotherapy version of the interfaces configuration screen. It shows only the agenda
 * configuration section above a button bar that holds the progress indicator and the save button.
 * The base-class hooks for the PC info popup and lab request executables do nothing here. Save is
 * enabled only while the form is dirty, and validation checks the agenda pane only when agenda
 * configuration is switched on.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.PhysioInterfacesConfigurationView;
import be.seldetor.emr.client.view.PhysioInterfacesConfigurationViewListener;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;

import javafx.beans.binding.BooleanBinding;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class FXPhysioInterfacesConfigurationView extends FXAbstractInterfacesConfigurationView<PhysioInterfacesConfigurationViewListener> implements PhysioInterfacesConfigurationView {
	
	@Inject
	public FXPhysioInterfacesConfigurationView(final ViewManager viewManager, final LocalContext context) {
		super(viewManager, context);
	}
	
	@Override
	protected Node buildApplicationUsageView() {
		final Button saveButton = getSaveButton();
		// Inverts the inherited dirty flag: the save button is disabled whenever there are no
		// unsaved changes.
		saveButton.disableProperty().bind(new BooleanBinding() {
			{
				bind(dirty);
			}
			
			@Override
			protected boolean computeValue() {
				return !dirty.getValue();
			}
		});
		
		
		HBox.setHgrow(saveButton, Priority.ALWAYS);
		
		HBox buttonbar = new HBox();
		buttonbar.getStyleClass().add("user-configuration-button-bar");
		buttonbar.getChildren().addAll(progressIndicator, new ClipContainer(Pos.CENTER_LEFT, saveButton));
		
		final GridPane form = new GridPane();
		// The form holds a single row: the agenda configuration section.
		form.addRow(0, getAgendaConfigurationSection());
		
		VBox.setVgrow(form, Priority.ALWAYS);
		final VBox content = new VBox(form, buttonbar);
		content.setPadding(new Insets(FXConstants.PIXELS_10));
		content.setAlignment(Pos.TOP_LEFT);
		
		return content;
	}
	
	@Override
	protected void buildPcInfoPopupGrid() {
		// empty for physiotherapy
	}
	
	@Override
	protected void processLabRequestExecutables() {
		// empty for physiotherapy
	}
	
	@Override
	protected boolean validate() {
		boolean valid = true;
		if (getAgendaConfigurationCheckBox().isSelected()) {
			// Auto-validation stays on while the agenda pane is invalid and is switched off again
			// once a check passes.
			boolean isAgendaValid = getAgendaConfigurationPane().validate();
			getAgendaConfigurationPane().setAutoValidating(!isAgendaValid);
			
			// When the agenda checkbox is cleared, the agenda pane is never checked and validation
			// always passes.
			valid &= isAgendaValid;
		}
		return valid;
	}
}
