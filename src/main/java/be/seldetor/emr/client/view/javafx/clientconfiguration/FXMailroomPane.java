/*
 * Shows a titled table of mailroom access entries, one row per entry with tenant name, start date,
 * optional end date and a revoke button, and passes revoke clicks on to registered listeners. The
 * constructor builds the table through the lazy getter, and setMailroomAcls later swaps its rows
 * wholesale. Each row's button captures its own entry, so a click calls onMailroomAclRevoked on
 * every listener with that row's tenant id and name. The language set through setLanguage is
 * handed to the empty-table placeholder decorator, and done() only clears the pane's disabled
 * flag.
 */
package be.seldetor.emr.client.view.javafx.clientconfiguration;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.view.ClientConfigurationViewListener;
import be.seldetor.emr.common.dto.Mailroom.MailroomAcl;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javafx.beans.binding.ObjectBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableView;
import javafx.scene.layout.BorderPane;

class FXMailroomPane extends BorderPane {

    /**
     * Handed to the placeholder decorator when the table is built, so the placeholder text is tied
     * to whatever language setLanguage stores here.
     */
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();

    /**
     * A LinkedHashSet keeps registration order for notifications, and adding the same listener
     * twice still notifies it once per click.
     */
    private final Collection<ClientConfigurationViewListener> listeners = new LinkedHashSet<>();

    /**
     * Stays null until getMailroomAclTable first runs, which the constructor does, and is reused
     * after that.
     */
    private TableView<MailroomAcl> mailroomAclTable;

    public FXMailroomPane() {
        final Insets insets = new Insets(5);
        setTop(buildTitle("configuration.message.mailroom.acl.title"));
        BorderPane.setMargin(getTop(), insets);
        setCenter(getMailroomAclTable());
        BorderPane.setMargin(getCenter(), insets);
        BorderPane.setAlignment(getCenter(), Pos.CENTER_LEFT);
        // Binding managed to visible means a hidden pane also gives up its layout space instead of
        // leaving a gap.
        managedProperty().bind(visibleProperty());

    }

    /**
     * Clearing before adding replaces the rows instead of appending to them; an empty list leaves
     * only the placeholder showing.
     */
    public void setMailroomAcls(final List<MailroomAcl> list) {

        TableView<MailroomAcl> tableView = getMailroomAclTable();
        tableView.getItems().clear();
        tableView.getItems().addAll(list);
    }

    public void addListener(final ClientConfigurationViewListener listener) {

        listeners.add(listener);
    }

    public void removeListener(final ClientConfigurationViewListener listener) {

        listeners.remove(listener);
    }

    public void setLanguage(final Language language) {

        languageProperty.set(language);
    }

    /**
     * Only clears the pane's disabled flag, so a caller can re-enable the pane once its work has
     * finished.
     */
    void done() {

        setDisable(false);
    }

    private ObjectProperty<Language> languageProperty() {
        return languageProperty;
    }

    private BorderPane buildTitle(final String key) {

        final Label title = new Label(I18NUtility.getMessage(key));
        final BorderPane borderPane = new BorderPane();
        borderPane.setLeft(title);
        borderPane.getStyleClass().add("user-configuration-title");
        return borderPane;
    }

