/*
 * A singleton JavaFX popup lists one row per criterion from a model of parameter group entries. It
 * reports every criterion value change to registered listeners and shows a total score bound to a
 * separate total parameter. It also shows a risk percentage and a score tooltip, both pushed in
 * from outside. Save and Cancel only notify listeners. setPatient should run before setModel,
 * because the rows receive the record language that is current when setModel builds them.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.ChadsVascCalculationPopupView;
import be.seldetor.emr.client.view.ChadsVascCalculationPopupViewListener;
import be.seldetor.emr.client.view.FXParameterRowListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.calculations.ParameterCalculation;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

@Singleton
public class FXChadsVascCalculationPopupView extends FXPopupView implements ChadsVascCalculationPopupView, FXParameterRowListener {
	
	/**
	 * Listeners are notified in registration order, and registering the same listener twice has no
	 * extra effect.
	 */
	private final Set<ChadsVascCalculationPopupViewListener> listeners = new LinkedHashSet<>();
	/**
	 * This is kept as a property so the title and button texts, decorated through
	 * I18NControlDecorator, can follow a change of record language.
	 */
	private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>(this, "recordLanguage");
	
	private final Context context;
	/**
	 * The popup uses one tooltip for its whole life; setCurrentScore only replaces its text.
	 */
	private final Tooltip infoTooltip = new Tooltip();
	
	/**
	 * One shared instance is needed so that unbindProperties removes exactly the listener that
	 * bindProperties added. The cast assumes every observed value property is a
	 * SimpleStringProperty, and the change is forwarded only when that property's bean is an
	 * FXResultValue.
	 */
	private final ChangeListener<String> parameterValueListener = (observable, oldValue, newValue) -> {
		final SimpleStringProperty ssp = (SimpleStringProperty)observable;
		
		final Object bean = ssp.getBean();
		if (bean instanceof final FXResultValue value) {
			listeners.forEach(l -> l.onValueChanged(value));
		}
	};
	
	private FXPatient patient;
	private List<FXParameterGroupEntry> model;
	private FXParameterGroupEntry chadsVascTotalParameter;
	private ParameterCalculation parameterCalculation;
	private int currentScore;
	
	private Button cancelButton;
	private Button saveButton;
	
	private VBox parametersBox;
	/**
	 * Maps a result code id to its row. It is filled by buildLayout and set back to null by
	 * clearLayout.
	 */
	private Map<Long, FXEnumButtonChadsVascRow> rows;
	
	private HBox totalScoreBox;
	private HBox riskPercentageBox;
	private Label totalScoreLabel;
	private Label riskPercentageLabel;
	private Label infoLabel;
	
	@Inject
	public FXChadsVascCalculationPopupView(@Root final Stage root, final Context context)  {
		super(root, 90, 50, LengthUnit.EM);
			
		this.context = context;
		
		// The title text is bound to recordLanguage, so it is re-translated when setPatient
		// changes the language.
		I18NControlDecorator.I18N(titleLabel, "parameters.chadsvasc.title", recordLanguageProperty());
		setTitleVisible(true);
		setTitleAlignment(Pos.CENTER_LEFT);
	}
	
	@Override
	public void addListener(final ChadsVascCalculationPopupViewListener listener) {
		listeners.add(listener);
	}
	
	@Override
	public void removeListener(final ChadsVascCalculationPopupViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onResultValueModified(final FXResultValue resultValue) {
		// Copies the value into the first model entry with the same code. Nothing happens when no
		// entry matches, and the matched entry is assumed to be an FXResultValue.
		getModel().stream().filter(pge -> pge.getEntry().getCode().equals(resultValue.getCode())).findFirst().ifPresent(pge -> ((FXResultValue)pge.getEntry()).setValue(resultValue.getValue()));
	}
	
	@Override
	public void setChadsVascParameter(final FXParameterGroupEntry parameterGroupEntry) {
		// Unbind previous parameter
		final FXParameterGroupEntry oldChadsVascParameter = getChadsVascTotalParameter();
		// Binding again would replace an earlier binding anyway, so this unbind matters mainly
		// when the new parameter is null; without it the label would stay tied to the old value.
		if (oldChadsVascParameter != null) {
			getTotalScoreLabel().textProperty().unbind();
		}
		// Both areas are cleared unconditionally, so passing null leaves them empty.
		getTotalScoreBox().getChildren().clear();
		getRiskPercentageBox().getChildren().clear();
		
		// Set and Bind new Parameter
		setChadsVascTotalParameter(parameterGroupEntry);
		if (parameterGroupEntry != null) {
			// From here on the score text follows the total parameter's value without any further
			// calls.
			getTotalScoreLabel().textProperty().bind(((FXResultValue)parameterGroupEntry.getEntry()).valueProperty());

			final Label scoreLabel = new Label(I18NUtility.getMessage("parameters.chadsvasc.totalScore"));
			scoreLabel.getStyleClass().add("privacymgmt-heading");
			final Label maxScoreLabel = new Label("/ 9");
			maxScoreLabel.getStyleClass().add("privacymgmt-heading");
			// The same lazily created score label is placed in a fresh HBox each time. This keeps
			// its binding, and JavaFX detaches a node from its old parent when it is added to a
			// new one.
			final HBox totalScoreBox = new HBox(FXConstants.PIXELS_5, scoreLabel, getTotalScoreLabel(), maxScoreLabel);
			getTotalScoreBox().getChildren().add(totalScoreBox);
			
			final Label riskLabel = new Label(I18NUtility.getMessage("parameters.chadsvasc.riskPercentage"));
			riskLabel.getStyleClass().add("privacymgmt-heading");
			final Label percentageSignLabel = new Label("%");
			percentageSignLabel.getStyleClass().add("privacymgmt-heading");
			// The percentage label is reused in the same way, so a value set earlier by
			// setCurrentPercentage survives a rebuild.
			final HBox riskPercentageBox = new HBox(FXConstants.PIXELS_5, riskLabel, getRiskPercentageLabel(), percentageSignLabel);
			getRiskPercentageBox().getChildren().add(riskPercentageBox);
		}
	}
	
	@Override
	public void setCurrentPercentage(final double percentage) {
		// The double is shown as String.valueOf gives it, with no rounding: 3.0 becomes "3.0".
		getRiskPercentageLabel().setText(String.valueOf(percentage));
	}
	
	@Override
	public void setWarnings(final Long parameterCodeId, final String translationKey) {
		// Before setModel has run with a non-null model, rows is null; for an unknown id, get
		// returns null. In either case this call throws a NullPointerException.
		rows.get(parameterCodeId).setWarning(translationKey);
	}
	
	@Override
	protected void init() {
		// The content tree is built only once; later calls reuse it, and the nodes inside are
		// changed through the lazily created boxes.
		if (getContents() == null) {
			final BorderPane contentPane = new BorderPane();
			contentPane.setPadding(new Insets(FXConstants.PIXELS_20));
			
			final VBox center = new VBox(FXConstants.PIXELS_20, getParametersBox());
			center.setPadding(new Insets(FXConstants.PIXELS_25));
			
			contentPane.setCenter(center);
			
			// The first line holds the total score. The second holds the risk percentage followed
			// by the info icon, whose tooltip text comes from setCurrentScore.
			final VBox scoreBox = new VBox(
			new HBox(FXConstants.PIXELS_40, getTotalScoreBox()),
						new HBox(FXConstants.PIXELS_40, getRiskPercentageBox(), getInfoLabel()));
			scoreBox.setAlignment(Pos.CENTER_LEFT);
			scoreBox.setPadding(new Insets(0d, 0d, 0d, FXConstants.PIXELS_25));
			
			final HBox buttonBox = new HBox(FXConstants.PIXELS_10, getCancelButton(), getSaveButton());
			buttonBox.setAlignment(Pos.CENTER_RIGHT);
			buttonBox.setPadding(new Insets(0d, FXConstants.PIXELS_25, 0d, 0d));
			
			final BorderPane bottomPane = new BorderPane();
			bottomPane.setLeft(scoreBox);
			bottomPane.setRight(buttonBox);
			
			contentPane.setBottom(bottomPane);
			
			setContents(contentPane);
		}
	}
	
	private Label getInfoLabel() {
		if (this.infoLabel == null) {
			final Label infoLabel = FXTools.buildInfoGraphic();
			infoLabel.setVisible(true);
			infoLabel.setAlignment(Pos.CENTER);
			
			// The tooltip needs a preferred width so that the wrapped, possibly long score text
			// breaks into lines instead of growing into one wide line.
			infoTooltip.setWrapText(true);
		    infoTooltip.setPrefWidth(FXConstants.PIXELS_650);
		    infoLabel.setTooltip(infoTooltip);
			
			this.infoLabel = infoLabel;
		}
		
		return this.infoLabel;
	}
	
	private void buildLayout(final List<FXParameterGroupEntry> model) {
		final VBox parametersBox = getParametersBox();
		
		final GridPane gridPane = new GridPane();
		// The four columns take 40/20/20/20 percent, which adds up to the full width. The
		// "present" header below spans columns 1 and 2.
		gridPane.getColumnConstraints().addAll(buildColumnConstraints(40), buildColumnConstraints(20), buildColumnConstraints(20), buildColumnConstraints(20));
		gridPane.setVgap(FXConstants.PIXELS_5);
		
		final Label criteriaLabel = buildHeaderLabel(I18NUtility.getMessage("parameters.chadsvasc.criteria"));
		final Label presentLabel = buildHeaderLabel(I18NUtility.getMessage("parameters.chadsvasc.present"));
		
		gridPane.add(criteriaLabel, 0, 0, 1, 1);
		gridPane.add(presentLabel, 1, 0, 2, 1);
		GridPane.setHalignment(presentLabel, HPos.CENTER);
		GridPane.setHalignment(criteriaLabel, HPos.CENTER);
		parametersBox.getChildren().add(gridPane);
		
		// Rows are added to the box as a side effect while the map is collected, after the header
		// grid and in model order. If two entries share a result code id, toMap throws an
		// IllegalStateException, and the rows created before it stay in the box.
		rows = model.stream().collect(Collectors.toMap(e -> e.getEntry().getResultCode().getId(), e -> {
			final FXEnumButtonChadsVascRow row = new FXEnumButtonChadsVascRow(e, getRecordLanguage());
			parametersBox.getChildren().add(row);
			
			return row;
		}));
	}
	
	private void clearLayout() {
		getParametersBox().getChildren().clear();
		// rows is reset so that setWarnings cannot reach rows of a model that has been replaced.
		rows = null;
	}
	
	private void bindProperties(final List<FXParameterGroupEntry> model) {
		model.forEach(pge -> {
			final FXResultEntry entry = pge.getEntry();
			// Unlike unbindProperties, this cast is not checked, so a model entry that is not an
			// FXResultValue throws a ClassCastException here.
			final FXResultValue resultValue = (FXResultValue)entry;
			resultValue.valueProperty().addListener(parameterValueListener);
		});
	}
	
	private void unbindProperties(final List<FXParameterGroupEntry> model) {
		// Replacing the model resets the score to 0, which also sets the tooltip to the message
		// for a score of 0.
		setCurrentScore(0);
		model.forEach(pge -> {
			final FXResultEntry entry = pge.getEntry();
			if (entry instanceof final FXResultValue value) {
				value.valueProperty().removeListener(parameterValueListener);
			}
		});
	}
	
	private int getCurrentScore() {
		return currentScore;
	}
	
	@Override
	public void setCurrentScore(final int currentScore) {
		this.currentScore = currentScore;
		// The message key is built by appending the score, so a score of 3 looks up
		// "parameters.chadsvasc.score3".
		infoTooltip.setText(I18NUtility.getMessage("parameters.chadsvasc.score" + currentScore));
	}
	
	
	/**
	 * The box is created lazily so that both init and setChadsVascParameter work on the same
	 * instance, whichever of them runs first.
	 */
	private HBox getTotalScoreBox() {
		if (this.totalScoreBox == null) {
			final HBox totalScoreBox = new HBox();
			totalScoreBox.setAlignment(Pos.CENTER_LEFT);
			
			this.totalScoreBox = totalScoreBox;
		}
		
		return this.totalScoreBox;
	}
	
	private HBox getRiskPercentageBox() {
		if (this.riskPercentageBox == null) {
			final HBox riskPercentageBox = new HBox();
			riskPercentageBox.setAlignment(Pos.CENTER_LEFT);
			
			this.riskPercentageBox = riskPercentageBox;
		}
		
		return this.riskPercentageBox;
	}
	
	/**
	 * A single instance is kept so that the binding made in setChadsVascParameter stays on the
	 * node that is shown.
	 */
	private Label getTotalScoreLabel() {
		if (totalScoreLabel == null) {
			this.totalScoreLabel = new Label();
			this.totalScoreLabel.getStyleClass().add("privacymgmt-heading");
		}
		
		return totalScoreLabel;
	}
	
	private Label getRiskPercentageLabel() {
		if (riskPercentageLabel == null) {
			this.riskPercentageLabel = new Label();
			this.riskPercentageLabel.getStyleClass().add("privacymgmt-heading");
		}
		
		return riskPercentageLabel;
	}
	
	private ColumnConstraints buildColumnConstraints(final int width) {
		final ColumnConstraints columnConstraints = new ColumnConstraints();
		columnConstraints.setPercentWidth(width);
		return columnConstraints;
	}
	
	private Label buildHeaderLabel(final String text) {
		final Label label = new Label(text);
		label.getStyleClass().addAll("insurance-overview-template-title-label", "font18");
		
		return label;
	}
	
	private List<FXParameterGroupEntry> getModel() {
		return model;
	}
	
	@Override
	public void setModel(final List<FXParameterGroupEntry> model) {
		// The listener is removed from the old entries before the field is replaced; otherwise
		// they would keep notifying listeners. Passing null removes the rows and leaves nothing
		// bound.
		final List<FXParameterGroupEntry> oldModel = this.model;
		if (oldModel != null) {
			unbindProperties(oldModel);
			clearLayout();
		}
		this.model = model;
		if (model != null) {
			buildLayout(model);
			bindProperties(model);
		}
	}
	
	private ParameterCalculation getParameterCalculation() {
		return parameterCalculation;
	}
	
	private void setParameterCalculation(ParameterCalculation parameterCalculation) {
		this.parameterCalculation = parameterCalculation;
	}
	
	private VBox getParametersBox() {
		if (parametersBox == null) {
			parametersBox = new VBox(FXConstants.PIXELS_10);
		}
		
		return parametersBox;
	}
	
	private Button getCancelButton() {
		if (this.cancelButton == null) {
			final Button cancelButton = I18NControlDecorator.I18N(new Button(), "parameters.chadsvasc.cancel", recordLanguageProperty());
			cancelButton.getStyleClass().add("emr-button");
			cancelButton.setGraphic(FXTools.buildCancelGraphic());
			// Cancel and Save only fire listener callbacks. Closing the popup or saving values is
			// left to the listeners.
			cancelButton.setOnAction(event -> listeners.forEach(l -> l.onCancel()));
			
			this.cancelButton = cancelButton;
		}
		
		return this.cancelButton;
	}
	
	private Button getSaveButton() {
		if (this.saveButton == null) {
			final Button saveButton = I18NControlDecorator.I18N(new Button(), "parameters.chadsvasc.save", recordLanguageProperty());
			saveButton.getStyleClass().add("emr-button");
			saveButton.setGraphic(FXTools.buildSaveGraphic());
			saveButton.setOnAction(event -> listeners.forEach(l -> l.onSave()));
			
			this.saveButton = saveButton;
		}
		
		return this.saveButton;
	}
	
	private FXParameterGroupEntry getChadsVascTotalParameter() {
		return chadsVascTotalParameter;
	}
	
	private void setChadsVascTotalParameter(final FXParameterGroupEntry chadsVascTotalParameter) {
		this.chadsVascTotalParameter = chadsVascTotalParameter;
	}
	
	private Language getRecordLanguage() {
		return recordLanguage.get();
	}
	
	private void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage.set(recordLanguage);
	}
	
	private ObjectProperty<Language> recordLanguageProperty() {
		return this.recordLanguage;
	}
	
	private FXPatient getPatient() {
		return patient;
	}
	
	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;
		// For a null patient the previous record language is kept, while the patient field itself
		// is still cleared.
		if (patient != null) {
			setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
		}
	}
}
