/*
 * Modal dialog that shows one chapter IV consultation result as a two-column grid of translated
 * captions and value labels. The dialog content is built lazily on the first open. setModel binds
 * each value label to properties of an FXChapterIVConsultResponse through StringBindings. Those
 * bindings format dates, empty values and the paragraph code and text, and any previous model is
 * unbound first. Captions, the title and the close button follow recordLanguageProperty. While the
 * dialog is open, the close button is the scene's cancel button, so Escape fires it.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;

/**
 * Modal dialog showing the details of a chapter IV consultation result.
 */
public class FXConsultInfoPopup extends ModalDialog {
    /**
     * Drives the caption and button translations; the agreement-type binding also reads it each
     * time it computes.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    private final Stage root;
    /**
     * Value labels are created eagerly so setModel can bind them even before open builds the grid.
     */
    private final Label typeAgreement         = new Label();
    private final Label decisionReference     = new Label();
    private final Label startDate             = new Label();
    private final Label endDate               = new Label();
    private final Label agreedUnitNumber   = new Label();
    private final Label agreedStrength = new Label();
    private final Label restUnitNumber  = new Label();
    private final Label restStrength = new Label();
    private final Label reimbursement         = new Label();

    /**
     * The model currently bound to the labels; null means the labels are unbound.
     */
    private FXChapterIVConsultResponse model;

    private Button                             closeButton;
    private Label paragraph;
    private VBox paragraphBox;
    private GridPane                           infoGridPane;

    @Inject
    public FXConsultInfoPopup(@Root final Stage root) {
        super(root);

        this.root = root;

        this.setHideOnEscape(false);
        this.setTitleAlignment(Pos.CENTER_LEFT);
        this.setTitleVisible(true);
        this.setCloseVisible(true);
        this.setHideOnClose(true);
    }

    @Override
    public void open() {
        init();

        // The width is capped at 250 px, and a narrower stage gets its width minus 100, for
        // example 300 gives 200. The height is capped at 500 px or the stage height.
        setBodyMinWidth(Math.min(250, root.getWidth() - 100), LengthUnit.PX);
        setBodyMinHeight(Math.min(500, root.getHeight()), LengthUnit.PX);

        super.open();

        // Set after super.open so Escape fires the close button, which calls hide. It is cleared
        // again in hide.
        getCloseButton().setCancelButton(true);
    }

    @Override
    public void hide() {
        getCloseButton().setCancelButton(false);

        // Re-enables the dialog before it is hidden.
        done();

        super.hide();
    }

    public void done() {
        setDisable(false);
    }

    /**
     * Sets the model.
     *
     * @param model the new model.
     */
    public void setModel(final FXChapterIVConsultResponse model) {
        // The same instance returns early, avoiding an unbind and rebind. With null, the labels
        // are unbound and keep their last text, since JavaFX unbind retains the current value.
        if (this.model == model) {
            return;
        }

        if (this.model != null) {
            // Old bindings must be removed first, because binding an already bound property
            // replaces it silently and the old model would stay observed through the anonymous
            // bindings.
            unbindProperties();
        }

        this.model = model;

        if (this.model != null) {
            bindProperties();
        }
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
    }

    /********************
     * Internal methods *
     ********************/

    protected void init() {
        // Using the null contents as the guard makes the title binding and content build happen
        // only once.
        if (getContents() == null) {
            I18NControlDecorator.I18N(this.titleLabel, "administrative.chapterIV.consult.results.details.info", recordLanguageProperty());
            setContents(buildContents());
        }
    }

