/*
 * Displays the details of one Chapter IV ask, either a request or a response, as a title bar over
 * a two-column grid of translated header labels and value labels, with action buttons along the
 * bottom. setRequest and setResponse each empty the grid and the bottom pane, bind a fixed set of
 * reusable value labels to properties of the object they receive, and add only the rows and
 * buttons that fit its type. Header labels, value labels, buttons and the attachment link are each
 * created once and shared by both setters, so each setter unbinds what its own previous call bound
 * before binding again. The record language property is handed to every translated header, button
 * and warning, and is read whenever a binding recomputes a translated value.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.emr.client.controls.I18NControlDecorator.I18N;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequestVerse;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponse;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.util.FXConstants;

import java.io.File;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * A BorderPane whose top holds the title and confidentiality label, whose center holds the details
 * grid and whose bottom holds the buttons chosen by setResponse.
 */
public class FXAskOverviewDetailsPane extends BorderPane {

    /**
     * Used only by the attachment link's action, when writing or opening the annex PDF fails.
     */
    private static final Logger LOG = Logger.getLogger(FXAskOverviewDetailsPane.class.getName());
    /**
     * Passed to I18N for every header, button and warning text, and read through getRecordLanguage
     * by the bindings that translate the type and the complete yes or no value.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * Column 0 holds header labels and column 1 holds value labels; its rows are rebuilt from row
     * 0 on every setRequest or setResponse call.
     */
    private final GridPane detailsPane;
    /**
     * Shared by the title label; each setter binds its text to the title text so the tooltip
     * always repeats the shown title.
     */
    private final Tooltip titleTooltip = new Tooltip();
    /**
     * Value labels are built at field initialisation and reused for every request and response;
     * each keeps a tooltip that mirrors its own text.
     */
    private final Label typeValue = buildLabel();
    private final Label decisionRefValue = buildLabel();
    private final Label requestRefValue = buildLabel();
    private final Label myRefValue = buildLabel();
    private final Label startDateValue = buildLabel();
    private final Label endDateValue = buildLabel();
    private final Label paragraphValue = buildLabel();
    private final Label versesValue = buildLabel();
    private final Label agreedUnitValue = buildLabel();
    private final Label agreedStrengthValue = buildLabel();
    private final Label refusalJustificationValue = buildLabel();
    private final Label completeValue = buildLabel();
    private final Label drugDeliveryPlaceValue = buildLabel();
    /**
     * The last request given to setRequest; the attachment link's action reads it at click time,
     * so the link opens that request's first annex even after setResponse has run.
     */
    private FXChapterIVAskRequest request;
    /**
     * Only checked by setResponse to decide whether the earlier response's bindings must be
     * released first.
     */
    private FXChapterIVAskResponse response;
    /**
     * These header labels, buttons and panes stay null until their lazy getter first runs, after
     * which the same instance is reused.
     */
    private HBox bottomPane;
    private Label titleLabel;
    private Label confidentiality;
    private Label type;
    private Label decisionRef;
    private Label requestRef;
    private Label myRef;
    private Label startDate;
    private Label endDate;
    private Label paragraph;
    private Label verses;
    private Label agreedUnit;
    private Label agreedStrength;
    private Label refusalJustification;
    private Label complete;
    private Label drugDeliveryPlace;
    private Label attachment;
    private Hyperlink attachmentLink;
    private Button extensionButton;
    private Button cancellationButton;
    private Button closureButton;
    private Button newRequestButton;
    private Button complementoryAnnexButton;
    private TextFlow paragraphWarningLabel;

    public FXAskOverviewDetailsPane() {
        // The title label is fetched before it is placed so its alignment inside the top
        // BorderPane can be set on the same instance afterwards.
        Label titleLabel = getTitleLabel();
        // A nested BorderPane puts the title in its center and the confidentiality label on its
        // right.
        setTop(new BorderPane(titleLabel, null, getConfidentiality(), null, null));
        BorderPane.setAlignment(titleLabel, Pos.CENTER_LEFT);
        detailsPane = new GridPane();
        detailsPane.setVgap(FXConstants.PIXELS_30);
        detailsPane.setHgap(FXConstants.PIXELS_50);
        getStyleClass().add("overview-details-contentspane");
        // The first column takes 40% of the width with right-aligned header labels, so headers sit
        // against their values; the second takes 60% with left-aligned values.
        ColumnConstraints rightColumn = new ColumnConstraints();
        rightColumn.setPercentWidth(40);
        rightColumn.setHalignment(HPos.RIGHT);
        ColumnConstraints leftColumn = new ColumnConstraints();
        leftColumn.setPercentWidth(60);
        leftColumn.setHalignment(HPos.LEFT);
        // The order given to addAll decides which constraint applies to column 0 and which to
        // column 1.
        detailsPane.getColumnConstraints().addAll(rightColumn, leftColumn);
        setCenter(detailsPane);

        // The bottom pane stays empty until setResponse adds buttons for a response type.
        setBottom(getBottomPane());
        setId("FXASKOVERVIEWDETAILSPANE");
    }

