/*
 * Builds a read-only JavaFX overview of a pregnancy's follow-up data. It stacks a title and a
 * two-column tile grid of follow-up cards for each child. The constructor builds the whole node
 * tree once, so later changes to the given lists are not reflected. Every translated text comes
 * from a function of the record language, bound through I18NControlDecorator to the one language
 * property shared by all labels. Week numbers are derived from the pregnancy's last menstruation
 * date and each entry's action date.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.utils.FXPregnancyUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.HeartToneType;
import be.seldetor.emr.common.enums.medical.MovementType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.TilePane;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

public class FXPregnancyOverviewPane extends BorderPane {

    /**
     * Shared by every language-bound label and tooltip. Its value may be null, and each text
     * function then falls back to I18NUtility.getMessage without an explicit language.
     */
    private final ObjectProperty<Language> recordLanguageProperty;

    public FXPregnancyOverviewPane(final FXPregnancy pregnancy, final List<FXPregnancyChildInfo> childInfos, final ObjectProperty<Language> recordLanguageProperty) {
        this.recordLanguageProperty = recordLanguageProperty;
        // The field must be assigned before this call, because every builder reads it through
        // recordLanguageProperty().
        this.setCenter(buildChildren(pregnancy, childInfos));
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    /**
     * Lets subclasses reach the property itself rather than only its current value, as the
     * builders here do when binding texts.
     */
    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private VBox buildChildren(final FXPregnancy pregnancy, final List<FXPregnancyChildInfo> childInfos) {
        VBox vbox = new VBox(FXConstants.PIXELS_10);
        // Sorts a new list by sequence number with nulls last, leaving the caller's list
        // unchanged. For example, numbers 2, null, 1 come out as 1, 2, null.
        List<FXPregnancyChildInfo> childeren = childInfos.stream().sorted(Comparator.comparing(FXPregnancyChildInfo::getChildSequenceNumber, Comparator.nullsLast(Comparator.naturalOrder()))).collect(Collectors.toList());
        childeren.forEach((child) -> {
            // Each child adds two nodes in order, so the box alternates title and grid.
            vbox.getChildren().addAll(buildChildTitle(child), buildFollowUpGrid(pregnancy, child.getFollowUpEntries()));
        });
        return vbox;
    }

    private Label buildChildTitle(final FXPregnancyChildInfo child) {
        Function<Language, String> textFunction = (language) -> {
            if (language == null) {
                return I18NUtility.getMessage("pregnancy.current.child") + " " + child.getChildSequenceNumber();
            } else {
                return I18NUtility.getMessageForLanguage("pregnancy.current.child", language) + " " + child.getChildSequenceNumber();
            }
        };
        Label label = new Label();
        // A linked child shows its first name as fixed text that is not bound to the language. An
        // unlinked child gets the translated "child" message followed by its sequence number.
        if (child.getChild() != null) {
            label.setText(child.getChild().getPerson().getFirstName());
        } else {
            I18NControlDecorator.I18N(
                    label,
                    textFunction,
                    recordLanguageProperty());
        }
        label.getStyleClass().add("pregnancy-overview-childTitle");
        return label;
    }

    private TilePane buildFollowUpGrid(final FXPregnancy pregnancy, final List<FXPregnancyFollowUpEntry> followUpEntries) {
        TilePane tilepane = new TilePane();
        tilepane.setPrefColumns(2);
        // Cards run by action date, oldest first, with undated entries placed last.
        List<FXPregnancyFollowUpEntry> sortedEntries = followUpEntries.stream().sorted(Comparator.comparing(FXRecordItem::getActionDate, Comparator.nullsLast(Comparator.naturalOrder()))).collect(Collectors.toList());
        // Flips once per entry, so the style classes alternate starting with odd. For entries A, B
        // and C the classes are odd, even, odd.
        boolean columnColor = false;
        for (FXPregnancyFollowUpEntry entry : sortedEntries) {
            VBox vbox = new VBox();
            vbox.getChildren().addAll(buildTitleWeekGrid(pregnancy, entry), buildInfoGrid(entry));
            if (columnColor) {
                vbox.getStyleClass().add("pregnancy-overview-tilepane-even");
            } else {
                vbox.getStyleClass().add("pregnancy-overview-tilepane-odd");
            }
            columnColor = !columnColor;
            tilepane.getChildren().add(vbox);
        }
        tilepane.getStyleClass().add("pregnancy-overview-tilepane");
        return tilepane;
    }

    private Node buildTitleWeekGrid(final FXPregnancy pregnancy, final FXPregnancyFollowUpEntry entry) {
        GridPane pane = new GridPane();
        // Clamps negative week numbers to zero. For example, an action date before the last
        // menstruation date that would yield -2 shows as week 0.
        int weekNumber = Math.max(0, FXPregnancyUtility.calculatePregnancyWeek(pregnancy.getLastMenstruationDate(), entry.getActionDate()));
        Function<Language, String> textFunction = (language) -> {
            if (language == null) {
                return I18NUtility.getMessage("pregnancy.current.week") + " " + weekNumber;
            } else {
                return I18NUtility.getMessageForLanguage("pregnancy.current.week", language) + " " + weekNumber;
            }
        };
        Label label = I18NControlDecorator.I18N(
                new Label(),
                textFunction,
                recordLanguageProperty());
        pane.addRow(0, label);
        pane.getStyleClass().add("pregnancy-overview-weekTitle");
        return pane;
    }

    private Node buildInfoGrid(final FXPregnancyFollowUpEntry entry) {
        GridPane pane = new GridPane();

        VBox vbox = new VBox();
        Label genderInfoLabel = createLabel(entry.getGender());
        Label echoInfoLabel = createLabel(entry.getEcho());

        Label movementInfoLabel;
        // Requires getMovements() to be non-null, since equals is called on it. The frequency text
        // replaces the enum text only when movements is YES and a non-blank frequency exists.
        if (entry.getMovements().equals(MovementType.YES) && StringUtils.isNotBlank(entry.getMovementsFrequency())) {
            movementInfoLabel = createLabel(entry.getMovementsFrequency());
        } else {
            movementInfoLabel = createLabel(entry.getMovements());
        }
        Label heartInfoLabel;
        // Shows the frequency followed by the translated unit, e.g. "140" plus the unit message.
        // Otherwise the heart-tone enum itself is shown, including YES when no frequency was
        // entered.
        if (entry.getHeartTones().equals(HeartToneType.YES) && StringUtils.isNotBlank(entry.getHeartFrequency())) {
            Function<Language, String> textFunction = (language) -> {
                if (language == null) {
                    return entry.getHeartFrequency() + " " + I18NUtility.getMessage("pregnancy.current.hearttones.frequency.unit");
                } else {
                    return entry.getHeartFrequency() + " " + I18NUtility.getMessageForLanguage("pregnancy.current.hearttones.frequency.unit", language);
                }
            };
            heartInfoLabel = createLabel(textFunction);
        } else {
            heartInfoLabel = createLabel(entry.getHeartTones());
        }
        // The position value is used as a message key, and no position gives no text. Non-blank
        // position remarks are appended on a new line below the translated position.
        Function<Language, String> textFunction = (language) -> {
            if (language == null) {
                return StringUtils.defaultString(I18NUtility.getMessage(entry.getPosition())) + (StringUtils.isNotBlank(entry.getPositionRemarks()) ? "\n" + entry.getPositionRemarks() : "");
            } else {
                return StringUtils.defaultString(I18NUtility.getMessageForLanguage(entry.getPosition(), language)) + (StringUtils.isNotBlank(entry.getPositionRemarks()) ? "\n" + entry.getPositionRemarks() : "");
            }
        };
        Label positionInfoLabel = createLabel(textFunction);
        Label remarksInfoLabel = createLabel(entry.getRemarks());

        // Visibility depends on the text each label holds right after creation. Gender, echo,
        // position and remarks appear only when non-blank. Movements and heart tones are always
        // shown with their headings.
        if (StringUtils.isNotBlank(genderInfoLabel.getText())) {
            vbox.getChildren().addAll(buildInfoLabel("pregnancy.current.gender"), genderInfoLabel);
        }
        if (StringUtils.isNotBlank(echoInfoLabel.getText())) {
            vbox.getChildren().addAll(buildInfoLabel("pregnancy.current.echo"), echoInfoLabel);
        }
        vbox.getChildren().addAll(buildInfoLabel("pregnancy.current.movements"), movementInfoLabel);
        vbox.getChildren().addAll(buildInfoLabel("pregnancy.current.hearttones"), heartInfoLabel);
        if (StringUtils.isNotBlank(positionInfoLabel.getText())) {
            vbox.getChildren().addAll(buildInfoLabel("pregnancy.current.position"), positionInfoLabel);
        }
        if (StringUtils.isNotBlank(remarksInfoLabel.getText())) {
            vbox.getChildren().addAll(buildInfoLabel("pregnancy.current.remarks"), remarksInfoLabel);
        }
        pane.addRow(0, vbox);
        pane.getStyleClass().add("pregnancy-overview-info");
        return pane;
    }

    /**
     * The label and its tooltip are bound separately to the same text function, so both produce
     * the same language-dependent text. The tooltip wraps and is capped at 30 ems scaled to the
     * screen, which keeps long remarks readable.
     */
    private Label createLabel(final Function<Language, String> textFunction) {
        PermanentTooltipLabel lbl = I18NControlDecorator.I18N(
                new PermanentTooltipLabel(),
                textFunction,
                recordLanguageProperty());
        Tooltip tooltip = I18NControlDecorator.I18N(
                new Tooltip(),
                textFunction,
                recordLanguageProperty());
        tooltip.setWrapText(true);
        tooltip.setMaxWidth(FXTools.scaleEmsToScreen(30));
        lbl.setTooltip(tooltip);
        return lbl;
    }

    /**
     * Same as the function variant, but the enum value is passed to the decorator to translate
     * both the label and the tooltip.
     */
    private Label createLabel(final Enum<?> enumValue) {
        PermanentTooltipLabel lbl = I18NControlDecorator.I18N(
                new PermanentTooltipLabel(),
                enumValue,
                recordLanguageProperty());
        Tooltip tooltip = I18NControlDecorator.I18N(
                new Tooltip(),
                enumValue,
                recordLanguageProperty());
        tooltip.setWrapText(true);
        tooltip.setMaxWidth(FXTools.scaleEmsToScreen(30));
        lbl.setTooltip(tooltip);
        return lbl;
    }

    /**
     * Fixed, untranslated text. Unlike the bound variants, the tooltip is attached with
     * setPermanentTooltip instead of setTooltip.
     */
    private Label createLabel(final String text) {
        PermanentTooltipLabel lbl = new PermanentTooltipLabel(text);
        Tooltip tooltip = new Tooltip(text);
        tooltip.setWrapText(true);
        tooltip.setMaxWidth(FXTools.scaleEmsToScreen(30));
        lbl.setPermanentTooltip(tooltip);
        return lbl;
    }

    /**
     * The argument is a message key rather than display text. The resulting label is styled as a
     * field heading placed above its value label.
     */
    private Label buildInfoLabel(final String text) {
        Label infoLabel = I18NControlDecorator.I18N(
                new Label(),
                text,
                recordLanguageProperty());
        infoLabel.getStyleClass().add("pregnancy-overview-info-label");
        return infoLabel;
    }
}
