/*
 * Builds centred, wrapping label cells for a medication scheme grid through three static
 * factories. forText shows its text and repeats it as a styled permanent tooltip. forInfoLabel
 * shows only an information graphic whose tooltip carries the given text. forAuthorLabel, when
 * flagged, adds a Vitalink graphic and replaces the tooltip with the author's name, the
 * institution or a generic external-author message. Every path runs init and then configure, which
 * applies the shared sizing and row style class.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.util.FXTools;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;

import org.apache.commons.lang3.StringUtils;

public class FXMedicationSchemeCell extends PermanentTooltipLabel {

    private FXUser author;

    /**
     * configure reads this during init, so the constructor must assign it before calling init.
     */
    private boolean indicateFromVitalink = false;

    private FXMedicationSchemeCell(String labelText) {
        // This constructor never sets the flag or the author, so configure skips the author
        // tooltip.
        init(labelText, labelText, null);
    }

    private FXMedicationSchemeCell(String labelText, boolean indicateFromVitalink, FXUser author) {

        this.indicateFromVitalink = indicateFromVitalink;
        this.author = author;

        init(labelText, labelText, null);
    }

    public static FXMedicationSchemeCell forText(String labelText) {
        return new FXMedicationSchemeCell(labelText);
    }

    public static FXMedicationSchemeCell forAuthorLabel(String labelText, boolean indicateFromVitalink, FXUser author) {
        return new FXMedicationSchemeCell(labelText, indicateFromVitalink, author);
    }

    public static FXMedicationSchemeCell forInfoLabel(String tooltipText) {
        // Empty text makes init set neither text nor tooltip, so the tooltip below is the only
        // one; a blank tooltipText leaves a bare cell.
        FXMedicationSchemeCell fxMedicationSchemeCell = new FXMedicationSchemeCell("");

        if (StringUtils.isNotBlank(tooltipText)) {
            Label label = new Label();
            label.setAlignment(Pos.CENTER);
            label.getStyleClass().add("information-button");

            fxMedicationSchemeCell.setGraphic(label);
            // This tooltip does not get the medication-scheme-tooltip style class that init adds.
            fxMedicationSchemeCell.setPermanentTooltip(new Tooltip(tooltipText));
        }

        return fxMedicationSchemeCell;
    }

    private void init(String labelText, String tooltipText, String styleClass) {

        setWrapText(true);
        setAlignment(Pos.CENTER);

        if (StringUtils.isNotBlank(styleClass)) {
            getStyleClass().add(styleClass);
        }

        // isNotEmpty here but isNotBlank for the tooltip, so whitespace-only text is displayed but
        // gets no tooltip.
        if (StringUtils.isNotEmpty(labelText)) {
            setText(labelText);
        }

        if (StringUtils.isNotBlank(tooltipText)) {
            Tooltip tooltip = new Tooltip(tooltipText);
            tooltip.getStyleClass().add("medication-scheme-tooltip");

            setPermanentTooltip(tooltip);
        }

        configure();
    }

    public FXUser getAuthor() {
        return author;
    }

    private void configure() {
        setMaxWidth(Double.MAX_VALUE);
        setMaxHeight(Double.MAX_VALUE);

        // The graphic and tooltip text set here replace what init gave the cell, while the
        // tooltip's style class is kept.
        if (indicateFromVitalink) {
            setGraphic(FXTools.buildVitalinkExternalUserGraphicSmall());

            String authorTooltip;

            if (getAuthor() != null) {
                // A person name needs both names non-blank. For example, first name "An" with a
                // blank last name falls through to the institution, then to the generic message.
                boolean hasPerson = getAuthor().getPerson() != null
                        && StringUtils.isNotBlank(getAuthor().getPerson().getFirstName())
                        && StringUtils.isNotBlank(getAuthor().getPerson().getLastName());
                boolean hasInstitution = getAuthor().getInstitution() != null
                        && StringUtils.isNotBlank(getAuthor().getInstitution().getName());

                if (hasPerson) {
                    FXPerson person = getAuthor().getPerson();

                    authorTooltip = StringUtils.join(person.getFirstName(), " ", person.getLastName());
                } else if (hasInstitution) {
                    FXInstitution institution = getAuthor().getInstitution();

                    authorTooltip = institution.getName();
                } else {
                    authorTooltip = I18NUtility.getMessage("Medical.medication.overview.externalauthor");
                }
            } else {
                authorTooltip = I18NUtility.getMessage("Medical.medication.overview.externalauthor");
            }

            getPermanentTooltip().setText(authorTooltip);
        }

        // The minimum height of 2.833 em and the 0.167 em padding are scaled to the screen, so
        // rows keep their proportions across displays.
        setMinHeight(FXTools.scaleEmsToScreen(2.833));

        setPadding(new Insets(FXTools.scaleEmsToScreen(0.167)));

        getStyleClass().add("medications-row-schemeviewcell");
    }
}
