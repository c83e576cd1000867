/*
 * Shows a popup with one enum-button row per entry of a Tinetti parameter list, keeps a running
 * "current / max" subscore of those rows, and fills a separate total parameter by running a
 * ParameterCalculation loaded by reflection. setPatient picks the record language that all
 * translated texts follow. setModel builds the rows and adds a shared value listener to each
 * entry. Any change to a row value then runs calculateTotals, which recomputes both the total
 * parameter and the subscore. Controls are created lazily by their getters, init assembles them
 * once, and the buttons only forward presses to the registered listeners.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.emr.client.controls.I18NControlDecorator.I18N;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_20;
import static be.seldetor.javafx.util.FXConstants.PIXELS_40;
import static be.seldetor.javafx.util.FXConstants.PIXELS_450;
import static be.seldetor.javafx.util.FXConstants.PIXELS_5;
import static be.seldetor.javafx.util.FXTools.buildCancelGraphic;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.FXParameterRowListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.TinettiCalculationPopupView;
import be.seldetor.emr.client.view.TinettiCalculationPopupViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.calculations.ParameterCalculation;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.javafx.controls.LengthUnit;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.text.ParseException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;

/**
 * Singleton, so one instance is reused between openings; setModel and setTinettiParameter must
 * release the previous model and parameter before taking new ones.
 */
@Singleton
public class FXTinettiCalculationPopupView extends FXPopupView implements TinettiCalculationPopupView, FXParameterRowListener {

    private static final Logger LOG = Logger.getLogger(FXTinettiCalculationPopupView.class.getName());
    /**
     * Passed to every I18N-decorated control, so their texts change when setPatient sets a new
     * record language.
     */
    private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>(this, "recordLanguage");
    /**
     * Insertion-ordered set: listeners are notified in registration order, and adding the same
     * listener twice has no effect.
     */
    private final Set<TinettiCalculationPopupViewListener> listeners = new LinkedHashSet<>();
    private final Context context;
    private FXPatient patient;
    private List<FXParameterGroupEntry> model;
    private FXParameterGroupEntry tinettiTotalParameter;
    private int maxScore;
    private int currentScore;
    private ParameterCalculation parameterCalculation;
    /**
     * Kept as one field instance so unbindProperties can remove exactly the listener
     * bindProperties added. It reads the model field at call time, so it always recalculates the
     * current model.
     */
    private final ChangeListener<String> parameterValueListener = (observable, oldValue, newValue) -> calculateTotals(model);
    private TextFlow instructionsText;
    private Text balanceInstructionsText;
    private Text walkInstructionsText;
    private TextFlow totalInstructionsText;
    private VBox parametersPane;
    private HBox subScoreBox;
    private HBox totalScoreBox;
    private Label totalScoreLabel;
    private Label scoreLabel;
    private Label scoreTextLabel;
    private Button walkButton;
    private Button balanceButton;
    private Button okButton;
    private Button cancelButton;
    private ScrollPane centerPane;

    @Inject
    public FXTinettiCalculationPopupView(@Root final Stage owner, final Context context) {
        // Popup size is 90 by 80 em relative to the owner stage.
        super(owner, 90d, 80d, LengthUnit.EM);
        this.context = context;
        setTitleVisible(true);
        setTitleAlignment(Pos.CENTER_LEFT);
    }

    @Override
    public void setParameterSetTitle(final String title) {
        setTitle(title);
        // The subscore caption combines the translated prefix with the set title, for example
        // "<prefix> <title>:", in front of the "current / max" label.
        getScoreTextLabel().setText(I18NUtility.getMessage("tinetti.calculation.score") + " " + title + ":");
    }

    @Override
    public void onResultValueModified(final FXResultValue resultValue) {
        // Copies the edited value into the first model entry with the same code; entries are cast
        // to FXResultValue. Setting the value fires parameterValueListener, so totals are
        // recomputed. If no code matches, nothing changes.
        getModel().stream()
                .filter(pge -> pge.getEntry().getCode().equals(resultValue.getCode()))
                .findFirst()
                .ifPresent(pge -> ((FXResultValue)pge.getEntry()).setValue(resultValue.getValue()));
    }

