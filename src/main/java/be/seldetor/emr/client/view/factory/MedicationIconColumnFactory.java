/*
 * Builds the info column of the medication search table, whose cells show a row of clickable icons
 * and WADA badges for each search result. build sets a cell value factory that hands the whole
 * result to the cell. It also sets a cell factory whose updateNonEmpty picks one of three layouts
 * from the medication type and OTC flag. The private helpers create the buttons, labels, tooltips
 * and the overlapping icon box, and every button forwards either a list of external links or the
 * result itself to one of the two consumers passed to build. buildExternalLinks is public and
 * static, so the same link list can be assembled outside the table.
 */
package be.seldetor.emr.client.view.factory;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.common.dto.medication.ExternalLinkType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.lookup.ExternalLink;
import be.seldetor.emr.common.lookup.SupplyProblem;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PermanentTooltipButton;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.controls.PermanentTooltipTableCell;
import be.seldetor.javafx.util.FXTools;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class MedicationIconColumnFactory extends AbstractMedicationColumnFactory<MedicationIconColumnFactory> {

    /**
     * Prescriber declaration documents in Dutch and French, attached together as one link by
     * addImpactLinkForImportPharmacy.
     */
    public static final String LINK_DECLERATION_PRESCRIBER_NL = "https://www.fagg-afmps.be/sites/default/files/content/INSP/NARC/artsenverklaring.pdf";
    public static final String LINK_DECLERATION_PRESCRIBER_FR = "https://www.afmps.be/sites/default/files/content/INSP/NARC/declaration-medecin.pdf";
    /**
     * Impact texts compared by exact equality with the supply problem's Dutch and French impact,
     * so any other wording, case or spacing adds no link.
     */
    public static final String IMPACT_IMPORT_PHARMACY_NL = "Invoer door de apotheker mogelijk";
    public static final String IMPACT_IMPORT_PHARMACY_FR = "Importation possible par le pharmacien";

    /**
     * Default width is 10 percent of the table, read back by build through getPercentageWidth.
     */
    public MedicationIconColumnFactory() {
        setPercentageWidth(10);
    }

    public PercentageTableColumn<FXMedicationSearchResult, FXMedicationSearchResult> build(
            final ObjectProperty<Language> languageProperty,
            final Consumer<List<ExternalLink>> onIconClickConsumerNonOtc, final Consumer<FXMedicationSearchResult> onIconClickConsumerOtc) {
        PercentageTableColumn<FXMedicationSearchResult, FXMedicationSearchResult> iconColumn = I18NControlDecorator
                .I18N(new PercentageTableColumn<>(), "Medication.Properties.Medicationtable.Info",
                        languageProperty);
        // The cell value is the whole result wrapped in a fresh property, so the cell can read
        // type, OTC flag, links and WADA codes from one item.
        iconColumn.setCellValueFactory(cellData -> new SimpleObjectProperty<>(cellData.getValue()));
        iconColumn.setPercentWidth(getPercentageWidth());

        iconColumn.setCellFactory(column -> new PermanentTooltipTableCell<FXMedicationSearchResult, FXMedicationSearchResult>() {
            @Override
            protected void updateNonEmpty(final FXMedicationSearchResult item) {
                // Non-OTC medicinal products get the info button followed by the optional black
                // triangle, RMA, DHPC and WADA items, in that order from left to right.
                if (item.getType() == MedicationType.MEDICINAL_PRODUCT && !item.getOtc()) {
                    Button icon = buildIcon(languageProperty.get(), FXTools.getLabel("ui-icon-information-c"),
                            "Medication.Properties.InfoIcon");
                    // Links are computed at this update and captured by the handler, so a click
                    // sends the list built for this item; getExternalLinks must not be null
                    // because buildExternalLinks streams it.
                    List<ExternalLink> links = buildExternalLinks(item.getSupplyProblem(), item.getExternalLinks());
                    icon.setOnAction(event -> onIconClickConsumerNonOtc.accept(links));

                    HBox box = buildIconBox(icon);

                    if (item.isBlackTriangle()) {
                        box.getChildren().add(buildBlackTriangleIcon(languageProperty));
                    }

                    // The RMA and DHPC buttons are considered only when getExternalLinksValue is
                    // not empty, and each button appears only if its filter keeps at least one
                    // link.
                    if (CollectionUtils.isNotEmpty(item.getExternalLinksValue())) {
                        List<ExternalLink> rmaLinks = item.getExternalLinks().stream()
                                .filter(link -> StringUtils.equalsAny(link.getType(), ExternalLinkType.RMA_PATIENT.name(),
                                        ExternalLinkType.RMA_PROFESSIONAL.name())).collect(Collectors.toList());
                        if (CollectionUtils.isNotEmpty(rmaLinks)) {
                            Button rmaIcon = buildIcon(languageProperty.get(), FXTools.getLabel("ui-icon-rma-w"),
                                    "Medication.Properties.RMAIcon");
                            rmaIcon.setOnAction(event -> onIconClickConsumerNonOtc.accept(rmaLinks));
                            box.getChildren().add(rmaIcon);
                        }
                        List<ExternalLink> dhpcLinks = item.getExternalLinks().stream()
                                .filter(link -> StringUtils.equals(link.getType(), ExternalLinkType.DHPC.name()))
                                .collect(Collectors.toList());
                        if (CollectionUtils.isNotEmpty(dhpcLinks)) {
                            Button dhpcIcon = buildIcon(languageProperty.get(), FXTools.getLabel("ui-icon-bell-warning-w"),
                                    "Medication.Properties.DHPCIcon");
                            dhpcIcon.setOnAction(event -> onIconClickConsumerNonOtc.accept(dhpcLinks));
                            box.getChildren().add(dhpcIcon);
                        }
                    }

                    if (CollectionUtils.isNotEmpty(item.getWadas())) {
                        box.getChildren().add(buildWadaLabel(item, languageProperty.get()));
                    }

                    setGraphic(box);
                } else if (item.getType() == MedicationType.SUBSTANCE_PRODUCT && !item.getOtc() && CollectionUtils
                        .isNotEmpty(item.getWadas())) {
                    // Non-OTC substance products with WADA codes show only the WADA badges, with
                    // no info button.
                    setGraphic(buildIconBox(buildWadaLabel(item, languageProperty.get())));
                } else {
                    // All remaining results, including OTC items and non-OTC substance products
                    // without WADA codes, get a single info button that passes the result itself
                    // to the OTC consumer.
                    Button icon = buildIcon(languageProperty.get(), FXTools.getLabel("ui-icon-information-c"),
                            "Medication.Properties.InfoIcon");
                    icon.setOnAction(event -> onIconClickConsumerOtc.accept(item));
                    setGraphic(buildIconBox(icon));
                }
            }
        });

        return iconColumn;
    }

    private HBox buildIconBox(final Node... nodes) {
        HBox box = new HBox(nodes);
        // Negative spacing makes neighbouring icons overlap slightly, keeping the row compact in
        // the narrow column.
        box.setSpacing(-5.25);
        box.setPadding(new Insets(0));
        box.setAlignment(Pos.CENTER_LEFT);
        return box;
    }

    /**
     * Creates one badge per WADA entry, in list order, each with a tooltip of the localized WADA
     * header on the first line and name, colon and description on the second.
     */
    private Node buildWadaLabel(final FXMedicationSearchResult searchResult, final Language language) {
        List<Label> codeLabels = searchResult.getWadas().stream().map(wada -> {
            PermanentTooltipLabel wadaLabel = mapWadaCodeToIcon(wada.getCode());
            wadaLabel.setPermanentTooltip(buildTooltip(
                    I18NUtility.getMessageForLanguage("Medication.Properties.WADA", language) + "\n"
                            + wada.getName(language) + ": " + wada.getDescription(language)));

            return wadaLabel;
        }).collect(Collectors.toList());

        HBox hBox = new HBox();
        codeLabels.forEach(label -> hBox.getChildren().add(label));
        hBox.setAlignment(Pos.CENTER);

        return hBox;
    }

    /**
     * A code such as "S1" becomes the graphic key "ui-icon-wada-s1", while a null code yields a
     * label with no graphic that still receives a tooltip from buildWadaLabel.
     */
    private PermanentTooltipLabel mapWadaCodeToIcon(final String wadaCode) {
        if (wadaCode == null) {
            return new PermanentTooltipLabel();
        }
        return new PermanentTooltipLabel("", FXTools.getLabel("ui-icon-wada-" + StringUtils.lowerCase(wadaCode)));
    }

    private Button buildIcon(final Language language, final Node graphic, final String tooltipI18nKey) {
        // The graphic passed to the constructor is replaced by setGraphic below, so the caller's
        // graphic is the one shown.
        PermanentTooltipButton button = new PermanentTooltipButton("", FXTools.getLabel("ui-icon-information-c"));
        button.getStyleClass().add("transparent-button");
        button.setFocusTraversable(false);
        button.setGraphic(graphic);
        button.setCursor(Cursor.HAND);

        // The tooltip text is resolved once, in the language current when the cell is built.
        Tooltip tooltip = buildTooltip(I18NUtility.getMessageForLanguage(tooltipI18nKey, language));
        button.setPermanentTooltip(tooltip);

        return button;
    }

    private Node buildBlackTriangleIcon(final ObjectProperty<Language> languageProperty) {
        PermanentTooltipLabel label = new PermanentTooltipLabel("", FXTools.getLabel("ui-icon-triangle-d"));

        label.setPermanentTooltip(buildTooltip(I18NUtility
                .getMessageForLanguage("Medication.Properties.blacktriangleIcon",
                        languageProperty.get())));

        return label;
    }

    /**
     * Keeps only leaflet, CRM and SPC links in their original order and may append the prescriber
     * declaration link last. A null supplyProblem leaves just the filtered links, and
     * externalLinks must not be null.
     */
    public static List<ExternalLink> buildExternalLinks(final SupplyProblem supplyProblem,
            final List<ExternalLink> externalLinks) {
        List<ExternalLink> links = externalLinks.stream().filter(
                        link -> StringUtils.equalsAny(link.getType(), ExternalLinkType.LEAFLET.name(), ExternalLinkType.CRM.name(),
                                ExternalLinkType.SPC.name())).collect(Collectors.toList());

        addImpactLinkForImportPharmacy(supplyProblem, links);

        return links;
    }

    // Adds the prescriber declaration link when the supply problem allows import by the pharmacist
    private static void addImpactLinkForImportPharmacy(final SupplyProblem supplyProblem, final List<ExternalLink> links) {
        if (supplyProblem == null) {
            return;
        }

        // A match in either language is enough; for example, a Dutch impact equal to
        // IMPACT_IMPORT_PHARMACY_NL adds the link even when the French text differs.
        if (IMPACT_IMPORT_PHARMACY_NL.equals(supplyProblem.getImpact(Language.NL)) || IMPACT_IMPORT_PHARMACY_FR
                .equals(supplyProblem.getImpact(Language.FR))) {
            // The added link carries only the two URLs and no type, so the type filters in this
            // class would not select it if the list were filtered again.
            ExternalLink externalLink = new ExternalLink();
            externalLink.setUrlNl(LINK_DECLERATION_PRESCRIBER_NL);
            externalLink.setUrlFr(LINK_DECLERATION_PRESCRIBER_FR);

            links.add(externalLink);
        }
    }
}
