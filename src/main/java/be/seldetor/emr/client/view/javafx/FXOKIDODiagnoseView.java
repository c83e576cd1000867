/*
 * Builds the diagnose section of a physio contact form, with expectation lines, a yes/no
 * indication pair, a notes area and a collapsible functional pane, in that order. Binding a sub
 * contact looks up its INDICATION_PHYSIO rule and sets the radio selection from its boolean value.
 * Only after that are the change listeners attached, so the initial selection is not written back
 * or reported. A selection made by the user then writes the boolean and the button label back into
 * the rule and notifies the view listeners. refreshOkidoFields appends the notes and expectation
 * rows, and unbindExtraFields empties them again.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.OKIDORuleUtils;
import be.seldetor.emr.client.view.OKIDODiagnoseView;
import be.seldetor.emr.client.view.OKIDODiagnoseViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.medical.OKIDOSubType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.javafx.controls.CollapsibleTitlePane;
import be.seldetor.javafx.controls.EditableTextField;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

@Singleton
public class FXOKIDODiagnoseView
        extends FXAbstractOKIDOView<OKIDODiagnoseViewListener>
        implements OKIDODiagnoseView {

    private final ToggleGroup indicationToggleGroup = new ToggleGroup();
    /**
     * Kept as one stored instance so that unbindSubContactProperties can remove exactly the
     * listener that bindSubContactProperties added.
     */
    private final ChangeListener<Toggle> indicationChangeListener =
            (observable, oldValue, newValue) -> onIndicationChanged(observable, oldValue, newValue);
    /**
     * The rule that the radio buttons edit. It is null between unbind and the next bind, and
     * onIndicationChanged then ignores selection changes.
     */
    private FXOKIDORule okidoIndication;
    private VBox expectationLines;
    private RadioButton yesButton;
    private RadioButton noButton;
    private VBox notesLines;
    private CollapsibleTitlePane functionalPane;

    @Inject
    public FXOKIDODiagnoseView(@Root final Stage root, final ViewManager viewManager, final Context context) {
        super(root, viewManager, context, ViewLocation.OKIDO_DIAGNOSE);
    }

    @Override
    protected void collapseExtraFields() {
        getFunctionalPane().collapse();
    }

    @Override
    public void refreshOkidoFields(final FXSubContact subContact, final OKIDOSubType okidoSubType) {
        super.refreshOkidoFields(subContact, okidoSubType);
        FXOKIDORule okidoNotes = OKIDORuleUtils.findOKIDORule(subContact, OKIDOType.DIAGNOSE, OKIDOSubType.NOTES);
        // Nothing in this method clears the notes box before appending; it is emptied only in
        // unbindExtraFields.
        getNotesLines().getChildren().add(buildDynamicTextArea(okidoNotes));

        List<FXOKIDORule> okidoExpectations =
                OKIDORuleUtils.findOKIDORules(subContact, OKIDOType.DIAGNOSE, OKIDOSubType.EXPECTATIONS);
        okidoExpectations.forEach(expectation -> {
            EditableTextField editableTextField = buildEditableTextField(expectation);

            // Only the last line shows an add button
            TransparentButton addButton = buildAddButton(OKIDOSubType.EXPECTATIONS);
            // indexOf finds the position of this rule in the list. With three expectations the
            // indexes are 0, 1 and 2, and only the row at index 2 equals size - 1 and shows its
            // add button.
            int currentOkidoRuleIndex = okidoExpectations.indexOf(expectation);
            addButton.setVisible(currentOkidoRuleIndex == okidoExpectations.size() - 1);

            HBox textBox = new HBox(FXConstants.PIXELS_5, editableTextField ,addButton);
            textBox.setAlignment(Pos.CENTER_LEFT);
            getExpectationLines().getChildren().add(textBox);

            // The first argument is true only when the refresh was requested for the EXPECTATIONS
            // subtype.
            focusOKIDOField(okidoSubType == OKIDOSubType.EXPECTATIONS, okidoExpectations, expectation, editableTextField);
        });
    }

    @Override
    protected void bindSubContactProperties(final FXSubContact subContact) {
        // The toggle is set from the stored value before either listener is attached, so this
        // initial selection does not trigger onIndicationChanged or a form change.
        setOkidoIndication(OKIDORuleUtils.findOKIDORule(subContact, OKIDOType.DIAGNOSE, OKIDOSubType.INDICATION_PHYSIO));
        indicationToggleGroup.selectedToggleProperty().addListener(indicationChangeListener);

        indicationToggleGroup.selectedToggleProperty().addListener(formChangeListener);

        addExtraFields(subContact, false);
    }

    @Override
    protected void unbindSubContactProperties(final FXSubContact subContact) {
        // Both listeners come off before the rule is cleared. With a null rule the setter leaves
        // the selected toggle as it is, so the old choice stays on screen until the next bind
        // replaces it.
        indicationToggleGroup.selectedToggleProperty().removeListener(formChangeListener);
        indicationToggleGroup.selectedToggleProperty().removeListener(indicationChangeListener);
        setOkidoIndication(null);

        unbindExtraFields();
    }

    @Override
    protected void expandCollapsiblePane(final OKIDOSubType okidoSubType) {
        // Only subtypes in FUNCTIONAL_TYPES open the functional pane; any other subtype leaves the
        // pane as it is.
        if (OKIDORuleUtils.FUNCTIONAL_TYPES.contains(okidoSubType)) {
            getFunctionalPane().expandWithoutAction();
        }
    }

    @Override
    protected void unbindExtraFields() {
        // Removes the rows built by refreshOkidoFields. The indication radio pair is handled
        // separately in unbindSubContactProperties.
        super.unbindExtraFields();
        getNotesLines().getChildren().clear();
        getExpectationLines().getChildren().clear();
    }

    @Override
    protected Node buildContent() {
        VBox vBox = new VBox(FXConstants.PIXELS_10);

        GridPane expectationsRow = buildGridPane();
        expectationsRow.addRow(0, buildFormFieldLabel("physio.contact.diagnose.expectations", Pos.TOP_RIGHT), getExpectationLines());
        vBox.getChildren().add(expectationsRow);

        GridPane indicationRow = buildGridPane();
        HBox radioButtonBox = new HBox(FXConstants.PIXELS_20, getYesButton(), getNoButton());
        radioButtonBox.setAlignment(Pos.CENTER_LEFT);
        indicationRow.addRow(
                0,
                buildFormFieldLabel("physio.contact.diagnose.indication"),
                radioButtonBox
        );
        vBox.getChildren().add(indicationRow);

        GridPane notesRow = buildGridPane();
        notesRow.addRow(0, buildFormFieldLabel("physio.contact.diagnose.notes", Pos.TOP_RIGHT), getNotesLines());
        vBox.getChildren().add(notesRow);

        vBox.getChildren().add(getFunctionalPane());

        return vBox;
    }

    /**
     * Created on first use, so buildContent and refreshOkidoFields always work on the same box.
     */
    private VBox getExpectationLines() {
        if (expectationLines == null) {
            expectationLines = new VBox();
        }
        return expectationLines;
    }

    private RadioButton getYesButton() {
        if (yesButton == null) {
            yesButton = buildRadioButton("physio.contact.diagnose.indication.yes");
        }
        return yesButton;
    }

    private RadioButton getNoButton() {
        if (noButton == null) {
            noButton = buildRadioButton("physio.contact.diagnose.indication.no");
        }
        return noButton;
    }

    private RadioButton buildRadioButton(final String textKey) {
        // The label follows the record language through the I18N decorator. Both buttons share
        // indicationToggleGroup, so at most one of them is selected.
        RadioButton radioButton = I18NControlDecorator.I18N(new RadioButton(), textKey, recordLanguageProperty());
        radioButton.setToggleGroup(indicationToggleGroup);
        return radioButton;
    }

    private VBox getNotesLines() {
        if (notesLines == null) {
            notesLines = new VBox();
        }
        return notesLines;
    }

    private CollapsibleTitlePane getFunctionalPane() {
        if (this.functionalPane == null) {
            CollapsibleTitlePane functionalPane = buildCollapsibleTitlePane("physio.contact.diagnose.functional");
            functionalPane.setContent(getFunctionalFieldsPane());
            this.functionalPane = functionalPane;
        }
        return this.functionalPane;
    }

    private FXOKIDORule getOkidoIndication() {
        return okidoIndication;
    }

    /**
     * A null boolean clears the selection, true selects yes and false selects no. A null rule is
     * only stored and does not change the toggle.
     */
    private void setOkidoIndication(final FXOKIDORule okidoIndication) {
        this.okidoIndication = okidoIndication;
        if (okidoIndication != null) {
            if (okidoIndication.getBooleanValue() == null) {
                this.indicationToggleGroup.selectToggle(null);
            } else {
                this.indicationToggleGroup.selectToggle(
                        okidoIndication.getBooleanValue() ? getYesButton() : getNoButton()
                );
            }
        }
    }

    /**
     * Reverses setOkidoIndication. Selecting yes stores true and yes's current label text,
     * selecting no stores false and no's label text, and any other value, such as a cleared
     * selection, sets both to null. Listeners hear of the change only while a rule is bound.
     */
    private void onIndicationChanged(ObservableValue observable, Toggle oldValue, Toggle newValue) {
        FXOKIDORule okidoIndication = getOkidoIndication();
        if (okidoIndication != null) {
            if (getYesButton().equals(newValue)) {
                okidoIndication.setBooleanValue(true);
                okidoIndication.setFreeTextContent(getYesButton().getText());
            } else if (getNoButton().equals(newValue)){
                okidoIndication.setBooleanValue(false);
                okidoIndication.setFreeTextContent(getNoButton().getText());
            } else {
                okidoIndication.setBooleanValue(null);
                okidoIndication.setFreeTextContent(null);
            }
            listeners.forEach(l -> l.onSubContactItemChanged(okidoIndication));
        }
    }
}