    @Override
    public void addListener(final TinettiCalculationPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final TinettiCalculationPopupViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setTinettiParameter(final FXParameterGroupEntry parameterGroupEntry) {
        // The label stays bound to the old total's value property until unbound. Without this,
        // passing null would leave the label tracking the previous parameter.
        final FXParameterGroupEntry oldTinettiParameter = tinettiTotalParameter;
        if (oldTinettiParameter != null) {
            getTotalScoreLabel().textProperty().unbind();
        }

        // Cleared on every call, so repeated calls never stack several total rows.
        getTotalScoreBox().getChildren().clear();

        tinettiTotalParameter = parameterGroupEntry;
        if (parameterGroupEntry != null) {

            final ResultCode resultCode = parameterGroupEntry.getEntry().getResultCode();

            if (StringUtils.isNotEmpty(resultCode.getCalculation())) {
                // the calculation is given by its simple class name inside the impl package
                try {
                    // The calculation name is a simple class name resolved in the impl subpackage:
                    // "X" becomes ParameterCalculation's package + ".impl.X". On failure the
                    // warning is logged and any calculation set earlier is kept.
                    final Class<?> calculationClass = Class.forName(ParameterCalculation.class.getPackageName() + ".impl." + resultCode.getCalculation());
                    setParameterCalculation((ParameterCalculation)calculationClass.newInstance());
                } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
                    LOG.log(Level.WARNING, "Cannot instantiate ParameterCalculation class " + resultCode.getCalculation(), e);
                }

            }

            // The label mirrors the total parameter's value, so each calculate result written in
            // calculateTotals appears at once.
            getTotalScoreLabel().textProperty().bind(((FXResultValue)parameterGroupEntry.getEntry()).valueProperty());

            final Label title = new Label(resultCode.getDescription(getRecordLanguage()) + ":");
            // The denominator here is the fixed text " / 28". It does not depend on maxScore,
            // which is computed from the model.
            final HBox hBox = new HBox(PIXELS_5, title, getTotalScoreLabel(), new Label(" / 28"));
            getTotalScoreBox().getChildren().add(hBox);
            // Recalculated now because a calculation may only just have been loaded.
            calculateTotals(getModel());
        }
    }

    @Override
    public void showWalkInstructions(final boolean showWalkInstructions) {
        // Clearing first keeps exactly one instruction text on screen.
        getInstructionsText().getChildren().clear();
        if (showWalkInstructions) {
            getInstructionsText().getChildren().add(getWalkInstructionsText());
        } else {
            getInstructionsText().getChildren().add(getBalanceInstructionsText());
        }
    }

    @Override
    public void showBalanceButton(final boolean showBalanceButton) {
        // Balance visibility drives the other buttons. If balance is visible, walk is hidden,
        // which makes OK visible; if balance is hidden, walk shows and OK is hidden.
        getBalanceButton().setVisible(showBalanceButton);
    }

    @Override
    protected void init() {

        // Guarded so the content tree is built only on the first init call. Later calls reuse the
        // same nodes, which setModel and the other setters update.
        if (getContents() == null) {
            final BorderPane contentPane = new BorderPane();
            contentPane.setPadding(new Insets(PIXELS_20));

            final VBox instructionsBox = new VBox(getInstructionsText());
            instructionsBox.setPadding(new Insets(PIXELS_10, PIXELS_20, PIXELS_40, 0));

            contentPane.setTop(instructionsBox);
            contentPane.setCenter(getCenterPane());

            // OK and walk share one stacked slot; their visibility bindings make sure only one of
            // them shows at a time.
            final StackPane nextOkButtonPane = new StackPane(getOkButton(), getWalkButton());
            final HBox buttonBox = new HBox(PIXELS_5);
            buttonBox.setAlignment(Pos.CENTER_RIGHT);
            buttonBox.getChildren().addAll(getCancelButton(), nextOkButtonPane);

            final HBox backButtonBox = new HBox(getBalanceButton());
            backButtonBox.setAlignment(Pos.CENTER_LEFT);

            final BorderPane buttonBorderPane = new BorderPane();
            buttonBorderPane.setRight(buttonBox);
            buttonBorderPane.setLeft(backButtonBox);

            // Subscore line on top; the total row and its instructions sit side by side below it.
            final VBox scoreBox = new VBox(PIXELS_10, getSubScoreBox(), new HBox(PIXELS_40, getTotalScoreBox(), getTotalInstructionsText()));

            final VBox bottom = new VBox(PIXELS_10, scoreBox, buttonBorderPane);
            bottom.setPadding(new Insets(PIXELS_20, 0, 0, 0));

            contentPane.setBottom(bottom);

            setContents(contentPane);
        }
    }

