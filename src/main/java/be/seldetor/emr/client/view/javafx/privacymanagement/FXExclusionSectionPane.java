/*
 * Renders the exclusion section of the privacy screen: a fixed "exclude all" checkbox, a fixed
 * "exclude substitutions" checkbox, and a three-column grid with one checkbox per individual
 * exclusion. Each checkbox is bound bidirectionally to the selected property of its
 * FXSecurityExclusion, and a user click reports that exclusion to every registered listener.
 * setExclusions replaces the whole data set: the first two entries feed the fixed rows and the
 * rest fill the grid. Ticking "all" disables the other rows; the section's own visibility follows
 * the grid, which is hidden without CREATE access on exclusions or when opened from the
 * substitution tab.
 */
package be.seldetor.emr.client.view.javafx.privacymanagement;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.AbstractPrivacyManagementViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.enums.security.ExclusionType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSecurityExclusion;
import be.seldetor.javafx.util.FXConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Line;

public class FXExclusionSectionPane extends VBox {
    /**
     * Checked on init and on every setFromSubstitutionTab call to decide whether the grid, and so
     * the whole section, is shown.
     */
    private final AccessAttributes readAccessAttributesForExclusions = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.ADMINISTRATIVE_EXCLUSIONS)
            .crudTypes(CRUDType.READ).build();

    private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>(this, "recordLanguage");


    private final Collection<AbstractPrivacyManagementViewListener> listeners = new LinkedHashSet<>();
    private final AccessManager accessManager;
    /**
     * Only stored and exposed through the protected accessor; nothing in this class reads it back.
     */
    private final BooleanProperty fromSubstitutionTab = new SimpleBooleanProperty(this, "fromSubstitutionTab");

    /**
     * Rows currently placed in the grid, remembered so the next setExclusions can unbind them
     * before they are dropped.
     */
    private final List<ExclusionRow> exclusionRows = new ArrayList<>();

    private FXPatient patient;

    private GridPane exclusionGridPane;
    private ExclusionRow excludeAllRow;
    private ExclusionRow excludeSubstitutesRow;

    public FXExclusionSectionPane(final AccessManager accessManager) {
        this.accessManager = accessManager;
    }

    /**
     * Must run before setExclusions, which dereferences the two fixed rows created here. Their
     * initial exclusions are built with whatever patient is set at this moment.
     */
    public void init() {
        Label titleLabel = PrivacyManagementViewHelper.buildTitleLabel("Medical.privacyMgt.exclusion.title",
                recordLanguageProperty());
        Line blueLine = PrivacyManagementViewHelper.buildBlueLine();
        VBox titleBox = new VBox(titleLabel, blueLine);

        Label exclusionLabel = PrivacyManagementViewHelper.buildOptionLabel("Medical.privacyMgt.exclusion.info",
                recordLanguageProperty());

        excludeAllRow = new ExclusionRow(createExclusion(ExclusionType.ALL));
        excludeSubstitutesRow = new ExclusionRow(createExclusion(ExclusionType.SUBSTITUTIONS));
        excludeSubstitutesRow.setPadding(new Insets(0, 0, 15, 0));
        // While "all" is ticked, the substitutions row and the whole individual grid stay
        // disabled.
        excludeSubstitutesRow.disableProperty().bind(excludeAllRow.getCheckBox().selectedProperty());

        GridPane exclusionGridPane = getExclusionGridPane();
        exclusionGridPane.disableProperty().bind(excludeAllRow.getCheckBox().selectedProperty());
        exclusionGridPane.setVisible(accessManager.hasAccess(readAccessAttributesForExclusions));
        // The section takes its visibility from the grid, and the grid's managed flag follows its
        // own visibility, so hiding the grid hides and collapses the whole section.
        this.visibleProperty().bind(exclusionGridPane.visibleProperty());

        setSpacing(FXConstants.PIXELS_5);
        getChildren().addAll(titleBox, exclusionLabel, excludeAllRow, excludeSubstitutesRow, exclusionGridPane);
    }

    public void addListener(final AbstractPrivacyManagementViewListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(final AbstractPrivacyManagementViewListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Replaces the displayed exclusions. Each checkbox is first unbound and then unticked, so
     * resetting it does not write false back into the outgoing FXSecurityExclusion objects.
     */
    public void setExclusions(final List<FXSecurityExclusion> exclusions) {
        GridPane exclusionGridPane = getExclusionGridPane();
        CheckBox excludeAllCheckBox = excludeAllRow.getCheckBox();
        CheckBox excludeSubstitutionsCheckBox = excludeSubstitutesRow.getCheckBox();

        excludeAllCheckBox.selectedProperty().unbindBidirectional(excludeAllRow.getSecurityExclusion().selectedProperty());
        excludeAllCheckBox.setSelected(false);
        excludeSubstitutionsCheckBox.selectedProperty().unbindBidirectional(excludeSubstitutesRow.getSecurityExclusion().selectedProperty());
        excludeSubstitutionsCheckBox.setSelected(false);
        exclusionRows.forEach(exclusionRow -> {
            CheckBox checkBox = exclusionRow.getCheckBox();
            checkBox.selectedProperty().unbindBidirectional(exclusionRow.getSecurityExclusion().selectedProperty());
            checkBox.setSelected(false);
        });

        exclusionGridPane.getChildren().clear();
        exclusionRows.clear();

        // With null or fewer than two entries, the fixed rows stay unbound and unticked and the
        // grid stays empty. Otherwise, entries 0 and 1 are taken to be the "all" and
        // "substitutions" exclusions. Binding to them copies their selected state into the
        // checkboxes.
        if (exclusions != null && exclusions.size() >= 2) {
            excludeAllRow.setSecurityExclusion(exclusions.get(0));
            excludeSubstitutesRow.setSecurityExclusion(exclusions.get(1));
            if (exclusions.size() > 2) {
                // The sublist is a view over the caller's list, not a copy.
                List<FXSecurityExclusion> filteredExclusions = exclusions.subList(2, exclusions.size());
                int row = 0;
                int column = 0;
                final int maxRow;
                // Up to 10 entries go into one column, because maxRow equals the size and the
                // wrap comes only after the last entry. Above 10, maxRow is ceil(size / 3).
                if (filteredExclusions.size() > 10) {
                    int div = (filteredExclusions.size() / 3);
                    maxRow = (filteredExclusions.size() % 3 == 0) ? div : (div + 1);
                } else {
                    maxRow = filteredExclusions.size();
                }
                for (FXSecurityExclusion exclusion : filteredExclusions) {
                    ExclusionRow exclusionRow = new ExclusionRow(exclusion);
                    exclusionGridPane.add(exclusionRow, column, row);
                    exclusionRows.add(exclusionRow);
                    // A column fills rows 0 through maxRow - 1, which is maxRow entries, before
                    // wrapping. For example, 12 entries give maxRow 4 and columns of 4, 4 and 4;
                    // 11 entries give maxRow 4 and columns of 4, 4 and 3.
                    if (row == maxRow - 1) {
                        row = 0;
                        column++;
                    } else {
                        row++;
                    }
                }
            }
        }
    }

    /**
     * Visibility is recomputed from both the flag and the access check, so it can only be shown
     * when both conditions allow it.
     */
    public void setFromSubstitutionTab(final boolean fromSubstitutionTab) {
        getExclusionGridPane().setVisible(!fromSubstitutionTab && accessManager.hasAccess(readAccessAttributesForExclusions));
        this.fromSubstitutionTab.set(fromSubstitutionTab);
    }

    public FXPatient getPatient() {
        return patient;
    }

    public void setPatient(final FXPatient patient) {
        this.patient = patient;
    }

    public Language getRecordLanguage() {
        return this.recordLanguage.get();
    }

    public void setRecordLanguage(Language recordLanguage) {
        this.recordLanguage.set(recordLanguage);
    }

    protected BooleanProperty fromSubstitutionTabProperty() {
        return fromSubstitutionTab;
    }

    /**
     * Builds a placeholder exclusion of the given type for the fixed rows until setExclusions
     * supplies real ones.
     */
    private FXSecurityExclusion createExclusion(final ExclusionType exclusionType) {
        FXSecurityExclusion securityExclusion = new FXSecurityExclusion();
        securityExclusion.setPatient(getPatient());
        securityExclusion.setExclusionType(exclusionType);
        return securityExclusion;
    }

    /**
     * Created on first use with three columns of 33% each. Binding managed to visible means that a
     * hidden grid takes no layout space.
     */
    private GridPane getExclusionGridPane() {
        if (this.exclusionGridPane == null) {
            GridPane exclusionGridPane = new GridPane();
            int columnWidth = 33;
            ColumnConstraints columnConstraints1 = new ColumnConstraints();
            columnConstraints1.setPercentWidth(columnWidth);
            ColumnConstraints columnConstraints2 = new ColumnConstraints();
            columnConstraints2.setPercentWidth(columnWidth);
            ColumnConstraints columnConstraints3 = new ColumnConstraints();
            columnConstraints3.setPercentWidth(columnWidth);
            exclusionGridPane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2, columnConstraints3);
            exclusionGridPane.managedProperty().bind(exclusionGridPane.visibleProperty());
            exclusionGridPane.setVgap(3);
            this.exclusionGridPane = exclusionGridPane;
        }
        return this.exclusionGridPane;
    }

    private ObjectProperty<Language> recordLanguageProperty() {
        return this.recordLanguage;
    }

    /**
     * An inner class rather than a static one, so each row can reach the outer listeners and the
     * record language.
     */
    private class ExclusionRow extends HBox {
        private FXSecurityExclusion securityExclusion;
        private CheckBox checkBox;

        public ExclusionRow(final FXSecurityExclusion securityExclusion) {
            this.securityExclusion = securityExclusion;
            setSpacing(FXConstants.PIXELS_10);
            init();
        }

        /**
         * The label is chosen once, from the exclusion held when the checkbox is first created:
         * INDIVIDUAL shows the user's first and last name, SUBSTITUTIONS and every other type use
         * localized keys. A later setSecurityExclusion rebinds the selection but keeps this label.
         */
        public CheckBox getCheckBox() {
            if (this.checkBox == null) {
                ExclusionType exclusionType = securityExclusion.getExclusionType();
                CheckBox checkBox;
                if (exclusionType == ExclusionType.INDIVIDUAL) {
                    checkBox = new CheckBox(securityExclusion.getUser().getPerson().getFirstName() + " " +
                            securityExclusion.getUser().getPerson().getLastName());
                } else if (exclusionType == ExclusionType.SUBSTITUTIONS) {
                    checkBox = I18NControlDecorator.I18N(new CheckBox(),
                            "Medical.privacyMgt.exclusion.substitutions", recordLanguageProperty());
                } else {
                    checkBox = I18NControlDecorator.I18N(new CheckBox(), "Medical.privacyMgt.exclusion.all",
                            recordLanguageProperty());
                }
                checkBox.selectedProperty().bindBidirectional(getSecurityExclusion().selectedProperty());
                // getSecurityExclusion is read when the event fires, so listeners always get the
                // exclusion bound at that moment. The action fires on user clicks, not on
                // setSelected calls.
                checkBox.setOnAction(event -> listeners.forEach(l -> l.onExclusionSelected(getSecurityExclusion())));
                this.checkBox = checkBox;
            }
            return this.checkBox;
        }

        public FXSecurityExclusion getSecurityExclusion() {
            return securityExclusion;
        }

        /**
         * Unbinding the previous exclusion first keeps the checkbox tied to a single exclusion;
         * binding then copies the new exclusion's selected value into the checkbox.
         */
        public void setSecurityExclusion(final FXSecurityExclusion securityExclusion) {
            if (this.securityExclusion != null) {
                getCheckBox().selectedProperty().unbindBidirectional(this.securityExclusion.selectedProperty());
            }
            this.securityExclusion = securityExclusion;
            if (securityExclusion != null) {
                getCheckBox().selectedProperty().bindBidirectional(securityExclusion.selectedProperty());
            }
        }

        /**
         * Called from the constructor; getCheckBox here is what creates and binds the checkbox,
         * and the empty check keeps it from being added twice.
         */
        private void init() {
            List<Node> children = getChildren();
            if (children.isEmpty()) {
                children.add(getCheckBox());
            }
        }
    }
}
