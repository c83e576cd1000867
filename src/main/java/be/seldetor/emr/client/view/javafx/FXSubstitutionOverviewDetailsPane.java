/*
 * Shows the details of one substitution access: the practice, start date and end date labels, a
 * table of practice users with a loading mask over it, and edit and delete buttons at the bottom.
 * setModel binds the labels to the model's properties and unbinds them from the previous model.
 * The practice label also depends on shouldHideFieldsProperty, which setIsOwnSubstitution sets.
 * Users arrive through setTenantUsers, usually after showLoadingMask has disabled the table. Edit
 * and delete clicks are passed to every registered listener together with the current model. Child
 * controls are created lazily by their getters, so every part of the layout shares one instance of
 * each.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.SubstitutionOverviewDetailsPaneListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXSubstitutionAccess;
import be.seldetor.emr.dto.javafx.FXTenantUser;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.PermanentTooltipTableCell;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FXSubstitutionOverviewDetailsPane extends BorderPane {
    /**
     * LinkedHashSet keeps listeners in the order they were added and ignores a listener that is
     * added twice.
     */
    protected final Collection<SubstitutionOverviewDetailsPaneListener> listeners = new LinkedHashSet<>();
    private final ViewManager viewManager;
    /**
     * Starts false. It drives both the visibility of the bottom button bar and which practice the
     * practice label shows.
     */
    private final SimpleBooleanProperty shouldHideFieldsProperty = new SimpleBooleanProperty();
    /**
     * Built in the field initializer, before the constructor runs, which is possible because
     * buildBodyScrollPane reads no other instance state.
     */
    private final ScrollPane bodyScrollPane = buildBodyScrollPane();
    private FXSubstitutionAccess model;
    private Button editButton;
    private Button deleteButton;
    private PercentageTableView<FXTenantUser> practiceUserTable;
    private Label periodLabel;
    private Label startDateLabel;
    private Label endDateLabel;
    private Label typeLabel;
    private LoadingMask loadingMask;
    private Label practiceLabel;

    public FXSubstitutionOverviewDetailsPane(final ViewManager viewManager) {
        this.viewManager = viewManager;

        final HBox bottomBox = new HBox(FXConstants.PIXELS_5);
        bottomBox.setAlignment(Pos.BOTTOM_RIGHT);
        bottomBox.getChildren().addAll(getEditButton(), getDeleteButton());
        // The edit and delete bar is visible exactly while shouldHideFieldsProperty is true. Its
        // visibility therefore follows the latest setIsOwnSubstitution call.
        bottomBox.visibleProperty().bind(shouldHideFieldsProperty);
        setBottom(bottomBox);

        bodyScrollPane.setContent(buildCenter());
        setCenter(bodyScrollPane);
    }

    public FXSubstitutionAccess getModel() {
        return model;
    }

    public void setModel(final FXSubstitutionAccess model) {
        // When a previous model exists, the user table is cleared and its labels are unbound
        // before the new model is bound. The labels can only be bound once, so this order prevents
        // binding an already bound property. Passing null only performs this teardown.
        if (this.model != null) {
            setTenantUsers(null);
            unbindProperties(this.model);
        }
        this.model = model;
        if (model != null) {
            bindProperties(model);
        }
    }

    public void setIsOwnSubstitution(final boolean isOwnSubstitution) {
        // Stores the inverse. The practice label binding listens to this property, so calling this
        // after setModel still recomputes the label.
        shouldHideFieldsProperty.set(!isOwnSubstitution);
    }

    /**
     * A null or empty list leaves the table empty, so its placeholder text is shown. The table is
     * always re-enabled and the mask hidden, which ends a preceding showLoadingMask.
     */
    public void setTenantUsers(final List<FXTenantUser> users) {
        getPracticeUserTable().getItems().clear();
        if (CollectionUtils.isNotEmpty(users)) {
            getPracticeUserTable().getItems().setAll(users);
        }
        getPracticeUserTable().setDisable(false);
        getLoadingMask().hideMask();
    }

    /**
     * Disables the table so it cannot be used while the mask covers it. setTenantUsers reverses
     * both steps.
     */
    public void showLoadingMask() {
        getPracticeUserTable().setDisable(true);
        getLoadingMask().showMask();
    }

    public void addListener(final SubstitutionOverviewDetailsPaneListener listener) {
        listeners.add(listener);
    }

    public void removeListener(final SubstitutionOverviewDetailsPaneListener listener) {
        listeners.remove(listener);
    }

    protected LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }

    private VBox buildCenter() {
        // The mask is stacked on top of the table in the same StackPane, so showing it overlays
        // the table area.
        final StackPane practiceTablePane = new StackPane(getPracticeUserTable(), getLoadingMask());
        practiceTablePane.setAlignment(Pos.CENTER);
        practiceTablePane.setMinHeight(200);
        practiceTablePane.setPadding(new Insets(0, 100, 0, 100));

        final Label practiceInfoLabel = new Label(I18NUtility.getMessage("substitution.overview.practice.info"));
        practiceInfoLabel.setAlignment(Pos.CENTER);
        practiceInfoLabel.getStyleClass().add("bold-text");
        practiceInfoLabel.setPadding(new Insets(0, 100, 0, 100));

        final VBox centerBox = new VBox(30, buildSubstitutionDetailsPane(), practiceInfoLabel, practiceTablePane);
        centerBox.setPadding(new Insets(FXConstants.PIXELS_5, 0, 0, FXConstants.PIXELS_5));
        return centerBox;
    }

    private VBox buildSubstitutionDetailsPane() {
        final HBox practiceBox = new HBox(12, buildLabel("substitution.overview.substitution.practice"), getPracticeLabel());
        final HBox startDateBox = new HBox(12, buildLabel("substitution.overview.startDate"), getStartDateLabel());
        final HBox endDateBox = new HBox(12, buildLabel("substitution.overview.endDate"), getEndDateLabel());

        final VBox detailsBox = new VBox(30, practiceBox, startDateBox, endDateBox);
        detailsBox.setPadding(new Insets(0, 100, 0, 100));
        return detailsBox;
    }

    private Label getPracticeLabel() {
        if (practiceLabel == null) {
            practiceLabel = new Label();
        }
        return practiceLabel;
    }

    private Label getPeriodLabel() {
        if (periodLabel == null) {
            periodLabel = new Label();
        }
        return periodLabel;
    }

    private Label getStartDateLabel() {
        if (startDateLabel == null) {
            startDateLabel = new Label();
        }
        return startDateLabel;
    }

    private Label getEndDateLabel() {
        if (endDateLabel == null) {
            endDateLabel = new Label();
        }
        return endDateLabel;
    }

    private Label getTypeLabel() {
        if (typeLabel == null) {
            typeLabel = new Label();
        }
        return typeLabel;
    }

    private Button getEditButton() {
        if (this.editButton == null) {
            // The local variable shadows the field. The field is assigned only after the button is
            // fully configured.
            final Button editButton = new Button();
            editButton.setGraphic(FXTools.buildEditGraphic());
            editButton.getStyleClass().addAll("overview-action-button", "edit-button");
            // getModel() is read at click time, so listeners receive whichever model is current,
            // including null after setModel(null).
            editButton.setOnAction(event -> listeners.forEach(l -> l.onEditSubstitution(getModel())));
            // Both buttons use the same access rule: the UPDATE CRUD type on
            // ADMINISTRATOR_USER_MGT, with the HIDE view action.
            viewManager.applyAccessAttributes(
                editButton,
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATOR_USER_MGT).crudTypes(CRUDType.UPDATE)
                    .build(),
                ViewAccessAction.HIDE);
            this.editButton = editButton;
        }
        return this.editButton;
    }

    private Button getDeleteButton() {
        if (this.deleteButton == null) {
            final Button deleteButton = new Button();
            deleteButton.setGraphic(FXTools.buildDeleteGraphic());
            deleteButton.getStyleClass().addAll("overview-action-button", "delete-button");
            deleteButton.setOnAction(event -> listeners.forEach(l -> l.onDeleteSubstitution(getModel())));
            viewManager.applyAccessAttributes(
                deleteButton,
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATOR_USER_MGT).crudTypes(CRUDType.UPDATE)
                    .build(),
                ViewAccessAction.HIDE);
            this.deleteButton = deleteButton;
        }
        return this.deleteButton;
    }

    private TableView<FXTenantUser> getPracticeUserTable() {
        if (practiceUserTable == null) {
            // Create columns
            final PercentageTableColumn<FXTenantUser, String> nameColumn =
                new PercentageTableColumn<>(I18NUtility.getMessage("substitution.new.column.name"));
            // The two column widths, 70 and 30, add up to 100 percent of the table width.
            nameColumn.setPercentWidth(70);
            nameColumn.setCellFactory(column -> {
                final TableCell<FXTenantUser, String> cell = new PermanentTooltipTableCell<FXTenantUser, String>() {
                    @Override
                    public void updateNonEmpty(final String item) {
                        setText(item);
                    }
                };
                return cell;
            });
            // StringUtils.join with varargs concatenates without a separator and treats null parts
            // as empty strings. For example, "Ann", " ", "Lee" gives "Ann Lee", and a null first
            // name gives " Lee".
            nameColumn.setCellValueFactory(cellData -> {
                final FXTenantUser user = cellData.getValue();
                return user != null ? new SimpleStringProperty(
                    StringUtils.join(user.getFirstName(), " ", user.getLastName())) : null;
            });
            final PercentageTableColumn<FXTenantUser, RoleType> roleColumn =
                new PercentageTableColumn<>(I18NUtility.getMessage("substitution.new.column.role"));
            roleColumn.setPercentWidth(30);
            roleColumn.setCellFactory(column -> {
                final TableCell<FXTenantUser, RoleType> cell = new PermanentTooltipTableCell<FXTenantUser, RoleType>() {
                    @Override
                    public void updateNonEmpty(final RoleType item) {
                        // The role enum is turned into display text through I18NUtility rather
                        // than its name.
                        setText(I18NUtility.getMessage(item));
                    }
                };
                return cell;
            });
            roleColumn.setCellValueFactory(cellData -> {
                final FXTenantUser user = cellData.getValue();
                return new ReadOnlyObjectWrapper<>(user.getRoleType());
            });
            final PercentageTableView<FXTenantUser> tableView = new PercentageTableView<>();
            tableView.getColumns().addAll(Arrays.asList(nameColumn, roleColumn));
            tableView.setPlaceholder(new Label(I18NUtility.getMessage("substitution.new.table.empty")));
            practiceUserTable = tableView;
        }
        return practiceUserTable;
    }

    private Label buildLabel(final String textKey) {
        final Label label = new Label(I18NUtility.getMessage(textKey));
        label.getStyleClass().add("bold-text");
        label.setAlignment(Pos.TOP_RIGHT);
        return label;
    }

    /**
     * The model and its accessedBy and accessTo objects must be non-null here, because they are
     * dereferenced while the bindings are registered and computed. Each anonymous StringBinding
     * registers its dependencies in its instance initializer and recomputes lazily when one of
     * them changes.
     */
    private void bindProperties(final FXSubstitutionAccess model) {
        getPracticeLabel().textProperty().bind(new StringBinding() {
            {
                // Listening to the hide flag makes the label switch practices when
                // setIsOwnSubstitution changes, even if neither practice changes.
                bind(shouldHideFieldsProperty);
                bind(SyncProperties.sync(model.getAccessedBy().practiceProperty()));
                bind(SyncProperties.sync(model.getAccessTo().practiceProperty()));
            }

            // Shows the accessing practice when fields are hidden, otherwise the accessed one
            @Override
            protected String computeValue() {
                if (shouldHideFieldsProperty.get()) {
                    return model.getAccessedBy().getPractice();
                }
                return model.getAccessTo().getPractice();
            }
        });

        getPeriodLabel().textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(model.startDateProperty()));
                bind(SyncProperties.sync(model.endDateProperty()));

            }

            @Override
            protected String computeValue() {
                // An open-ended period is shown as the start date followed by " - ...". When an
                // end date is present, both dates are formatted the same way and joined with " -
                // ".
                if (model.getEndDate() == null) {
                    return DateTimeUtils.toEuropeanDate(model.getStartDate(), null) + " - ...";
                }
                return DateTimeUtils.toEuropeanDate(model.getStartDate(), null) + " - "
                    + DateTimeUtils.toEuropeanDate(model.getEndDate(), null);
            }
        });

        getStartDateLabel().textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(model.startDateProperty()));

            }

            @Override
            protected String computeValue() {
                return DateTimeUtils.toEuropeanDate(model.getStartDate(), null);
            }
        });

        getEndDateLabel().textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(model.endDateProperty()));

            }

            @Override
            protected String computeValue() {
                return DateTimeUtils.toEuropeanDate(model.getEndDate(), null);
            }
        });

        getTypeLabel().textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(model.substitutionTypeProperty()));
            }

            @Override
            protected String computeValue() {
                return I18NUtility.getMessage(model.getSubstitutionType());
            }
        });
    }

    private void unbindProperties(final FXSubstitutionAccess model) {
        // Only the label text properties were bound, so unbinding them is all that is needed
        // before another model is bound.
        getPracticeLabel().textProperty().unbind();
        getPeriodLabel().textProperty().unbind();
        getStartDateLabel().textProperty().unbind();
        getEndDateLabel().textProperty().unbind();
        getTypeLabel().textProperty().unbind();
    }

    private ScrollPane buildBodyScrollPane() {
        final ScrollPane scrollPane = new ScrollPane();
        scrollPane.getStyleClass().addAll("scroll-pane-transparentbg", "padding-top-3");
        // fitToWidth together with no horizontal scroll bar makes the content follow the viewport
        // width, so only vertical scrolling can occur.
        scrollPane.setFitToHeight(true);
        scrollPane.setFitToWidth(true);
        scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        return scrollPane;
    }

}