    private FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        if (patient != null) {
            // The record language comes from the patient's context. A null patient leaves the
            // previous language in place.
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    private List<FXParameterGroupEntry> getModel() {
        return model;
    }

    @Override
    public void setModel(final List<FXParameterGroupEntry> model) {

        // The old model's listeners are detached and its rows removed first, otherwise edits to
        // old entries would still trigger recalculation.
        final List<FXParameterGroupEntry> oldModel = this.model;
        if (oldModel != null) {
            unbindProperties(oldModel);
            getParametersPane().getChildren().clear();
        }

        this.model = model;

        if (model != null) {
            // Order matters: the rows are built, then bindProperties sets maxScore, and only then
            // calculateTotals sets currentScore, so the label ends up as "current / max".
            buildLayout(model);
            bindProperties(model);
            calculateTotals(model);
        }

    }

    private void bindProperties(final List<FXParameterGroupEntry> model) {
        // Each value entry adds its highest enum ranking minus one. For example, rankings 1, 2 and
        // 3 contribute 2, and an entry without enum values contributes 0. Entries that are not
        // FXResultValue add nothing and get no listener.
        int maxScore = 0;
        for (final FXParameterGroupEntry pge : model) {
            final FXResultEntry entry = pge.getEntry();
            if (entry instanceof FXResultValue) {
                final FXResultValue resultValue = (FXResultValue)entry;
                maxScore += entry.getResultCode().getResultEnumValues().stream()
                        .mapToInt(r -> r.getRanking().intValue() - 1)
                        .max()
                        .orElse(0);
                resultValue.valueProperty().addListener(parameterValueListener);
            }
        }

        setMaxScore(maxScore);
    }

    private void unbindProperties(final List<FXParameterGroupEntry> model) {
        // Both scores are reset, so the label reads "0 / 0" until the next model is bound.
        setMaxScore(0);
        setCurrentScore(0);
        model.forEach(pge -> {
            final FXResultEntry entry = pge.getEntry();
            if (entry instanceof FXResultValue) {
                final FXResultValue value = (FXResultValue)entry;
                value.valueProperty().removeListener(parameterValueListener);
            }
        });
    }

    private void calculateTotals(final List<FXParameterGroupEntry> parameterGroupEntries) {

        // The total is computed only when both a total parameter and a calculation exist. The
        // subscore is computed in every case.
        final FXParameterGroupEntry tinettiTotalParameter = getTinettiTotalParameter();
        final ParameterCalculation calculation = getParameterCalculation();
        if (tinettiTotalParameter != null && calculation != null) {
            final FXResultValue resultValue = (FXResultValue)tinettiTotalParameter.getEntry();

            try {
                // The calculation input is every entry of the total parameter's own group that has
                // a result code, not the model list passed in.
                final List<FXParameterGroupEntry> filtered = tinettiTotalParameter.getParameterGroup()
                        .getParameterGroupEntries()
                        .stream()
                        .filter(pge -> pge.getEntry().getResultCode() != null)
                        .collect(Collectors.toList());

                final String calculate = calculation.calculate(getRecordLanguage().getLocale(), filtered, getPatient());
                resultValue.setValue(calculate);
            } catch (final ParseException e) {
                // If the calculation cannot parse its inputs, the total is set to empty rather
                // than keeping a stale value.
                resultValue.setValue("");
            }
        }

        calculateSubTotal(parameterGroupEntries);
    }

    private void calculateSubTotal(final List<FXParameterGroupEntry> parameterGroupEntries) {
        // Each entry scores the ranking minus one of the enum value whose code string equals its
        // stored value. A value matching ranking 3 scores 2; an empty or unmatched value scores 0.
        int currentScore = 0;
        for (final FXParameterGroupEntry pge : parameterGroupEntries) {
            final FXResultEntry entry = pge.getEntry();
            if (entry instanceof FXResultValue) {
                final FXResultValue resultValue = (FXResultValue)entry;
                currentScore += entry.getResultCode().getResultEnumValues().stream()
                        .filter(resultEnumValue -> StringUtils.equals(resultEnumValue.getResultEnumCode().toString(), resultValue.getValue()))
                        .mapToInt(r -> r.getRanking().intValue() - 1)
                        .findFirst()
                        .orElse(0);
            }
        }

        setCurrentScore(currentScore);
    }

    private void buildLayout(final List<FXParameterGroupEntry> model) {

        // Scrolls back to the top, since the same scroll pane is reused for each new model.
        getCenterPane().setVvalue(0);

        final VBox parametersPane = getParametersPane();
        final GridPane gridPane = new GridPane();
        // Four equal 25% columns; the headers "0", "1" and "2" go in columns 1 to 3 of row 0, and
        // column 0 gets no header.
        gridPane.getColumnConstraints().addAll(buildColumnConstraints(), buildColumnConstraints(), buildColumnConstraints(), buildColumnConstraints());

        gridPane.add(buildHeaderBox("0"), 1, 0);
        gridPane.add(buildHeaderBox("1"), 2, 0);
        gridPane.add(buildHeaderBox("2"), 3, 0);

        parametersPane.getChildren().add(gridPane);

        model.forEach(pge -> {
            // Each entry becomes one FXEnumButtonTinettiRow, built with the record language
            // current at build time, and is added under the header grid.
            final FXEnumButtonParameterRow parameterRow = new FXEnumButtonTinettiRow(pge, getRecordLanguage());
            parametersPane.getChildren().add(parameterRow);
        });
    }

    private Node buildHeaderBox(final String text) {
        final Label label = new Label(text);
        label.getStyleClass().add("bold-text");
        final HBox header = new HBox(label);
        header.setAlignment(Pos.CENTER);
        return header;
    }

    private ColumnConstraints buildColumnConstraints() {
        final ColumnConstraints outerColumn = new ColumnConstraints();
        outerColumn.setPercentWidth(25);
        return outerColumn;
    }

    private ScrollPane getCenterPane() {

        if (centerPane == null) {
            final ScrollPane centerPane = new ScrollPane();
            centerPane.setFitToWidth(true);
            centerPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
            centerPane.getStyleClass().add("scroll-pane-transparentbg");
            // The scroll content wraps the single lazily created parameters pane, so clearing that
            // pane in setModel empties the view.
            centerPane.setContent(new StackPane(getParametersPane()));

            this.centerPane = centerPane;
        }
        return centerPane;
    }

    private TextFlow getInstructionsText() {
        if (instructionsText == null) {
            instructionsText = new TextFlow();
        }
        return instructionsText;
    }

    private Text getBalanceInstructionsText() {
        if (balanceInstructionsText == null) {
            balanceInstructionsText = buildText("tinetti.instructions.balance");
        }
        return balanceInstructionsText;
    }

    private Text getWalkInstructionsText() {
        if (walkInstructionsText == null) {
            walkInstructionsText = buildText("tinetti.instructions.walk");
        }
        return walkInstructionsText;
    }

    private TextFlow getTotalInstructionsText() {

        if (totalInstructionsText == null) {

            // Bound to the record language property, so the text follows later language changes.
            final Text text = I18N(new Text(), "tinetti.instructions.total", recordLanguageProperty());
            text.getStyleClass().add("text");
            final TextFlow totalInstructionsText = new TextFlow(text);
            // The width is capped so the total instructions wrap beside the total score instead of
            // widening the popup.
            totalInstructionsText.setMaxWidth(PIXELS_450);

            this.totalInstructionsText = totalInstructionsText;
        }
        return totalInstructionsText;
    }

    private Text buildText(final String textKey) {
        // Shared by both instruction texts; they are built once and then swapped in and out of the
        // instructions flow.
        final Text text = I18N(new Text(), textKey, recordLanguageProperty());
        text.getStyleClass().addAll("text", "bold-text");
        return text;
    }

    private VBox getParametersPane() {
        if (parametersPane == null) {
            parametersPane = new VBox(PIXELS_10);
        }
        return parametersPane;
    }

    private HBox getSubScoreBox() {
        if (subScoreBox == null) {
            // Caption label followed by the "current / max" label.
            subScoreBox = new HBox(PIXELS_5, getScoreTextLabel(), getScoreLabel());
        }
        return subScoreBox;
    }

    private Label getScoreTextLabel() {
        if (scoreTextLabel == null) {
            scoreTextLabel = new Label();
        }
        return scoreTextLabel;
    }

    private HBox getTotalScoreBox() {

        if (totalScoreBox == null) {
            final HBox totalScoreBox = new HBox();
            totalScoreBox.setAlignment(Pos.CENTER_LEFT);
            this.totalScoreBox = totalScoreBox;
        }
        return totalScoreBox;
    }

    private Label getTotalScoreLabel() {

        if (totalScoreLabel == null) {
            totalScoreLabel = new Label();
        }
        return totalScoreLabel;
    }

    private Label getScoreLabel() {

        if (scoreLabel == null) {
            scoreLabel = new Label();
        }
        return scoreLabel;
    }

    private Button getWalkButton() {
        if (walkButton == null) {
            final Button walkButton = I18N(new Button(), "tinetti.calculation.walk", recordLanguageProperty());
            walkButton.getStyleClass().addAll("emr-button", "next-button");
            walkButton.setContentDisplay(ContentDisplay.RIGHT);
            // Pressing walk notifies every listener; the popup changes nothing itself, so the
            // listeners must call showWalkInstructions or showBalanceButton.
            walkButton.setOnAction(event -> listeners.forEach(TinettiCalculationPopupViewListener::onWalkSetPressed));
            // Managed follows visibility, so a hidden button takes no layout space.
            walkButton.managedProperty().bind(walkButton.visibleProperty());
            // Calling this getter creates the balance button first, because the walk binding
            // depends on it.
            walkButton.visibleProperty().bind(getBalanceButton().visibleProperty().not());
            this.walkButton = walkButton;
        }
        return walkButton;
    }

    private Button getBalanceButton() {
        if (balanceButton == null) {
            final Button balanceButton = I18N(new Button(), "tinetti.calculation.balance", recordLanguageProperty());
            balanceButton.getStyleClass().addAll("emr-button", "back-button");
            balanceButton.setOnAction(event -> listeners.forEach(TinettiCalculationPopupViewListener::onBalanceSetPressed));
            balanceButton.managedProperty().bind(balanceButton.visibleProperty());
            // Starts hidden, so at first walk is visible and OK is hidden until
            // showBalanceButton(true) is called.
            balanceButton.setVisible(false);
            this.balanceButton = balanceButton;
        }
        return balanceButton;
    }

    private Button getOkButton() {
        if (okButton == null) {
            final Button okButton = I18N(new Button(), "tinetti.calculation.ok", recordLanguageProperty());
            okButton.getStyleClass().add("emr-button");
            okButton.setOnAction(event -> listeners.forEach(TinettiCalculationPopupViewListener::onOk));
            okButton.managedProperty().bind(okButton.visibleProperty());
            // OK is the inverse of walk, which is itself the inverse of balance, so OK is shown
            // exactly when balance is visible.
            okButton.visibleProperty().bind(getWalkButton().visibleProperty().not());
            this.okButton = okButton;
        }
        return okButton;
    }

    private Button getCancelButton() {
        if (cancelButton == null) {
            final Button cancelButton = I18N(new Button(), "tinetti.calculation.cancel", recordLanguageProperty());
            cancelButton.getStyleClass().add("emr-button");
            cancelButton.setGraphic(buildCancelGraphic());
            cancelButton.setOnAction(event -> listeners.forEach(TinettiCalculationPopupViewListener::onCancel));
            this.cancelButton = cancelButton;
        }
        return cancelButton;
    }

    private int getMaxScore() {
        return maxScore;
    }

    private void setMaxScore(final int maxScore) {
        this.maxScore = maxScore;
        // Both setters rewrite the whole label using the other score's stored value, so the label
        // is correct whichever score changes last.
        getScoreLabel().setText(getCurrentScore() + " / " + maxScore);
    }

    private int getCurrentScore() {
        return currentScore;
    }

    private void setCurrentScore(final int currentScore) {
        this.currentScore = currentScore;
        // For example, current 5 with a max of 14 shows "5 / 14".
        getScoreLabel().setText(currentScore + " / " + getMaxScore());
    }

    private FXParameterGroupEntry getTinettiTotalParameter() {
        return tinettiTotalParameter;
    }

    private Language getRecordLanguage() {
        // Null until setPatient supplies a patient. setTinettiParameter and calculateTotals call
        // methods on the language, so a patient should be set before them.
        return recordLanguage.get();
    }

    private void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage.set(recordLanguage);
    }

    private ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguage;
    }

    private ParameterCalculation getParameterCalculation() {
        return parameterCalculation;
    }

    private void setParameterCalculation(final ParameterCalculation parameterCalculation) {
        this.parameterCalculation = parameterCalculation;
    }

}