    private TableView<MailroomAcl> getMailroomAclTable() {

        // The local variable shadows the field until it is assigned below, so the field is
        // published only after all columns and sizes are set.
        if (mailroomAclTable == null) {
            final TableView<MailroomAcl> mailroomAclTable = new PercentageTableView<>();
            mailroomAclTable.setPlaceholder(I18NControlDecorator.I18N(new Label(), "application.table.empty.message", languageProperty()));
            mailroomAclTable.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);


            // The percentages add up to the full width: 55 + 15 + 15 + 15 = 100.
            final PercentageTableColumn<MailroomAcl, String> tenantColumn = getTenantColumn(55);
            final PercentageTableColumn<MailroomAcl, String> startDateColumn = getStartDateColumn(15);
            final PercentageTableColumn<MailroomAcl, String> endDateColumn = getEndDateColumn(15);
            final PercentageTableColumn<MailroomAcl, Button> revokeColumn = getRevokeColumn(15);

            mailroomAclTable.getColumns().addAll(tenantColumn, startDateColumn, endDateColumn, revokeColumn);

            mailroomAclTable.setId("VACCINATIONS_VACCINATION_TABLE");
            mailroomAclTable.setMinHeight(200);
            mailroomAclTable.setMaxWidth(800);

            mailroomAclTable.setMaxWidth(800);
            this.mailroomAclTable = mailroomAclTable;
        }
        return mailroomAclTable;
    }

    private PercentageTableColumn<MailroomAcl, String> getStartDateColumn(final int percentWidth) {

        final PercentageTableColumn<MailroomAcl, String> startDateColumn = new PercentageTableColumn<>();
        startDateColumn.setText(I18NUtility.getMessage("configuration.message.mailroom.acl.table.startdate"));
        startDateColumn.setPercentWidth(percentWidth);
        startDateColumn.setMinWidth(FXConstants.PIXELS_70);

        // The binding has no dependencies, so its value is computed from the row's creation date
        // when first read, as four-digit year, month and day joined by dashes.
        startDateColumn.setCellValueFactory(cellData -> new StringBinding() {
            @Override
            protected String computeValue() {
                final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                final LocalDateTime validFrom = cellData.getValue().getCreationDate();
                return validFrom.format(formatter);
            }
        });

        return startDateColumn;
    }

    private PercentageTableColumn<MailroomAcl, String> getEndDateColumn(final int percentWidth) {

        final PercentageTableColumn<MailroomAcl, String> endDateColumn = new PercentageTableColumn<>();
        endDateColumn.setText(I18NUtility.getMessage("configuration.message.mailroom.acl.table.enddate"));
        endDateColumn.setPercentWidth(percentWidth);
        endDateColumn.setMinWidth(FXConstants.PIXELS_70);

        endDateColumn.setCellValueFactory(cellData -> new StringBinding() {
            @Override
            protected String computeValue() {
                final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                // The expiration date is optional; an empty Optional shows as an empty cell rather
                // than a date.
                final Optional<LocalDateTime> validTill = cellData.getValue().getExpirationDate();
                return validTill.map(localDateTime -> localDateTime.format(formatter)).orElse("");
            }
        });

        return endDateColumn;
    }

    private PercentageTableColumn<MailroomAcl, String> getTenantColumn(final int percentWidth) {

        final PercentageTableColumn<MailroomAcl, String> tenantColumn = new PercentageTableColumn<>();
        tenantColumn.setText(I18NUtility.getMessage("configuration.message.mailroom.acl.table.tenant"));
        tenantColumn.setPercentWidth(percentWidth);
        tenantColumn.setMinWidth(FXConstants.PIXELS_70);

        tenantColumn.setCellValueFactory(cellData -> new StringBinding() {
            @Override
            protected String computeValue() {
                return cellData.getValue().getTenantName();
            }
        });

        return tenantColumn;
    }

    private PercentageTableColumn<MailroomAcl, Button> getRevokeColumn(final int percentWidth) {

        final PercentageTableColumn<MailroomAcl, Button> revokeColumn = new PercentageTableColumn<>();
        revokeColumn.setText(I18NUtility.getMessage("configuration.message.mailroom.acl.table.revoke"));
        revokeColumn.setPercentWidth(percentWidth);
        revokeColumn.setMinWidth(FXConstants.PIXELS_70);

        // Each cell value is a freshly built Button that is tied to that row's entry, so clicks
        // act on the row the button sits in.
        revokeColumn.setCellValueFactory(cellData -> new ObjectBinding<Button>() {
            @Override
            protected Button computeValue() {
                return createRevokeButton(cellData.getValue());
            }
        });

        return revokeColumn;
    }

    /**
     * Every registered listener is told in registration order; with no listeners a click does
     * nothing.
     */
    private void onRevokeMailroomAclClicked(final UUID authorizationId, final String tenantName) {

        listeners.forEach(listener -> listener.onMailroomAclRevoked(authorizationId, tenantName));
    }

    private Button createRevokeButton(final MailroomAcl mailroomAcl) {
        final Button revokeButton = new Button(I18NUtility.getMessage("configuration.message.mailroom.acl.table.revoke"));
        revokeButton.setPrefHeight(FXConstants.PIXELS_30);
        revokeButton.setMaxHeight(FXConstants.PIXELS_30);
        // The handler captures this row's entry and sends its tenant id and tenant name to the
        // listeners.
        revokeButton.setOnAction(actionEvent -> onRevokeMailroomAclClicked(mailroomAcl.getTenantId(), mailroomAcl.getTenantName()));
        revokeButton.getStyleClass().addAll("emr-button");
        revokeButton.setGraphic(FXTools.buildRevokeGraphic());

        return revokeButton;
    }

}