    /**
     * Shows a request: releases the previous request's bindings, empties the grid and the bottom
     * pane, then binds and adds the rows for the request type; setRequest never adds buttons. With
     * a null request the grid and bottom pane end up empty and no new bindings are made.
     */
    public void setRequest(final FXChapterIVAskRequest request) {
        // Unbinding detaches every value label from the old request, so labels that the new type
        // doesn't rebind no longer follow it.
        if (this.request != null) {
            //already a previous request. Unbind them
            unbindProperties();
        }

        this.request = request;

        // Clearing is required before addRow reuses the same header and value nodes, because
        // adding a node already present in the grid's children makes JavaFX throw, and new rows
        // would otherwise overlap old ones.
        detailsPane.getChildren().clear();
        HBox bottomPane = getBottomPane();
        bottomPane.getChildren().clear();
        Label titleLabel = getTitleLabel();
        Hyperlink attachmentLink = getAttachmentLink();

        if (request == null) {
            titleLabel.textProperty().unbind();
            titleLabel.setText("");
        }

        if (request != null) {
            // The title shows the request type translated into the record language; the language
            // is read during computation but is not a dependency, so only a type change makes it
            // recompute.
            titleLabel.textProperty().bind(new StringBinding() {

                {
                    bind(SyncProperties.sync(request.typeProperty()));
                }

                @Override
                protected String computeValue() {
                    return I18NUtility.getMessageForLanguage(request.getType(), getRecordLanguage());
                }
            });
            titleTooltip.textProperty().bind(titleLabel.textProperty());

            // Set once from the request's current confidentiality and not bound, so later changes
            // to that value are not shown until setRequest runs again.
            FXApplicationUtility.updateConfidentialityIcon(getConfidentiality(), request.getConfidentiality(), getRecordLanguage());

            // Shows the same translated type as the title, but depends on request.typeProperty()
            // directly rather than through SyncProperties.sync.
            typeValue.textProperty().bind(new StringBinding() {

                {
                    bind(request.typeProperty());
                }

                @Override
                protected String computeValue() {
                    return I18NUtility.getMessageForLanguage(request.getType(), getRecordLanguage());
                }
            });

            // Row 0 is always the type; the switch below fills rows from 1 onwards.
            detailsPane.addRow(0, getType(), typeValue);

            // The request type must be non-null here, because a switch on a null enum value throws
            // NullPointerException.
            switch (request.getType()) {
                // A new request shows start and end date, paragraph, verses, own reference,
                // delivery place, attachment and complete, in rows 1 to 8.
                case NEW_REQUEST:
                    startDateValue.textProperty().bind(new StringBinding() {
                        {
                            bind(SyncProperties.sync(request.startDateProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            // The date is formatted together with its mask by
                            // DateTimeUtils.toEuropeanDate, and recomputes whenever the synced
                            // start date changes.
                            return DateTimeUtils.toEuropeanDate(request.getStartDate(), request.getStartDateMask());
                        }
                    });

                    endDateValue.textProperty().bind(new StringBinding() {
                        {
                            bind(SyncProperties.sync(request.endDateProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            return DateTimeUtils.toEuropeanDate(request.getEndDate(), request.getEndDateMask());
                        }
                    });
                    paragraphValue.textProperty().bind(new StringBinding() {
                        {
                            // Calling bind twice registers both properties as dependencies, so a
                            // change to either the code or the text recomputes the label.
                            bind(SyncProperties.sync(request.paragraphCodeProperty()));
                            bind(SyncProperties.sync(request.paragraphTextProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            // Code and text are joined by a single space here, for example code A
                            // and text B give "A B", while the other cases use " - ".
                            return (request.getParagraphCode() + " " + request.getParagraphText());
                        }
                    });
                    versesValue.textProperty().bind(new StringBinding() {
                        {
                            bind(SyncProperties.sync(request.versesProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            // Null entries are skipped and the numbers are joined by a comma and a
                            // space, so verses 1, null and 3 give "1, 3"; a null or empty list
                            // gives "".
                            if (CollectionUtils.isNotEmpty(request.getVerses())) {
                                return request.getVerses().stream().filter((v) -> v != null).map((v) -> String.valueOf(v.getVerseNumber())).collect(Collectors.joining(", "));
                            }
                            return "";
                        }
                    });
                    // Plain string properties are bound straight to the label text with no
                    // formatting.
                    myRefValue.textProperty().bind(SyncProperties.sync(request.careProviderReferenceProperty()));
                    drugDeliveryPlaceValue.textProperty().bind(SyncProperties.sync(request.orphanDrugDeliveryPlaceProperty()));

                    completeValue.textProperty().bind(new StringBinding() {
                        {
                            bind(SyncProperties.sync(request.completeProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            // Only Boolean.TRUE shows the yes message; false and null both show
                            // the no message, translated into the record language.
                            return Boolean.TRUE.equals(request.getComplete()) ? I18NUtility.getMessageForLanguage("administrative.chapterIV.ask.overview.details.complete.yes", getRecordLanguage())
                                    : 
                                
                                I18NUtility.getMessageForLanguage("administrative.chapterIV.ask.overview.details.complete.no", getRecordLanguage());

                        }
                    });

                    // Rows are placed by explicit index, so this order fixes the on-screen order
                    // of the fields.
                    detailsPane.addRow(1, getStartDate(), startDateValue);
                    detailsPane.addRow(2, getEndDate(), endDateValue);
                    detailsPane.addRow(3, getParagraph(), paragraphValue);
                    detailsPane.addRow(4, getVerses(), versesValue);
                    detailsPane.addRow(5, getMyRef(), myRefValue);
                    detailsPane.addRow(6, getDrugDeliveryPlace(), drugDeliveryPlaceValue);

                    //the attachment link opens the first annex in the list.
                    attachmentLink.textProperty().bind(new StringBinding() {
                        {
                            bind(SyncProperties.sync(request.annexesProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            // The link text is a name built from the current milliseconds followed
                            // by "Paragraph.pdf" when the annex list is non-empty, and empty
                            // otherwise; the name is fixed at computation and only changes when
                            // the annexes change.
                            return CollectionUtils.isNotEmpty(request.getAnnexes()) ? System.currentTimeMillis() + "Paragraph.pdf" : "";
                        }
                    });

                    // The attachment row is added even when the link text is empty.
                    detailsPane.addRow(7, getAttachment(), attachmentLink);
                    detailsPane.addRow(8, getComplete(), completeValue);
                    break;
                // An extension shows the decision reference first, then dates, paragraph, verses,
                // own reference and complete, without delivery place or attachment.
                case EXTENSION:
                    decisionRefValue.textProperty().bind(SyncProperties.sync(request.decisionReferenceProperty()));
                    startDateValue.textProperty().bind(new StringBinding() {
                        {
                            bind(SyncProperties.sync(request.startDateProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            return DateTimeUtils.toEuropeanDate(request.getStartDate(), request.getStartDateMask());
                        }
                    });

                    endDateValue.textProperty().bind(new StringBinding() {
                        {
                            bind(SyncProperties.sync(request.endDateProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            return DateTimeUtils.toEuropeanDate(request.getEndDate(), request.getEndDateMask());
                        }
                    });
                    paragraphValue.textProperty().bind(new StringBinding() {
                        {
                            bind(SyncProperties.sync(request.paragraphCodeProperty()));
                            bind(SyncProperties.sync(request.paragraphTextProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            // Here code and text are joined by " - ", so code A and text B give "A
                            // - B".
                            return (request.getParagraphCode() + " - " + request.getParagraphText());
                        }
                    });
                    myRefValue.textProperty().bind(SyncProperties.sync(request.careProviderReferenceProperty()));

                    completeValue.textProperty().bind(new StringBinding() {
                        {
                            bind(SyncProperties.sync(request.completeProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            return Boolean.TRUE.equals(request.getComplete()) ? I18NUtility.getMessageForLanguage("administrative.chapterIV.ask.overview.details.complete.yes", getRecordLanguage())
                                    : 
                                
                                I18NUtility.getMessageForLanguage("administrative.chapterIV.ask.overview.details.complete.no", getRecordLanguage());

                        }
                    });

                    versesValue.textProperty().bind(new StringBinding() {
                        {
                            bind(SyncProperties.sync(request.versesProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            // Numbers are appended each followed by a comma and the last comma
                            // then becomes a period, so verses 1, null and 3 give "1,3."; null or
                            // empty lists give "".
                            StringBuilder verseNumbers = new StringBuilder();
                            if (CollectionUtils.isNotEmpty(request.getVerses())) {
                                for (FXChapterIVAskRequestVerse verse : request.getVerses()) {
                                    if (verse != null) {
                                        verseNumbers.append(verse.getVerseNumber());
                                        verseNumbers.append(",");
                                    }
                                }
                                // The check is needed because on an empty builder lastIndexOf
                                // returns -1 and setCharAt(-1) would throw.
                                if (verseNumbers.length() > 0) {
                                    verseNumbers.setCharAt(verseNumbers.lastIndexOf(","), '.');
                                }
                            }
                            return verseNumbers.toString();
                        }
                    });

                    detailsPane.addRow(1, getDecisionRef(), decisionRefValue);
                    detailsPane.addRow(2, getStartDate(), startDateValue);
                    detailsPane.addRow(3, getEndDate(), endDateValue);
                    detailsPane.addRow(4, getParagraph(), paragraphValue);
                    detailsPane.addRow(5, getVerses(), versesValue);
                    detailsPane.addRow(6, getMyRef(), myRefValue);
                    detailsPane.addRow(7, getComplete(), completeValue);
                    break;
                // A complementary annex shows only decision reference, own reference, attachment
                // and complete.
                case COMPLEMENTARY_ANNEX:

                    decisionRefValue.textProperty().bind(SyncProperties.sync(request.decisionReferenceProperty()));
                    myRefValue.textProperty().bind(SyncProperties.sync(request.careProviderReferenceProperty()));

                    completeValue.textProperty().bind(new StringBinding() {
                        {
                            bind(SyncProperties.sync(request.completeProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            return Boolean.TRUE.equals(request.getComplete()) ? I18NUtility.getMessageForLanguage("administrative.chapterIV.ask.overview.details.complete.yes", getRecordLanguage())
                                    : 
                                
                                I18NUtility.getMessageForLanguage("administrative.chapterIV.ask.overview.details.complete.no", getRecordLanguage());

                        }
                    });

                    //the attachment link opens the first annex in the list.
                    attachmentLink.textProperty().bind(new StringBinding() {
                        {
                            bind(SyncProperties.sync(request.annexesProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            // As in the new-request case, an empty or null annex list yields an
                            // empty link name.
                            return CollectionUtils.isNotEmpty(request.getAnnexes()) ? System.currentTimeMillis() + "Paragraph.pdf" : "";
                        }
                    });
                    detailsPane.addRow(1, getDecisionRef(), decisionRefValue);
                    detailsPane.addRow(2, getMyRef(), myRefValue);
                    detailsPane.addRow(3, getAttachment(), attachmentLink);
                    detailsPane.addRow(4, getComplete(), completeValue);
                    break;
                // Closure and cancellation requests share the same two rows: decision reference
                // and own reference.
                case CLOSURE:
                case CANCELLATION:
                    decisionRefValue.textProperty().bind(SyncProperties.sync(request.decisionReferenceProperty()));
                    myRefValue.textProperty().bind(SyncProperties.sync(request.careProviderReferenceProperty()));

                    detailsPane.addRow(1, getDecisionRef(), decisionRefValue);
                    detailsPane.addRow(2, getMyRef(), myRefValue);
                    break;
            }

        }
    }

    /**
     * Shows a response: releases the earlier response's bindings, empties the grid and the bottom
     * pane, then binds rows and picks bottom buttons by response type. The type must be non-null
     * once the response is non-null, because the switch throws NullPointerException on a null enum
     * even though the two text bindings tolerate a null type.
     */
    public void setResponse(final FXChapterIVAskResponse response) {
        // Both buttons are fetched first because their visibility may have been bound by an
        // earlier agreement response and must be released here.
        final Button extensionButton = getExtensionButton();
        final Button closureButton = getClosureButton();
        // Releasing the visible bindings is required because the agreement case may call
        // setVisible, which throws on a bound property.
        if (this.response != null) {
            //already a previous response. Unbind them
            typeValue.textProperty().unbind();
            extensionButton.visibleProperty().unbind();
            closureButton.visibleProperty().unbind();
            closureButton.setVisible(true);
        }

        this.response = response;

        // The grid and bottom pane are emptied so the same header, value and button nodes can be
        // added again without duplicate children.
        detailsPane.getChildren().clear();
        HBox bottomPane = getBottomPane();
        bottomPane.getChildren().clear();
        Label titleLabel = getTitleLabel();
        final TextFlow paragraphWarningLabel = getParagraphWarningLabel();
        // The warning is hidden by default; only an agreement without a paragraph makes it
        // visible.
        paragraphWarningLabel.setVisible(false);

        if (response != null) {
            titleLabel.textProperty().bind(new StringBinding() {

                {
                    bind(SyncProperties.sync(response.typeProperty()));
                }

                @Override
                protected String computeValue() {
                    // A null type, or a type whose name is null, gives an empty title instead of a
                    // lookup.
                    if (response.getType() != null && response.getType().getName() != null) {
                        return I18NUtility.getMessageForLanguage(response.getType(), getRecordLanguage());
                    }
                    return "";
                }
            });
            titleTooltip.textProperty().bind(titleLabel.textProperty());

            FXApplicationUtility.updateConfidentialityIcon(getConfidentiality(), response.getConfidentiality(), getRecordLanguage());
            typeValue.textProperty().bind(new StringBinding() {

                {
                    bind(SyncProperties.sync(response.typeProperty()));
                }

                @Override
                protected String computeValue() {
                    if (response.getType() != null) {
                        return I18NUtility.getMessageForLanguage(response.getType(), getRecordLanguage());
                    }
                    return "";
                }
            });
            detailsPane.addRow(0, getType(), typeValue);

            switch (response.getType()) {
                // An agreement shows decision reference, dates, paragraph, verses, agreed unit
                // number, agreed strength and request reference in rows 1 to 8, and puts the
                // extension button, the warning and the closure button at the bottom.
                case AGREEMENT:
                    decisionRefValue.textProperty().bind(SyncProperties.sync(response.decisionReferenceProperty()));
                    requestRefValue.textProperty().bind(SyncProperties.sync(response.requestReferenceProperty()));
                    startDateValue.textProperty().bind(new StringBinding() {
                        {
                            bind(SyncProperties.sync(response.startDateProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            return DateTimeUtils.toEuropeanDate(response.getStartDate(), response.getStartDateMask());
                        }
                    });
                    endDateValue.textProperty().bind(new StringBinding() {
                        {
                            bind(SyncProperties.sync(response.endDateProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            return DateTimeUtils.toEuropeanDate(response.getEndDate(), response.getEndDateMask());
                        }
                    });

                    paragraphValue.textProperty().bind(new StringBinding() {
                        {
                            bind(SyncProperties.sync(response.paragraphCodeProperty()));
                            bind(SyncProperties.sync(response.paragraphTextProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            return response.getParagraphCode() + " - " + response.getParagraphText();
                        }
                    });

                    versesValue.textProperty().bind(new StringBinding() {
                        {
                            bind(SyncProperties.sync(response.versesProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            if (CollectionUtils.isNotEmpty(response.getVerses())) {
                                // Responses join verse numbers with a bare comma, so verses 1,
                                // null and 3 give "1,3".
                                return response.getVerses().stream().filter((v) -> v != null).map((v) -> String.valueOf(v.getVerseNumber())).collect(Collectors.joining(","));
                            }
                            return "";
                        }
                    });
                    agreedUnitValue.textProperty().bind(new StringBinding() {
                        {
                            bind(SyncProperties.sync(response.agreedUnitNumberProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            // A null number gives "", otherwise its string form, so 3 gives "3".
                            return response.getAgreedUnitNumber() == null ? "" : response.getAgreedUnitNumber() + "";
                        }
                    });
                    agreedStrengthValue.textProperty().bind(new StringBinding() {
                        {
                            // This bind call passes both observables at once, so a change to
                            // either the decimal or the unit recomputes the text.
                            bind(SyncProperties.sync(response.agreedStrengthDecimalProperty()), SyncProperties.sync(response.agreedStrengthUnitProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            // A null decimal becomes an empty string before the space and unit are
                            // added, so 2.5 with unit mg gives "2.5 mg" and null with mg gives "
                            // mg".
                            return (response.getAgreedStrengthDecimal() == null ? "" : response.getAgreedStrengthDecimal()) + " " + response.getAgreedStrengthUnit();
                        }
                    });

                    detailsPane.addRow(1, getDecisionRef(), decisionRefValue);
                    detailsPane.addRow(2, getStartDate(), startDateValue);
                    detailsPane.addRow(3, getEndDate(), endDateValue);
                    detailsPane.addRow(4, getParagraph(), paragraphValue);
                    detailsPane.addRow(5, getVerses(), versesValue);
                    detailsPane.addRow(6, getAgreedUnit(), agreedUnitValue);
                    detailsPane.addRow(7, getAgreedStrength(), agreedStrengthValue);
                    detailsPane.addRow(8, getRequestRef(), requestRefValue);

                    // With a paragraph, the extension button is visible only while the synced end
                    // date is non-null; without one, the button is hidden and the warning takes
                    // its place.
                    if (response.getParagraph() != null) {
                        extensionButton.visibleProperty().bind(SyncProperties.sync(response.endDateProperty()).isNotNull());
                    } else {
                        paragraphWarningLabel.setVisible(true);
                        extensionButton.setVisible(false);
                    }

                    // The closure button stays visible while there is no end date or the end date
                    // lies after now, so an end date of tomorrow shows it and one of yesterday
                    // hides it.
                    closureButton.visibleProperty().bind(new BooleanBinding() {
                        {
                            bind(SyncProperties.sync(response.endDateProperty()));
                        }

                        @Override
                        protected boolean computeValue() {
                            Date endDate = response.getEndDate();
                            // The current time is sampled only when the binding recomputes, which
                            // happens on an end date change, not as time passes.
                            return (endDate == null || endDate.after(new Date()));
                        }
                    });
                    // Binding managed to visible makes a hidden node give up its space in the HBox
                    // instead of leaving a gap.
                    extensionButton.managedProperty().bind(extensionButton.visibleProperty());
                    paragraphWarningLabel.managedProperty().bind(paragraphWarningLabel.visibleProperty());
                    closureButton.managedProperty().bind(closureButton.visibleProperty());
                    
                    // The order here fixes left-to-right placement inside the bottom-right-aligned
                    // HBox.
                    bottomPane.getChildren().addAll(extensionButton, paragraphWarningLabel, closureButton);
                    // Insets are top, right, bottom, left, so only a bottom margin of PIXELS_20 is
                    // applied to the warning.
                    HBox.setMargin(paragraphWarningLabel, new Insets(0.0, 0.0, FXConstants.PIXELS_20, 0.0));
                    break;
                // A response in treatment shows decision reference, dates, paragraph, verses and
                // request reference, and offers new request, cancellation, closure and
                // complementary annex buttons.
                case IN_TREATMENT:
                    requestRefValue.textProperty().bind(SyncProperties.sync(response.requestReferenceProperty()));
                    decisionRefValue.textProperty().bind(SyncProperties.sync(response.decisionReferenceProperty()));
                    startDateValue.textProperty().bind(new StringBinding() {
                        {
                            bind(SyncProperties.sync(response.startDateProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            return DateTimeUtils.toEuropeanDate(response.getStartDate(), response.getStartDateMask());
                        }
                    });
                    endDateValue.textProperty().bind(new StringBinding() {
                        {
                            bind(SyncProperties.sync(response.endDateProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            return DateTimeUtils.toEuropeanDate(response.getEndDate(), response.getEndDateMask());
                        }
                    });

                    paragraphValue.textProperty().bind(new StringBinding() {
                        {
                            bind(SyncProperties.sync(response.paragraphCodeProperty()));
                            bind(SyncProperties.sync(response.paragraphTextProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            return response.getParagraphCode() + " - " + response.getParagraphText();
                        }
                    });

                    versesValue.textProperty().bind(new StringBinding() {
                        {
                            bind(SyncProperties.sync(response.versesProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            if (CollectionUtils.isNotEmpty(response.getVerses())) {
                                return response.getVerses().stream().filter((v) -> v != null).map((v) -> String.valueOf(v.getVerseNumber())).collect(Collectors.joining(","));
                            }
                            return "";
                        }
                    });
                    detailsPane.addRow(1, getDecisionRef(), decisionRefValue);
                    detailsPane.addRow(2, getStartDate(), startDateValue);
                    detailsPane.addRow(3, getEndDate(), endDateValue);
                    detailsPane.addRow(4, getParagraph(), paragraphValue);
                    detailsPane.addRow(5, getVerses(), versesValue);
                    detailsPane.addRow(6, getRequestRef(), requestRefValue);
                    // A new ClipContainer wraps the cached button on each call; JavaFX moves a
                    // node into its new parent, so the same button never appears twice.
                    bottomPane.getChildren().addAll(new ClipContainer(getNewRequestButton()), getCancellationButton(), getClosureButton(), new ClipContainer(getComplementoryAnnex()));
                    break;
                // A refusal shows the same fields as in treatment plus the refusal justification,
                // and offers the new request and complementary annex buttons.
                case REFUSAL:
                    decisionRefValue.textProperty().bind(SyncProperties.sync(response.decisionReferenceProperty()));
                    requestRefValue.textProperty().bind(SyncProperties.sync(response.requestReferenceProperty()));
                    startDateValue.textProperty().bind(new StringBinding() {
                        {
                            bind(SyncProperties.sync(response.startDateProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            return DateTimeUtils.toEuropeanDate(response.getStartDate(), response.getStartDateMask());
                        }
                    });
                    endDateValue.textProperty().bind(new StringBinding() {
                        {
                            bind(SyncProperties.sync(response.endDateProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            return DateTimeUtils.toEuropeanDate(response.getEndDate(), response.getEndDateMask());
                        }
                    });

                    paragraphValue.textProperty().bind(new StringBinding() {
                        {
                            bind(SyncProperties.sync(response.paragraphCodeProperty()));
                            bind(SyncProperties.sync(response.paragraphTextProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            return response.getParagraphCode() + " - " + response.getParagraphText();
                        }
                    });

                    versesValue.textProperty().bind(new StringBinding() {
                        {
                            bind(SyncProperties.sync(response.versesProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            if (CollectionUtils.isNotEmpty(response.getVerses())) {
                                return response.getVerses().stream().filter((v) -> v != null).map((v) -> String.valueOf(v.getVerseNumber())).collect(Collectors.joining(","));
                            }
                            return "";
                        }
                    });

                    refusalJustificationValue.textProperty().bind(new StringBinding() {
                        {
                            bind(SyncProperties.sync(response.reasonRefusalProperty()));
                        }

                        @Override
                        protected String computeValue() {
                            // StringUtils.split drops empty tokens and returns null for null
                            // input; a value with a line break such as "12\nNo proof" becomes "12
                            // No proof".
                            final String[] codeAndReason = StringUtils.split(response.getReasonRefusal(), "\n");
                            if (codeAndReason != null && codeAndReason.length > 1) {
                                return StringUtils.join(codeAndReason, " ");
                            } else if (StringUtils.isNumeric(StringUtils.trim(response.getReasonRefusal()))) {
                                return (I18NUtility.getMessageForLanguage("administrative.chapterIV.ask.results.popup.error" + StringUtils.trim(response.getReasonRefusal()), getRecordLanguage()));
                            }
                            // Any other value, including null, is shown as it stands.
                            return response.reasonRefusalProperty().getValue();
                        }

                    });

                    detailsPane.addRow(1, getDecisionRef(), decisionRefValue);
                    detailsPane.addRow(2, getStartDate(), startDateValue);
                    detailsPane.addRow(3, getEndDate(), endDateValue);
                    detailsPane.addRow(4, getParagraph(), paragraphValue);
                    detailsPane.addRow(5, getVerses(), versesValue);
                    detailsPane.addRow(6, getRefusalJustification(), refusalJustificationValue);
                    detailsPane.addRow(7, getRequestRef(), requestRefValue);
                    bottomPane.getChildren().addAll(new ClipContainer(getNewRequestButton()), new ClipContainer(getComplementoryAnnex()));
                    break;
                // Outcome responses for cancellation and closure show only the type and decision
                // reference, with no bottom buttons.
                case CANCELLATION_OK:
                case CANCELLATION_NOT_OK:
                case CLOSURE_OK:
                case CLOSURE_NOT_OK:
                    decisionRefValue.textProperty().bind(SyncProperties.sync(response.decisionReferenceProperty()));
                    detailsPane.addRow(1, getDecisionRef(), decisionRefValue);
                    break;

            }
        }
    }

    /**
     * Built on first call and cached, so a caller can attach its handler once and it stays in
     * effect across every setResponse; the text and tooltip share one message key tied to the
     * record language property.
     */
    public Button getCancellationButton() {
        if (cancellationButton == null) {
            Button button = I18N(new Button(), "administrative.chapterIV.ask.overview.type.cancellation", recordLanguageProperty());
            button.getStyleClass().add("emr-button");
            button.setPrefHeight(FXConstants.PIXELS_30);
            button.setTooltip(I18N(new Tooltip(), "administrative.chapterIV.ask.overview.type.cancellation", recordLanguageProperty()));
            cancellationButton = button;
        }
        return cancellationButton;
    }

    /**
     * Unlike the other buttons it also sets a minimum width and a preferred height of PIXELS_100.
     */
    public Button getClosureButton() {
        if (closureButton == null) {
            Button button = I18N(new Button(), "administrative.chapterIV.ask.overview.type.closure", recordLanguageProperty());
            button.getStyleClass().add("emr-button");
            button.setMinWidth(FXConstants.PIXELS_100);
            button.setPrefHeight(FXConstants.PIXELS_100);
            button.setTooltip(I18N(new Tooltip(), "administrative.chapterIV.ask.overview.type.closure", recordLanguageProperty()));
            closureButton = button;
        }
        return closureButton;
    }

    /**
     * Cached like the other buttons; setResponse wraps it in a new ClipContainer each time it is
     * shown.
     */
    public Button getNewRequestButton() {
        if (newRequestButton == null) {
            Button button = I18N(new Button(), "administrative.chapterIV.ask.overview.type.newrequest", recordLanguageProperty());
            button.getStyleClass().add("emr-button");
            button.setPrefHeight(FXConstants.PIXELS_30);
            button.setTooltip(I18N(new Tooltip(), "administrative.chapterIV.ask.overview.type.newrequest", recordLanguageProperty()));
            newRequestButton = button;
        }
        return newRequestButton;
    }

    /**
     * Cached and shown, wrapped in a ClipContainer, for in-treatment and refusal responses.
     */
    public Button getComplementoryAnnex() {
        if (complementoryAnnexButton == null) {
            Button button = I18N(new Button(), "administrative.chapterIV.ask.overview.details.complementaryannex", recordLanguageProperty());
            button.getStyleClass().add("emr-button");
            button.setPrefHeight(FXConstants.PIXELS_30);
            button.setTooltip(I18N(new Tooltip(), "administrative.chapterIV.ask.overview.details.complementaryannex", recordLanguageProperty()));
            complementoryAnnexButton = button;
        }
        return complementoryAnnexButton;
    }

    /**
     * Cached; its visibility and managed state are bound per agreement response and released on
     * the next setResponse.
     */
    public Button getExtensionButton() {
        if (extensionButton == null) {
            Button button = I18N(new Button(), "administrative.chapterIV.ask.overview.details.extension", recordLanguageProperty());
            button.getStyleClass().add("emr-button");
            button.setPrefHeight(FXConstants.PIXELS_30);
            button.setTooltip(I18N(new Tooltip(), "administrative.chapterIV.ask.overview.details.extension", recordLanguageProperty()));
            extensionButton = button;
        }
        return extensionButton;
    }

    /**
     * These getters return the live value labels; their text is usually bound, and setting text on
     * a bound property throws, so callers should only read them.
     */
    public Label getTypeValue() {
        return typeValue;
    }

    public Label getRequestRefValue() {
        return requestRefValue;
    }

    public Label getParagraphValue() {
        return paragraphValue;
    }

    public Label getDecisionRefValue(){
        return decisionRefValue;
    }

    /**
     * @return the record language
     */
    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    /**
     * Changing the language reaches headers and buttons through the property given to I18N, while
     * the value bindings use it only on their next recomputation.
     */
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
    }

    /**
     * Handed to I18N so translated nodes can follow the current record language.
     */
    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    /**
     * Releases every value label and the attachment link; the title, its tooltip and the button
     * visibility are not touched here.
     */
    private void unbindProperties() {
        typeValue.textProperty().unbind();
        decisionRefValue.textProperty().unbind();
        requestRefValue.textProperty().unbind();
        myRefValue.textProperty().unbind();
        startDateValue.textProperty().unbind();
        endDateValue.textProperty().unbind();
        paragraphValue.textProperty().unbind();
        versesValue.textProperty().unbind();
        agreedUnitValue.textProperty().unbind();
        agreedStrengthValue.textProperty().unbind();
        refusalJustificationValue.textProperty().unbind();
        completeValue.textProperty().unbind();
        drugDeliveryPlaceValue.textProperty().unbind();
        // Goes through the getter so the link exists before it is unbound.
        getAttachmentLink().textProperty().unbind();
    }

    /**
     * Header labels are built once on demand and reused in every rebuild, which is why the grid
     * must be cleared before they are added again.
     */
    private Label getType() {
        if (type == null) {
            type = buildHeaderLabel("administrative.chapterIV.ask.overview.type");
        }
        return type;
    }

    private Label getDecisionRef() {
        if (decisionRef == null) {
            decisionRef = buildHeaderLabel("administrative.chapterIV.ask.overview.details.decisionreference");
        }
        return decisionRef;
    }

    private Label getRequestRef() {
        if (requestRef == null) {
            requestRef = buildHeaderLabel("administrative.chapterIV.ask.overview.details.requestreference");
        }
        return requestRef;
    }

    private Label getMyRef() {
        if (myRef == null) {
            myRef = buildHeaderLabel("administrative.chapterIV.ask.overview.details.myreference");
        }
        return myRef;
    }

    /**
     * Shared by the request and response layouts, each of which puts it in a different row.
     */
    private Label getStartDate() {
        if (startDate == null) {
            startDate = buildHeaderLabel("administrative.chapterIV.ask.overview.details.startdate");
        }
        return startDate;
    }

    private Label getEndDate() {
        if (endDate == null) {
            endDate = buildHeaderLabel("administrative.chapterIV.ask.overview.details.enddate");
        }
        return endDate;
    }

    private Label getParagraph() {
        if (paragraph == null) {
            paragraph = buildHeaderLabel("administrative.chapterIV.ask.overview.paragraph");
        }
        return paragraph;
    }

    private Label getVerses() {
        if (verses == null) {
            verses = buildHeaderLabel("administrative.chapterIV.ask.overview.details.verses");
        }
        return verses;
    }

    private Label getAgreedUnit() {
        if (agreedUnit == null) {
            agreedUnit = buildHeaderLabel("administrative.chapterIV.ask.overview.details.agreedunitnumber");
        }
        return agreedUnit;
    }

    private Label getAgreedStrength() {
        if (agreedStrength == null) {
            agreedStrength = buildHeaderLabel("administrative.chapterIV.ask.overview.details.agreedstrength");
        }
        return agreedStrength;
    }

    private Label getRefusalJustification() {
        if (refusalJustification == null) {
            refusalJustification = buildHeaderLabel("administrative.chapterIV.ask.overview.details.refusaljustification");
        }
        return refusalJustification;
    }

    private Label getComplete() {
        if (complete == null) {
            complete = buildHeaderLabel("administrative.chapterIV.ask.overview.details.complete");
        }
        return complete;
    }

    private Label getDrugDeliveryPlace() {
        if (drugDeliveryPlace == null) {
            drugDeliveryPlace = buildHeaderLabel("administrative.chapterIV.ask.overview.details.orphandrugdeliveryplace");
        }
        return drugDeliveryPlace;
    }

    /**
     * The only header shown next to a Hyperlink instead of a value label.
     */
    private Label getAttachment() {
        if (attachment == null) {
            attachment = buildHeaderLabel("administrative.chapterIV.ask.new.attachement");
        }
        return attachment;
    }

    /**
     * An HBox with PIXELS_10 spacing whose children align bottom-right; it is first created by the
     * constructor and reused afterwards.
     */
    private HBox getBottomPane() {
        if (this.bottomPane == null) {
            HBox bottomPane = new HBox(FXConstants.PIXELS_10);
            bottomPane.setAlignment(Pos.BOTTOM_RIGHT);
            this.bottomPane = bottomPane;
        }
        return this.bottomPane;
    }

    /**
     * Title label with the module-title style and the shared title tooltip; the maximum height of
     * 36 keeps long titles from growing the top bar.
     */
    private Label getTitleLabel() {
        if (this.titleLabel == null) {
            Label titleLabel = new Label();
            titleLabel.getStyleClass().add("module-title");
            titleLabel.setTooltip(titleTooltip);
            titleLabel.setMaxHeight(36);
            this.titleLabel = titleLabel;
        }
        return this.titleLabel;
    }

    /**
     * Starts with an empty tooltip and is passed to FXApplicationUtility.updateConfidentialityIcon
     * by each setter.
     */
    private Label getConfidentiality() {
        if (this.confidentiality == null) {
            Label confidentiality = new Label();
            confidentiality.setTooltip(new Tooltip());
            this.confidentiality = confidentiality;
        }
        return this.confidentiality;
    }

    private Hyperlink getAttachmentLink() {
        if (this.attachmentLink == null) {
            Hyperlink attachmentLink = new Hyperlink();
            attachmentLink.getStyleClass().add("letter-hyperlink");

            // The action reads the request field at click time, so it always uses the request
            // given most recently to setRequest.
            attachmentLink.setOnAction(action -> {
                try {
                    // A temporary file with a name prefix from the current milliseconds and a .pdf
                    // suffix receives the annex bytes.
                    File file = FileUtils.createTmpFile("" + System.currentTimeMillis(), ".pdf", true);
                    // Only the first annex in the list is written and opened.
                    FileUtils.writeByteArrayToFile(file, request.getAnnexes().get(0).getAnnex());
                    // The file URI is passed to the application's HostServices.showDocument, which
                    // opens it outside the application.
                    EMRApp.getInstance().getHostServices().showDocument(file.toURI().toString());
                } catch (Exception e) {
                    // Any exception, including a missing request or an empty annex list, is logged
                    // as a warning and not propagated to the click handler.
                    LOG.log(Level.WARNING, "Exception during pdf file creation", e);
                }
            });
            this.attachmentLink = attachmentLink;
        }
        return this.attachmentLink;
    }

    /**
     * Called from field initialisers; the label wraps its text and keeps a permanent tooltip whose
     * text is bound to the label text.
     */
    private Label buildLabel() {
        PermanentTooltipLabel label = new PermanentTooltipLabel();
        label.setWrapText(true);
        Tooltip tooltip = new Tooltip();
        tooltip.textProperty().bind(label.textProperty());
        label.setPermanentTooltip(tooltip);
        return label;
    }

    /**
     * Builds a translated header for the given message key with the overview-details-label style
     * and a tooltip that repeats its text.
     */
    private Label buildHeaderLabel(String text) {
        Label label = I18N(new Label(), text, recordLanguageProperty());
        label.getStyleClass().add("overview-details-label");
        Tooltip tooltip = new Tooltip();
        tooltip.textProperty().bind(label.textProperty());
        label.setTooltip(tooltip);
        return label;
    }

    /**
     * Built once with a translated Text inside a TextFlow, hidden by default, with managed bound
     * to visible so a hidden warning takes no space.
     */
    private TextFlow getParagraphWarningLabel() {
        if (paragraphWarningLabel == null) {
            TextFlow warningLabel = new TextFlow();
            warningLabel.getStyleClass().add("error-label-without-icon");
            warningLabel.managedProperty().bind(warningLabel.visibleProperty());

            Text text = I18N(new Text(), "administrative.chapterIV.ask.overview.details.extension.warning", recordLanguageProperty());
            text.getStyleClass().add("text");

            warningLabel.getChildren().add(text);
            warningLabel.setVisible(false);
            paragraphWarningLabel = warningLabel;
        }
        return paragraphWarningLabel;
    }
}
