/*
 * Shows one pregnancy record as a bordered pane: a header with a title line, a four-column grid of
 * parent, date and maternal blood values, and a hidden end-reason row; a scrollable body holding
 * an FXPregnancyOverviewPane; and a bottom bar of details, print, PDF and delete buttons. setModel
 * drives everything: it drops the previous bindings and body, then binds each value label to the
 * new pregnancy's properties and builds a fresh body. The record language property is shared with
 * every I18N-decorated caption, button, tooltip and the body pane, so a language change reaches
 * them without rebinding. Controls come from lazy getters, and the constructor calls them once to
 * place them.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.javafx.beans.property.SyncProperties.sync;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.PregnancyStatusType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.Date;
import java.util.List;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.util.Pair;

public class FXPregnancyOverviewDetailsPane extends BorderPane {

    private static final String EMR_BUTTON_STYLE_CLASS = "emr-button";

    /**
     * Value labels are created once and reused for every model; bindProperties rebinds their text
     * and unbindProperties releases it.
     */
    private final Label motherLabel = buildValueLabel();
    private final Label fatherLabel = buildValueLabel();
    private final Label dueDateLabel = buildValueLabel();
    private final Label lastMenstruationLabel = buildValueLabel();
    private final Label bloodGroupLabel = buildValueLabel();
    private final Label rhesusLabel = buildValueLabel();
    private final Label hivLabel = buildValueLabel();
    private final Label endReasonLabel =buildValueLabel();

    /**
     * Language passed to every I18N decorator and used when looking up messages in the bindings
     * and the title.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<Language>();

    private Label titleLabel;

    /**
     * Holds the end-reason row; it starts hidden and is toggled only by the end-reason binding and
     * unbindProperties.
     */
    private GridPane endReasonGrid;

    private BorderPane buttonBox;
    private Button detailsButton;
    private Button deleteButton;
    private Button pdfButton;
    private Button printButton;
    private ScrollPane bodyScrollPane;

    /**
     * Key is the pregnancy shown in the header; value is the child info list handed to the body
     * pane. Null means nothing is displayed.
     */
    private Pair<FXPregnancy, List<FXPregnancyChildInfo>> model;

    public FXPregnancyOverviewDetailsPane() {
        getStyleClass().add("overview-details-contentspane");

        GridPane details = buildGridPane();
        // Rows follow the four column constraints: caption and value on the left, caption and
        // value on the right; row 3 fills only the left pair.
        details.addRow(0, buildLabel("pregnancy.overview.details.mother"), motherLabel, buildLabel("pregnancy.overview.details.bloodgroup"), bloodGroupLabel);
        details.addRow(1, buildLabel("pregnancy.overview.details.father"), fatherLabel, buildLabel("pregnancy.overview.details.rhesus"), rhesusLabel);
        details.addRow(2, buildLabel("pregnancy.overview.details.duedate"), dueDateLabel, buildLabel("pregnancy.overview.details.HIV"), hivLabel);
        details.addRow(3, buildLabel("pregnancy.overview.details.lastmenstruation"), lastMenstruationLabel);

        // The end-reason grid is kept out of the details grid so it can be shown or hidden as one
        // unit under the fixed header rows.
        Node detailsEndReason = new ClipContainer(getEndReasonGridPane());

        VBox titleBox = new VBox(FXConstants.PIXELS_20, getTitleLabel(), new VBox(FXConstants.PIXELS_5, details, detailsEndReason));
        titleBox.getStyleClass().add("pregnancy-overview-details-title");
        setTop(titleBox);

        setCenter(getBodyScrollPane());

        setBottom(new ClipContainer(getButtonContainer()));
    }

    /**
     * The local variable shadows the field and is stored only after the box is fully configured,
     * so later calls return the same cached instance.
     */
    public BorderPane getButtonContainer() {
        if (buttonBox == null) {
            BorderPane buttonBox = new BorderPane();

            HBox leftButtonBox = new HBox(getDetailsButton(), getPrintButton(), getPdfButton());
            leftButtonBox.setSpacing(FXConstants.PIXELS_10);
            leftButtonBox.setAlignment(Pos.BOTTOM_LEFT);
            buttonBox.setLeft(leftButtonBox);
            buttonBox.setRight(getDeleteButton());
            this.buttonBox = buttonBox;
        }
        return buttonBox;
    }

    public Button getDetailsButton() {
        if (detailsButton == null) {
            // Caption and tooltip texts are tied to the record language property, so they follow
            // setRecordLanguage without further work.
            Button detailsButton = I18NControlDecorator.I18N(new Button(), "pregnancy.overview.details.button", recordLanguageProperty());
            detailsButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "pregnancy.overview.details.button.tooltip", recordLanguageProperty()));
            detailsButton.setGraphic(FXTools.buildDetailsGraphic());
            detailsButton.setAlignment(Pos.CENTER_LEFT);
            detailsButton.getStyleClass().add(EMR_BUTTON_STYLE_CLASS);
            this.detailsButton = detailsButton;
        }
        return detailsButton;
    }

    public Button getPdfButton() {
        if (pdfButton == null) {
            Button pdfButton = I18NControlDecorator.I18N(new Button(), "pregnancy.overview.details.pdf", recordLanguageProperty());
            pdfButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "pregnancy.overview.details.pdf", recordLanguageProperty()));
            pdfButton.setGraphic(FXTools.buildPDFGraphic());
            pdfButton.setAlignment(Pos.CENTER_RIGHT);
            pdfButton.getStyleClass().add(EMR_BUTTON_STYLE_CLASS);
            this.pdfButton = pdfButton;
        }
        return pdfButton;
    }

    public Button getPrintButton() {
        if (printButton == null) {
            Button printButton = I18NControlDecorator.I18N(new Button(), "pregnancy.overview.details.print", recordLanguageProperty());
            printButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "pregnancy.overview.details.print", recordLanguageProperty()));
            printButton.setGraphic(FXTools.buildPrintGraphic());
            printButton.setAlignment(Pos.CENTER_RIGHT);
            printButton.getStyleClass().add(EMR_BUTTON_STYLE_CLASS);
            this.printButton = printButton;
        }
        return printButton;
    }

    public Button getDeleteButton() {
        if (deleteButton == null) {
            // Unlike the other buttons it gets no I18N text, only a tooltip; its look comes from
            // the two style classes.
            Button deleteButton = new Button();
            deleteButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "pregnancy.overview.delete.tooltip", recordLanguageProperty()));
            deleteButton.setAlignment(Pos.CENTER_RIGHT);
            deleteButton.getStyleClass().addAll("overview-action-button", "delete-button");
            this.deleteButton = deleteButton;
        }
        return deleteButton;
    }

    /**
     * Returns null when no model is set, which callers such as setRecordLanguage pass through to
     * buildTitleText.
     */
    public FXPregnancy getPregnancy() {
        Pair<FXPregnancy, List<FXPregnancyChildInfo>> model = getModel();
        return model != null ? model.getKey() : null;
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    /**
     * Decorated controls react to the property themselves, but the title is plain text built once,
     * so it has to be rebuilt here; with no model the rebuild does nothing.
     */
    public void setRecordLanguage(Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
        buildTitleText(getPregnancy());
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    /**
     * Builds the single-row grid on first use and caches it; it uses the same 20/40/20/20 columns
     * as the details grid so its caption lines up.
     */
    private GridPane getEndReasonGridPane(){
        if(endReasonGrid == null){
            GridPane pane = buildGridPane();
            pane.addRow(0, buildLabel("pregnancy.overview.table.endreason"), endReasonLabel);
            pane.setVisible(false);
            endReasonLabel.setWrapText(true);
            this.endReasonGrid = pane;
        }

    return endReasonGrid;
    }


    private GridPane buildGridPane() {
        GridPane pane = new GridPane();
        pane.setVgap(FXConstants.PIXELS_5);
        // Percentages sum to 100: caption, value, caption, value, with the left value column twice
        // as wide as the others.
        pane.getColumnConstraints().addAll(buildColumnConstraints(20), buildColumnConstraints(40), buildColumnConstraints(20), buildColumnConstraints(20));
        return pane;
    }

    /**
     * The tooltip's text is bound to the caption text, so it shows the full translated caption and
     * updates with it.
     */
    private Node buildLabel(String message) {
        Label label = I18NControlDecorator.I18N(new Label(), message, recordLanguageProperty());
        Tooltip tooltip = new Tooltip();
        tooltip.textProperty().bind(label.textProperty());
        label.setTooltip(tooltip);
        GridPane.setHalignment(label, HPos.LEFT);
        GridPane.setValignment(label, VPos.TOP);
        return label;
    }

    private Label buildValueLabel() {
        // Same tooltip-follows-text rule as the captions, but set as the label's permanent
        // tooltip.
        PermanentTooltipLabel label = new PermanentTooltipLabel();
        Tooltip tooltip = new Tooltip();
        tooltip.textProperty().bind(label.textProperty());
        label.setPermanentTooltip(tooltip);
        GridPane.setHalignment(label, HPos.LEFT);
        GridPane.setValignment(label, VPos.TOP);
        return label;
    }

    private ColumnConstraints buildColumnConstraints(double percentWidth) {
        ColumnConstraints column = new ColumnConstraints();
        column.setPercentWidth(percentWidth);
        return column;
    }

    private Pair<FXPregnancy, List<FXPregnancyChildInfo>> getModel() {
        return model;
    }

    /**
     * The old model must be unbound before the field changes, because unbindProperties clears the
     * title and hides the end-reason row. Each non-null model gets a new FXPregnancyOverviewPane,
     * and a null model leaves the body empty.
     */
    public void setModel(Pair<FXPregnancy, List<FXPregnancyChildInfo>> model) {
        ScrollPane bodyScrollPane = getBodyScrollPane();
        if (this.model != null) {
            unbindProperties();
            bodyScrollPane.setContent(null);
        }
        this.model = model;
        if (model != null) {
            bindProperties();
            bodyScrollPane.setContent(new FXPregnancyOverviewPane(model.getKey(), model.getValue(), recordLanguageProperty()));
        }
    }

    /**
     * Called only from setModel after a non-null model is stored. If the pair's pregnancy is null,
     * no label is bound.
     */
    private void bindProperties() {
        Pair<FXPregnancy, List<FXPregnancyChildInfo>> model = getModel();
        FXPregnancy pregnancy = model.getKey();
        if (pregnancy != null) {
            buildTitleText(pregnancy);
            // Assumes the pregnancy always has a patient with a person; a null there would fail
            // here.
            motherLabel.textProperty().bind(buildNameBinding(pregnancy.getPatient().getPerson()));

            // A linked father record supplies a live name binding; otherwise the label falls back
            // to the pregnancy's own father-name property.
            if (pregnancy.getFather() != null) {
                fatherLabel.textProperty().bind(buildNameBinding(pregnancy.getFather().getPerson()));
            } else {
                fatherLabel.textProperty().bind(sync(pregnancy.nameFatherProperty()));
            }

            dueDateLabel.textProperty().bind(buildDateBinding(pregnancy.dueDateProperty()));
            lastMenstruationLabel.textProperty().bind(buildDateBinding(pregnancy.lastMenstruationDateProperty()));
            // The blood group, rhesus and HIV bindings follow one pattern: a null value shows an
            // empty string, otherwise the message for the stored value in the current record
            // language.
            bloodGroupLabel.textProperty().bind(new StringBinding() {
                {
                    bind(sync(pregnancy.bloodGroupMotherProperty()), recordLanguageProperty);
                }
                @Override
                protected String computeValue() {
                    if (pregnancy.getBloodGroupMother() != null) {
                        return I18NUtility.getMessageForLanguage(pregnancy.getBloodGroupMother(), getRecordLanguage());
                    }
                    return "";
                }
            });
            rhesusLabel.textProperty().bind(new StringBinding() {
                {
                    bind(sync(pregnancy.rhesusFactorMotherProperty()), recordLanguageProperty);
                }
                @Override
                protected String computeValue() {
                    if (pregnancy.getRhesusFactorMother() != null) {
                        return I18NUtility.getMessageForLanguage(pregnancy.getRhesusFactorMother(), getRecordLanguage());
                    }
                    return "";
                }
            });
            hivLabel.textProperty().bind(new StringBinding() {
                {
                    bind(sync(pregnancy.hivStatusMotherProperty()), recordLanguageProperty);
                }
                @Override
                protected String computeValue() {
                    if (pregnancy.getHivStatusMother() != null) {
                        return I18NUtility.getMessageForLanguage(pregnancy.getHivStatusMother(), getRecordLanguage());
                    }
                    return "";
                }
            });

            // The end reason row is only shown once the pregnancy is no longer ongoing
            endReasonLabel.textProperty().bind(new StringBinding() {
                {
                    // Depends on end reason, state and record language, so a change to any of them
                    // recomputes the text and visibility.
                    bind(sync(pregnancy.endReasonProperty()), sync(pregnancy.stateProperty()), recordLanguageProperty);
                }
                @Override
                protected String computeValue() {
                    // Visibility is set as a side effect of computing the text. Example: a state
                    // other than ONGOING with end reason R gives the translated state, a space,
                    // then R, and shows the row; ONGOING gives an empty string and hides it.
                    if(pregnancy.getState() != PregnancyStatusType.ONGOING){
                        getEndReasonGridPane().setVisible(true);
                        return I18NUtility.getMessageForLanguage(pregnancy.getState(), getRecordLanguage()) + (pregnancy.getEndReason() != null ? " " + pregnancy.getEndReason() : "");
                    } else {
                        getEndReasonGridPane().setVisible(false);
                        return "";
                    }
                }
            });
        }
    }

    /**
     * Builds a static string, for example "<pregnancy title> <action date> - <end>", with dates as
     * dd/MM/yy. It is not bound, so setModel and setRecordLanguage must call it again.
     */
    private void buildTitleText(FXPregnancy pregnancy) {
        if (pregnancy != null) {
            StringBuilder title = new StringBuilder(I18NUtility.getMessageForLanguage("tab.title.pregnancy", getRecordLanguage()));
            title.append(" ")
                    .append(DateTimeUtils.formatDate(pregnancy.getActionDate(), "dd/MM/yy") )
                    .append(" - ")
                    .append( (pregnancy.getEndReason()==null )? DateTimeUtils.formatDate(pregnancy.getDueDate(), "dd/MM/yy") : DateTimeUtils.formatDate(pregnancy.getEndDate(), "dd/MM/yy"));
            getTitleLabel().setText(title.toString());
        }
    }

    /**
     * Null dates show an empty string; other dates use DateTimeUtils.toEuropeanDate with a null
     * second argument.
     */
    private StringBinding buildDateBinding(SimpleObjectProperty<Date> dateProperty) {
        return new StringBinding() {
            {
                bind(sync(dateProperty));
            }
            @Override
            protected String computeValue() {
                if (dateProperty.get() != null) {
                    return DateTimeUtils.toEuropeanDate(dateProperty.get(), null);
                }
                return "";
            }
        };
    }

    private StringBinding buildNameBinding(FXPerson person) {
        return new StringBinding() {
            {
                // Each bind call adds a dependency, so a change to either name recomputes the
                // text, shown last name first.
                bind(sync(person.firstNameProperty()));
                bind(sync(person.lastNameProperty()));
            }
            @Override
            protected String computeValue() {
                return person.getLastName() + " " + person.getFirstName();
            }
        };
    }

    /**
     * After unbinding, each value label keeps its last text until the next bind. The title is
     * cleared and the end-reason row hidden explicitly, because no binding will recompute them
     * once released.
     */
    private void unbindProperties() {
        getTitleLabel().setText("");
        motherLabel.textProperty().unbind();
        fatherLabel.textProperty().unbind();
        dueDateLabel.textProperty().unbind();
        lastMenstruationLabel.textProperty().unbind();
        bloodGroupLabel.textProperty().unbind();
        rhesusLabel.textProperty().unbind();
        hivLabel.textProperty().unbind();
        endReasonLabel.textProperty().unbind();
        getEndReasonGridPane().setVisible(false);
    }

    private Label getTitleLabel() {
        if (titleLabel == null) {
            Label titleLabel = new Label();
            titleLabel.getStyleClass().add("module-sub-title");
            this.titleLabel = titleLabel;
        }
        return titleLabel;
    }

    /**
     * Width is fitted and the horizontal bar disabled, so the body pane wraps to the available
     * width and scrolls only vertically.
     */
    private ScrollPane getBodyScrollPane() {
        if (bodyScrollPane == null) {
            ScrollPane bodyScrollPane = new ScrollPane();
            bodyScrollPane.setFitToWidth(true);
            bodyScrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
            bodyScrollPane.getStyleClass().add("scroll-pane-transparentbg");
            this.bodyScrollPane = bodyScrollPane;
        }
        return bodyScrollPane;
    }

}