    protected Button getCloseButton() {
        if (closeButton == null) {
            Button button = I18NControlDecorator.I18N(new Button(), "administrative.chapterIV.consult.results.details.close", recordLanguageProperty());
            // The close button goes through hide, so the cancel flag is cleared and done runs.
            button.setOnAction(event -> hide());
            button.setGraphic(FXTools.buildCloseGraphic());
            button.getStyleClass().add("emr-button");

            closeButton = button;
        }

        return closeButton;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private Node buildContents() {
        Node detailsPane = getDetailsPane();

        // Close button
        HBox actionBox = new HBox(10, getCloseButton());
        actionBox.setAlignment(Pos.BOTTOM_RIGHT);
        actionBox.setPadding(new Insets(10d));

        // The details grid takes all extra height, keeping the action box at the bottom right.
        VBox.setVgrow(detailsPane, Priority.ALWAYS);
        VBox vBox = new VBox(detailsPane, actionBox);
        vBox.setPadding(new Insets(10d));

        return vBox;
    }

    private GridPane getDetailsPane() {
        if (infoGridPane == null) {
            // Column and rows configuration
            ColumnConstraints columnConstraints1 = new ColumnConstraints();
            // A 30/70 split with right-aligned captions placed against left-aligned values.
            columnConstraints1.setPercentWidth(30);
            columnConstraints1.setHalignment(HPos.RIGHT);
            ColumnConstraints columnConstraints2 = new ColumnConstraints();
            columnConstraints2.setPercentWidth(70);
            columnConstraints2.setHalignment(HPos.LEFT);

            GridPane infoPane = new GridPane();
            infoPane.setPadding(new Insets(10d));
            infoPane.setHgap(10d);
            infoPane.setVgap(15d);
            infoPane.getColumnConstraints().setAll(columnConstraints1, columnConstraints2);

            // The 10 must match rows 0–9 added below; adding a row needs this count raised.
            for (int i = 0; i < 10; i++) {
                infoPane.getRowConstraints().add(buildRowConstraint());
            }

            infoPane.addRow(0, buildLabel("administrative.chapterIV.consult.results.details.typeagreement"), typeAgreement);
            infoPane.addRow(1, buildLabel("administrative.chapterIV.consult.results.details.referencenumber"), decisionReference);
            infoPane.addRow(2, buildLabel("administrative.chapterIV.consult.results.details.info.startdate"), startDate);
            infoPane.addRow(3, buildLabel("administrative.chapterIV.consult.results.details.info.enddate"), endDate);
            // The paragraph row holds a VBox wrapper around the wrapping paragraph label instead
            // of a plain value label.
            infoPane.addRow(4, buildLabel("administrative.chapterIV.consult.results.details.info.paragraph"), getParagraphBox());
            infoPane.addRow(5, buildLabel("administrative.chapterIV.consult.results.details.info.reimbursement"), reimbursement);
            infoPane.addRow(6, buildLabel("administrative.chapterIV.consult.results.details.info.agreedunitnumber"), agreedUnitNumber);
            infoPane.addRow(7, buildLabel("administrative.chapterIV.consult.results.details.info.agreedstrength"), agreedStrength);
            infoPane.addRow(8, buildLabel("administrative.chapterIV.consult.results.details.info.restunitnumber"), restUnitNumber);
            infoPane.addRow(9, buildLabel("administrative.chapterIV.consult.results.details.info.reststrength"), restStrength);

            infoGridPane = infoPane;
        }

        return infoGridPane;
    }

    private RowConstraints buildRowConstraint() {
        RowConstraints rowConstraints = new RowConstraints();
        rowConstraints.setValignment(VPos.CENTER);

        return rowConstraints;
    }

    private VBox getParagraphBox() {
        if (paragraphBox == null) {

            VBox box = new VBox(5, getParagraph());
            paragraphBox = box;
        }
        return paragraphBox;
    }

    private Label getParagraph() {
        if (paragraph == null) {
            Label label = new Label();
            label.setWrapText(true);
            // The preferred width lets the wrapped text break at 350 px instead of widening the
            // column.
            label.setPrefWidth(FXConstants.PIXELS_350);

            paragraph = label;
        }

        return paragraph;
    }

    private void unbindProperties() {
        typeAgreement.textProperty().unbind();
        decisionReference.textProperty().unbind();

        startDate.textProperty().unbind();
        endDate.textProperty().unbind();

        // Goes through the getter because the paragraph label is lazy; bindProperties may also
        // create it before open.
        getParagraph().textProperty().unbind();
        agreedUnitNumber.textProperty().unbind();

        agreedStrength.textProperty().unbind();

        restUnitNumber.textProperty().unbind();

        restStrength.textProperty().unbind();

        reimbursement.textProperty().unbind();
    }

    private void bindProperties() {
        // Each anonymous StringBinding registers its dependencies in the initializer block and
        // recomputes when any of them changes.
        typeAgreement.textProperty().bind(new StringBinding() {
            {
                // Invalidated only by the type property; the record language is read at compute
                // time.
                bind(model.typeProperty());
            }

            @Override
            protected String computeValue() {
                // The type is used as a message key and translated; a null type shows an empty
                // string.
                return (model.getType() != null ? I18NUtility.getMessageForLanguage(model.getType(), getRecordLanguage()) : "");
            }
        });
        decisionReference.textProperty().bind(model.decisionReferenceProperty());

        startDate.textProperty().bind(new StringBinding() {
            {
                bind(model.startDateProperty());
            }

            @Override protected String computeValue() {
                return (model.getStartDate() != null ? DateTimeUtils.toEuropeanDate(model.getStartDate(), null) :
                        "");
            }
        });

        endDate.textProperty().bind(new StringBinding() {
            {
                bind(model.endDateProperty());
            }

            @Override protected String computeValue() {
                return (model.getEndDate() != null ? DateTimeUtils.toEuropeanDate(model.getEndDate(), null) : "");
            }
        });

        getParagraph().textProperty().bind(new StringBinding() {
            {
                bind(model.paragraphCodeProperty(), model.paragraphTextProperty());
            }

            @Override protected String computeValue() {
                // For code "A" and text "B" the result is "A : B". Code only gives "A", text only
                // gives "B", and both empty give "".
                StringBuilder builder = new StringBuilder();

                String paragraphCode = model.getParagraphCode();
                String paragraphText = model.getParagraphText();

                if (StringUtils.isNotEmpty(paragraphCode)) {
                    builder.append(paragraphCode);
                    if (StringUtils.isNotEmpty(paragraphText)) {
                        builder.append(" : ").append(paragraphText);
                    }
                } else {
                    if (StringUtils.isNotEmpty(paragraphText)) {
                        builder.append(paragraphText);
                    }
                }

                return builder.toString();
            }
        });

        agreedUnitNumber.textProperty().bind(new StringBinding() {
            {
                bind(model.agreedUnitNumberProperty());
            }

            @Override protected String computeValue() {
                // A null number shows an empty string, otherwise its string form.
                return (model.getAgreedUnitNumber() == null ? "" : model.getAgreedUnitNumber() + "");
            }
        });

        agreedStrength.textProperty().bind(new StringBinding() {
            {
                bind(model.agreedStrengthDecimalProperty(), model.agreedStrengthUnitProperty());
            }

            @Override protected String computeValue() {
                // A null decimal leaves only a space followed by the unit; 2.5 and "mg" give "2.5
                // mg".
                return (model.getAgreedStrengthDecimal() == null ? "" : model.getAgreedStrengthDecimal()) + " " + model.getAgreedStrengthUnit();
            }
        });

        restUnitNumber.textProperty().bind(new StringBinding() {
            {
                bind(model.restUnitNumberProperty());
            }

            @Override protected String computeValue() {
                return (model.getRestUnitNumber() == null ? "" : model.getRestUnitNumber() + "");
            }
        });

        restStrength.textProperty().bind(new StringBinding() {
            {
                bind(model.restStrengthDecimalProperty(), model.restStrengthUnitProperty());
            }

            @Override protected String computeValue() {
                // Same format as the agreed strength: the decimal or empty, a space, then the
                // unit.
                return (model.getRestStrengthDecimal() == null ? "" : model.getRestStrengthDecimal() + "") + " " + model.getRestStrengthUnit();
            }
        });

        // Reimbursement and decision reference are bound directly without formatting.
        reimbursement.textProperty().bind(model.reimbursementProperty());
    }

    private Label buildLabel(final String labelText) {
        // Captions are translated through the record language and styled as detail labels.
        Label label = I18NControlDecorator.I18N(new Label(), labelText, recordLanguageProperty());
        label.getStyleClass().add("overview-details-label");
        label.setAlignment(Pos.CENTER);

        return label;
    }
}
