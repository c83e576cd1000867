/*
 * Shows a create-patient view whose error pane holds fixed localized messages. showWarning builds
 * a two-line confirmation notice and turns the warning on. showError shows the message under key
 * "validation.error.inss.duplicate". Both methods rebuild errorPane from scratch, so repeated
 * calls replace the content rather than stacking it. The list-taking overloads accept only null or
 * empty lists and throw on anything else, so callers must use the no-argument forms.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.CreatePatientPregnancyView;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.List;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.RowConstraints;
import javafx.stage.Stage;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class FXCreatePatientPregnancyView extends FXCreatePatientView implements CreatePatientPregnancyView {

	@Inject
	public FXCreatePatientPregnancyView(@Root Stage root, Context context, ViewManager viewManager) {
		super(root, context, viewManager);
	}

	@Override
	public void showWarning() {
		// Clearing first keeps exactly one grid in errorPane; without it each call would append
		// another grid below the previous one.
		errorPane.getChildren().clear();

		// Only one row constraint is added, so only row 0 (line1Label) gets this 10-pixel
		// preferred height, and row 1 sizes from its own label.
		RowConstraints rowConstraints = new RowConstraints();
		rowConstraints.setPrefHeight(FXConstants.PIXELS_10);

		Label line1Label = new Label();
		line1Label.setText(I18NUtility.getMessage("createPatient.save.confirm.msg.details.line1"));
		line1Label.getStyleClass().add("error-label");

		Label line2Label = new Label();
		line2Label.setText(I18NUtility.getMessage("createPatient.save.confirm.msg.details.line2"));
		line2Label.getStyleClass().add("error-label-without-icon");
		// The second line is shifted 20 pixels right, and wrapping lets long text break onto more
		// lines instead of widening the grid.
		line2Label.setTranslateX(FXConstants.PIXELS_20);
		line2Label.setWrapText(true);

		GridPane errorGrid = new GridPane();
		errorGrid.getRowConstraints().add(rowConstraints);
		errorGrid.setPadding(new Insets(10));
		errorGrid.addRow(0, line1Label);
		errorGrid.addRow(1, line2Label);
		errorPane.getChildren().add(errorGrid);

		// Only the warning path calls setWarningVisible; showError never changes visibility
		// itself.
		setWarningVisible(true);
	}

	@Override
	public void showError() {
		// The same clear-then-rebuild pattern as showWarning, here with a single row whose
		// preferred height is 30 pixels.
		errorPane.getChildren().clear();

		RowConstraints rowConstraints = new RowConstraints();
		rowConstraints.setPrefHeight(FXConstants.PIXELS_30);

		Label label = new Label();
		label.getStyleClass().add("error-label");
		label.setText(I18NUtility.getMessage("validation.error.inss.duplicate"));

		GridPane errorGrid = new GridPane();
		errorGrid.getRowConstraints().add(rowConstraints);
		errorGrid.setPadding(new Insets(10));
		errorGrid.addRow(0, label);
		errorPane.getChildren().add(errorGrid);
	}

	@Override
	public void showWarning(List<FXSearchPatientResponseItem> patients) {
		// Null or empty input is a silent no-op, and any non-empty list throws
		// UnsupportedOperationException because this view has no list-based rendering.
		if (CollectionUtils.isNotEmpty(patients))
			throw new UnsupportedOperationException();
	}

	@Override
	public void showError(List<FXSearchPatientResponseItem> patients) {
		// Same rule as the list overload of showWarning: only null or empty lists are accepted.
		if (CollectionUtils.isNotEmpty(patients))
			throw new UnsupportedOperationException();
	}
}
