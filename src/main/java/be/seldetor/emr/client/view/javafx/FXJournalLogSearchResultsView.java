/*
 * A singleton JavaFX panel that shows journal log search results in a paginated eight-column
 * table, with an export button and a data-sharing disclaimer in a bar below it. A controller fills
 * it through setResults and addResults and asks needsMoreData; the view answers only through its
 * registered listeners: when the paginated table asks for more rows, when the user picks an export
 * directory, and when a note or evaluation SOEP rule is turned into an episode from a row's
 * context menu. The table and the export button are built lazily on first access, and attach runs
 * init before handing the panel to the view manager so the layout exists when shown. Headers, cell
 * texts and messages take their language from the record language property, which the controller
 * sets after construction.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.EnumComparator;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateComparator;
import be.seldetor.emr.client.view.JournalLogSearchResultsView;
import be.seldetor.emr.client.view.JournalLogSearchResultsViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.journal.Domain;
import be.seldetor.emr.common.enums.medical.SOEPRuleType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXJournalLogSearchResultData;
import be.seldetor.emr.dto.javafx.FXNote;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.javafx.controls.PaginatedTableView;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.controls.TableRowBase;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.stage.DirectoryChooser;
import javafx.stage.WindowEvent;
import javafx.util.Callback;

/**
 * to show the results of the journallog tab.
 */
@Singleton
public class FXJournalLogSearchResultsView extends BorderPane implements JournalLogSearchResultsView {

  /**
   * Kept in registration order; being a set, adding the same listener twice has no effect, so each
   * listener is notified once per event.
   */
  protected final Collection<JournalLogSearchResultsViewListener> listeners = new LinkedHashSet<JournalLogSearchResultsViewListener>();

  protected final ViewManager viewManager;
  protected final Context context;

  /**
   * Holds null until setRecordLanguage is called; the property itself, not its value, is handed to
   * the I18N decorators and bindings so they can follow later changes.
   */
  private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<Language>();

  /**
   * Created on first call to getPaginatedJournalLogTable; needsMoreData reads this field directly,
   * so the table must already have been built (through attach, setResults, addResults or done)
   * before that call.
   */
  private PaginatedTableView<FXJournalLogSearchResultData> paginatedJournalLogTable;

  /**
   * Created on first call to getExportButton; it starts disabled and setResults enables or
   * disables it according to the result list.
   */
  private Button exportButton;

  /**
   * Only stores collaborators and sets the top padding; no children are added here, init does that
   * when the view is attached.
   */
  @Inject
  public FXJournalLogSearchResultsView(final ViewManager viewManager, final Context context) {
    super();
    this.viewManager = viewManager;
    this.context = context;

    setPadding(new Insets(FXConstants.PIXELS_15, 0, 0, 0));
  }

  /**
   * This view has no sub-views, so attaching or detaching a child always throws.
   */
  @Override
  public void attachChild(final Object subView, final ViewLocation location) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void detachChild(final Object subView) {
    throw new UnsupportedOperationException();
  }

  /**
   * init must run before the view manager attaches the panel so the table and bottom bar are in
   * place; a second attach does not rebuild them because init checks for existing children.
   */
  @Override
  public void attach() {
    init();
    this.viewManager.attach(this, ViewLocation.JOURNAL_SEARCH_RESULTS);
  }

  /**
   * Built children and loaded rows stay in place, so a later attach shows the same content again.
   */
  @Override
  public void detach() {
    this.viewManager.detach(this, ViewLocation.JOURNAL_SEARCH_RESULTS);
  }

  /**
   * Delegates to the paginated table, building it first if it was never built.
   */
  @Override
  public void done() {
    getPaginatedJournalLogTable().done();
  }

  @Override
  public void addListener(final JournalLogSearchResultsViewListener listener) {
    this.listeners.add(listener);
  }

  @Override
  public void removeListener(final JournalLogSearchResultsViewListener listener) {
    this.listeners.remove(listener);
  }

  /**
   * A null list clears the table's items directly and disables export; a real list replaces the
   * data through setData and enables export only when it has rows. Example: an empty list gives
   * setData with no rows and a disabled button, three rows give an enabled one.
   */
  @Override
  public void setResults(final List<FXJournalLogSearchResultData> results) {
    if (results == null) {
      getPaginatedJournalLogTable().getTable().getItems().clear();
      getExportButton().setDisable(true);
    } else {
      getPaginatedJournalLogTable().setData(results);
      getExportButton().setDisable(results.isEmpty());
    }
  }

  /**
   * Appends a further page of rows; the export button keeps the state left by the last setResults
   * call.
   */
  @Override
  public void addResults(final List<FXJournalLogSearchResultData> results) {
    getPaginatedJournalLogTable().addData(results);
  }

  @Override
  public boolean needsMoreData() {
    return paginatedJournalLogTable.needsMoreData();
  }

  /**
   * Runs only while the panel has no children, so repeated attach calls build the layout once: the
   * paginated table in the center and the button bar at the bottom.
   */
  protected void init() {
    if (getChildren().isEmpty()) {
      // Bottom bar with the export button and the data sharing disclaimer
      final HBox hBox = new HBox(getExportButton(), FXTools.buildDataQualityDisclaimer(I18NControlDecorator.I18N(new Tooltip(), "general.disclaimerDataSharing", context.userLanguageProperty())));
      // Right alignment keeps the export button and disclaimer against the right edge, separated
      // by PIXELS_5.
      hBox.setAlignment(Pos.CENTER_RIGHT);
      hBox.setSpacing(FXConstants.PIXELS_5);

      // The StackPane wrapper exists to add top padding between the table and the bar, matching
      // the padding on the panel itself.
      final StackPane stackPane = new StackPane(hBox);
      stackPane.setAlignment(Pos.CENTER_RIGHT);
      stackPane.setPadding(new Insets(FXConstants.PIXELS_15, 0, 0, 0));

      setCenter(getPaginatedJournalLogTable());
      setBottom(stackPane);
    }
  }

  /**
   * Builds everything on first call: shared cell factories, eight columns with percentage widths,
   * the table with its row factory, then the paginated wrapper whose callback asks listeners for
   * more data. Widths 8, 11.5, 11.5, 13.5, 11.5, 23, 12 and 9 add up to exactly 100 percent. The
   * unchecked suppression covers the generic varargs in Arrays.asList of the columns.
   */
  @SuppressWarnings("unchecked")
  protected PaginatedTableView<FXJournalLogSearchResultData> getPaginatedJournalLogTable() {
    if (paginatedJournalLogTable == null) {
      // Translates the action value each time a cell updates, using the record language current at
      // that moment, so rows redrawn after a language change show the new text.
      final Callback<TableColumn<FXJournalLogSearchResultData, CRUDType>, TableCell<FXJournalLogSearchResultData, CRUDType>> crudCellFactory = new Callback<TableColumn<FXJournalLogSearchResultData, CRUDType>, TableCell<FXJournalLogSearchResultData, CRUDType>>() {
        @Override
        public TableCell<FXJournalLogSearchResultData, CRUDType> call(final TableColumn<FXJournalLogSearchResultData, CRUDType> column) {
          return new TableCellBase<FXJournalLogSearchResultData, CRUDType>() {
            @Override
            public void updateNonEmpty(final CRUDType item) {
              setText(I18NUtility.getMessageForLanguage(item, getRecordLanguage()));
            }
          };
        }
      };

      // Formats the registration date in the European short date form with time.
      final Callback<TableColumn<FXJournalLogSearchResultData, Date>, TableCell<FXJournalLogSearchResultData, Date>> dateCellFactory = new Callback<TableColumn<FXJournalLogSearchResultData, Date>, TableCell<FXJournalLogSearchResultData, Date>>() {
        @Override
        public TableCell<FXJournalLogSearchResultData, Date> call(final TableColumn<FXJournalLogSearchResultData, Date> column) {
          return new TableCellBase<FXJournalLogSearchResultData, Date>() {
            @Override
            public void updateNonEmpty(final Date item) {
              setText(DateTimeUtils.toEuropeanDateShortTime(item));
            }
          };
        }
      };

      // Shows the id as its plain decimal text.
      final Callback<TableColumn<FXJournalLogSearchResultData, Long>, TableCell<FXJournalLogSearchResultData, Long>> idCellFactory = new Callback<TableColumn<FXJournalLogSearchResultData, Long>, TableCell<FXJournalLogSearchResultData, Long>>() {
        @Override
        public TableCell<FXJournalLogSearchResultData, Long> call(final TableColumn<FXJournalLogSearchResultData, Long> column) {
          return new TableCellBase<FXJournalLogSearchResultData, Long>() {
            @Override
            public void updateNonEmpty(final Long item) {
              setText(item.toString());
            }
          };
        }
      };

      // Translates the domain value with the current record language, like the action column.
      final Callback<TableColumn<FXJournalLogSearchResultData, Domain>, TableCell<FXJournalLogSearchResultData, Domain>> domainCellFactory = new Callback<TableColumn<FXJournalLogSearchResultData, Domain>, TableCell<FXJournalLogSearchResultData, Domain>>() {
        @Override
        public TableCell<FXJournalLogSearchResultData, Domain> call(final TableColumn<FXJournalLogSearchResultData, Domain> column) {
          return new TableCellBase<FXJournalLogSearchResultData, Domain>() {
            @Override
            public void updateNonEmpty(final Domain item) {
              setText(I18NUtility.getMessageForLanguage(item, getRecordLanguage()));
            }
          };
        }
      };

      // Translates the status value with the current record language, like the action column.
      final Callback<TableColumn<FXJournalLogSearchResultData, StatusType>, TableCell<FXJournalLogSearchResultData, StatusType>> statusCellFactory = new Callback<TableColumn<FXJournalLogSearchResultData, StatusType>, TableCell<FXJournalLogSearchResultData, StatusType>>() {
        @Override
        public TableCell<FXJournalLogSearchResultData, StatusType> call(final TableColumn<FXJournalLogSearchResultData, StatusType> column) {
          return new TableCellBase<FXJournalLogSearchResultData, StatusType>() {
            @Override
            public void updateNonEmpty(final StatusType item) {
              setText(I18NUtility.getMessageForLanguage(item, getRecordLanguage()));
            }
          };
        }
      };

      // Contact ID column

      final PercentageTableColumn<FXJournalLogSearchResultData, Long> idColumn = new PercentageTableColumn<FXJournalLogSearchResultData, Long>();

      // The id column shows origIdProperty of each row; 8 percent of the width but never narrower
      // than PIXELS_30.
      I18NControlDecorator.I18N(idColumn, "contact.journal.table.id", recordLanguageProperty());
      // Each value factory returns the row's own property so the cell follows later changes to
      // that field; a null row yields null instead of throwing.
      idColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXJournalLogSearchResultData, Long>, ObservableValue<Long>>() {
        @Override
        public ObservableValue<Long> call(final TableColumn.CellDataFeatures<FXJournalLogSearchResultData, Long> p) {
          final FXJournalLogSearchResultData data = p.getValue();
          if (data != null) {
            return data.origIdProperty();
          }

          return null;
        }
      });
      idColumn.setCellFactory(idCellFactory);
      idColumn.setPercentWidth(8);
      idColumn.setMinWidth(FXConstants.PIXELS_30);

      // Action column

      final PercentageTableColumn<FXJournalLogSearchResultData, CRUDType> actionColumn = new PercentageTableColumn<FXJournalLogSearchResultData, CRUDType>();

      I18NControlDecorator.I18N(actionColumn, "contact.journallog.action", recordLanguageProperty());
      actionColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXJournalLogSearchResultData, CRUDType>, ObservableValue<CRUDType>>() {
        @Override
        public ObservableValue<CRUDType> call(final TableColumn.CellDataFeatures<FXJournalLogSearchResultData, CRUDType> p) {
          final FXJournalLogSearchResultData data = p.getValue();
          if (data != null) {
            return data.crudActionProperty();
          }

          return null;
        }
      });
      // Sorting goes through the shared EnumComparator instance, the same one the domain column
      // uses.
      actionColumn.setComparator(EnumComparator.<CRUDType>getInstance());
      actionColumn.setCellFactory(crudCellFactory);
      actionColumn.setPercentWidth(11.5);
      actionColumn.setMinWidth(FXConstants.PIXELS_50);

      // Value date column

      final PercentageTableColumn<FXJournalLogSearchResultData, MaskedDate> dateColumn = new PercentageTableColumn<FXJournalLogSearchResultData, MaskedDate>();

      I18NControlDecorator.I18N(dateColumn, "contact.journallog.valuedate", recordLanguageProperty());
      dateColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXJournalLogSearchResultData, MaskedDate>, ObservableValue<MaskedDate>>() {
        @Override
        public ObservableValue<MaskedDate> call(final TableColumn.CellDataFeatures<FXJournalLogSearchResultData, MaskedDate> p) {
          final FXJournalLogSearchResultData data = p.getValue();
          if (data != null) {
            // A new binding combines the action date with its mask, so the masked date cell and
            // MaskedDateComparator work on a MaskedDate instead of the raw Date.
            return new MaskedDateBinding(data.actionDateProperty(), data.actionDateMaskProperty());
          }

          return null;
        }
      });
      dateColumn.setCellFactory(column -> QuaroMexCellFactories.<FXJournalLogSearchResultData>createMaskedDateCell());
      dateColumn.setComparator(new MaskedDateComparator());

      dateColumn.setPercentWidth(11.5);
      dateColumn.setMinWidth(FXConstants.PIXELS_70);

      // Date column

      final PercentageTableColumn<FXJournalLogSearchResultData, Date> registrationDateColumn = new PercentageTableColumn<FXJournalLogSearchResultData, Date>();

      I18NControlDecorator.I18N(registrationDateColumn, "contact.journallog.registrationdate", recordLanguageProperty());
      // The registration date column shows the last modification date, not the action date used by
      // the value date column.
      registrationDateColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXJournalLogSearchResultData, Date>, ObservableValue<Date>>() {
        @Override
        public ObservableValue<Date> call(final TableColumn.CellDataFeatures<FXJournalLogSearchResultData, Date> p) {
          final FXJournalLogSearchResultData data = p.getValue();
          if (data != null) {
            return data.lastModificationDateProperty();
          }

          return null;
        }
      });
      // Uses the date-with-time factory, whereas the value date column uses the masked date cell.
      registrationDateColumn.setCellFactory(dateCellFactory);
      registrationDateColumn.setPercentWidth(13.5);
      registrationDateColumn.setMinWidth(FXConstants.PIXELS_70);

      // Domain column

      final PercentageTableColumn<FXJournalLogSearchResultData, Domain> domainColumn = new PercentageTableColumn<FXJournalLogSearchResultData, Domain>();

      I18NControlDecorator.I18N(domainColumn, "contact.journallog.domain", recordLanguageProperty());
      domainColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXJournalLogSearchResultData, Domain>, ObservableValue<Domain>>() {
        @Override
        public ObservableValue<Domain> call(final TableColumn.CellDataFeatures<FXJournalLogSearchResultData, Domain> p) {
          final FXJournalLogSearchResultData data = p.getValue();
          if (data != null) {
            return data.domainProperty();
          }

          return null;
        }
      });
      // Domain values sort with the same EnumComparator used for actions.
      domainColumn.setComparator(EnumComparator.<Domain>getInstance());
      domainColumn.setCellFactory(domainCellFactory);
      domainColumn.setPercentWidth(11.5);
      domainColumn.setMinWidth(FXConstants.PIXELS_50);

      // Value column

      final PercentageTableColumn<FXJournalLogSearchResultData, String> valueColumn = new PercentageTableColumn<FXJournalLogSearchResultData, String>();

      I18NControlDecorator.I18N(valueColumn, "contact.journallog.value", recordLanguageProperty());
      valueColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXJournalLogSearchResultData, String>, ObservableValue<String>>() {
        @Override
        public ObservableValue<String> call(final TableColumn.CellDataFeatures<FXJournalLogSearchResultData, String> p) {
          final FXJournalLogSearchResultData data = p.getValue();
          if (data != null) {
            return data.valueProperty();
          }

          return null;
        }
      });
      // The value column gets the largest share, 23 percent, and a tooltip cell so long text stays
      // readable when cut off.
      valueColumn.setCellFactory(column -> QuaroMexCellFactories.<FXJournalLogSearchResultData, String>createSimpleTooltipCell());

      valueColumn.setPercentWidth(23.0);
      valueColumn.setMinWidth(FXConstants.PIXELS_100);

      // State column

      final PercentageTableColumn<FXJournalLogSearchResultData, StatusType> stateColumn = new PercentageTableColumn<FXJournalLogSearchResultData, StatusType>();

      I18NControlDecorator.I18N(stateColumn, "contact.journallog.state", recordLanguageProperty());
      stateColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FXJournalLogSearchResultData, StatusType>, ObservableValue<StatusType>>() {
        @Override
        public ObservableValue<StatusType> call(final TableColumn.CellDataFeatures<FXJournalLogSearchResultData, StatusType> p) {
          final FXJournalLogSearchResultData data = p.getValue();
          if (data != null) {
            return data.statusProperty();
          }

          return null;
        }
      });
      // Status values are translated but sort by the column's default comparator, as no comparator
      // is set here.
      stateColumn.setCellFactory(statusCellFactory);
      stateColumn.setPercentWidth(12.0);
      stateColumn.setMinWidth(FXConstants.PIXELS_50);

      // Author column

      final PercentageTableColumn<FXJournalLogSearchResultData, FXJournalLogSearchResultData> authorColumn = new PercentageTableColumn<FXJournalLogSearchResultData, FXJournalLogSearchResultData>();

      I18NControlDecorator.I18N(authorColumn, "contact.journallog.author", recordLanguageProperty());
      // The whole row is passed as the cell value, so the author cell and its comparator can read
      // whichever author fields they need from the row.
      authorColumn.setCellValueFactory((p) -> new SimpleObjectProperty<>(p.getValue()));
      authorColumn.setCellFactory(column -> QuaroMexCellFactories.createAuthorFXAuthorDataCell());
      authorColumn.setComparator(QuaroMexCellFactories.getAuthorFXAuthorDataCellComparator());

      authorColumn.setPercentWidth(9.0);
      authorColumn.setMinWidth(FXConstants.PIXELS_30);

      // Build the table view

      final PercentageTableView<FXJournalLogSearchResultData> tableView = new PercentageTableView<FXJournalLogSearchResultData>();
      // Shown when the table has no items, for instance after setResults with null or an empty
      // list.
      Label label = I18NControlDecorator.I18N(new Label(), "application.table.empty.message", recordLanguageProperty());
      tableView.setPlaceholder(label);
      // The order of this list is the display order of the columns.
      tableView.getColumns().addAll(Arrays.asList(idColumn, actionColumn, dateColumn, registrationDateColumn, domainColumn, valueColumn, stateColumn, authorColumn));
      // Each non-empty row gets a fresh context menu built for its item. Showing the menu first
      // selects the row, because createEpisodeFromSelection acts on the selected item, not on the
      // row that was right-clicked; without this, the episode could be made from a different row.
      tableView.setRowFactory(new Callback<TableView<FXJournalLogSearchResultData>, TableRow<FXJournalLogSearchResultData>>() {
        @Override
        public TableRow<FXJournalLogSearchResultData> call(final TableView<FXJournalLogSearchResultData> view) {
          return new TableRowBase<FXJournalLogSearchResultData>() {
            @Override
            protected void updateNonEmpty(final FXJournalLogSearchResultData searchResultData) {
              final ContextMenu menu = buildContextMenu(this);
              menu.setOnShowing(new EventHandler<WindowEvent>() {
                @Override
                public void handle(final WindowEvent arg0) {
                  getTableView().getSelectionModel().select(searchResultData);
                }
              });

              setContextMenu(menu);
            }
          };
        }
      });

      // When the paginated table asks for more data, every listener is told in registration order;
      // the Void callback always returns null.
      paginatedJournalLogTable = new PaginatedTableView<FXJournalLogSearchResultData>(tableView, new Callback<Void, Void>() {
        @Override
        public Void call(final Void arg) {
          for (final JournalLogSearchResultsViewListener listener : listeners) {
            listener.onRequestMoreData();
          }
          return null;
        }
      });

      // Loading and end-of-data texts are bound to the record language so they change with it.
      paginatedJournalLogTable.loadingTextProperty().bind(I18NControlDecorator.createStringBinding("application.message.loading", recordLanguageProperty()));
      paginatedJournalLogTable.noMoreDataProperty().bind(I18NControlDecorator.createStringBinding("contact.journal.endofsearchdata", recordLanguageProperty()));
    }

    return paginatedJournalLogTable;
  }

  /**
   * Reads the current selection, which the context menu selected on showing. A note goes to
   * onCreateEpisodeFromNote and a SOEP rule to onCreateEpisodeFromSOEPRule; any other record item
   * notifies no one. The evaluation-type check for SOEP rules is made in buildContextMenu, which
   * decides whether this action is offered at all.
   */
  protected void createEpisodeFromSelection() {
    final FXJournalLogSearchResultData overviewData = getPaginatedJournalLogTable().getTable().getSelectionModel().getSelectedItem();
    FXRecordItem subContactItem = overviewData.getRecordItem();
    if (subContactItem instanceof FXNote) {
      final FXNote note = (FXNote) subContactItem;
      for (final JournalLogSearchResultsViewListener listener : listeners) {
        listener.onCreateEpisodeFromNote(note);
      }
    } else if (subContactItem instanceof FXSOEPRule) {
      FXSOEPRule soepRule = (FXSOEPRule) subContactItem;
      for (final JournalLogSearchResultsViewListener listener : listeners) {
        listener.onCreateEpisodeFromSOEPRule(soepRule);
      }
    }
  }

  /**
   * Built once; the local variable of the same name is configured fully and only then stored in
   * the field.
   */
  protected Button getExportButton() {
    if (exportButton == null) {
      final Button exportButton = I18NControlDecorator.I18N(new Button(), "contact.journallog.export", recordLanguageProperty());
      exportButton.getStyleClass().add("emr-button");
      exportButton.setPrefHeight(FXConstants.PIXELS_30);
      exportButton.setDisable(true);
      exportButton.setOnAction(new EventHandler<ActionEvent>() {
        @Override
        public void handle(final ActionEvent arg0) {
          // Export only starts when the table holds rows, checked against the current items rather
          // than the button state.
          if (!getPaginatedJournalLogTable().getTable().getItems().isEmpty()) {
            final DirectoryChooser chooser = new DirectoryChooser();
            chooser.setTitle(I18NUtility.getMessageForLanguage("contact.journal.export.popuptitle", getRecordLanguage()));
            // The chooser returns null when the dialog is cancelled, and then no listener is
            // called; the view writes no files itself, it passes the directory to the listeners.
            final File selectedDirectory = chooser.showDialog(getScene().getWindow());
            if (selectedDirectory != null) {
              for (final JournalLogSearchResultsViewListener listener : listeners) {
                listener.onExport(selectedDirectory);
              }
            }
          }
        }
      });
      this.exportButton = exportButton;
    }

    return exportButton;
  }

  /**
   * May return null while no record language has been set; the cell factories and export dialog
   * title pass this value straight to I18NUtility.
   */
  protected Language getRecordLanguage() {
    return this.recordLanguageProperty.getValue();
  }

  /**
   * Changing the property relabels everything decorated with it, as the I18N decorations and
   * bindings all receive this same property.
   */
  @Override
  public void setRecordLanguage(final Language recordLanguage) {
    this.recordLanguageProperty.set(recordLanguage);
  }

  protected ObjectProperty<Language> recordLanguageProperty() {
    return recordLanguageProperty;
  }

  /**
   * Always returns a menu, empty when the item cannot become an episode. Notes always qualify and
   * SOEP rules only with type EVALUATION. Example: a SOEP rule of another type gives a menu with
   * no items.
   */
  final ContextMenu buildContextMenu(final TableRow<FXJournalLogSearchResultData> row) {
    final ContextMenu actionMenu = new ContextMenu();
    final List<MenuItem> menuItems = new ArrayList<MenuItem>();

    final FXJournalLogSearchResultData contactOverviewData = row.getItem();

    // Add the add episode menu
    boolean canBeConvertedToEpisode = false;
    // The two checks are independent; an item that is neither a note nor a SOEP rule leaves the
    // flag false.
    if (contactOverviewData.getRecordItem() instanceof FXNote) {
      canBeConvertedToEpisode = true;
    }
    if (contactOverviewData.getRecordItem() instanceof FXSOEPRule) {
      FXSOEPRule soepRule = (FXSOEPRule) contactOverviewData.getRecordItem();
      if (soepRule.getType() == SOEPRuleType.EVALUATION) {
        canBeConvertedToEpisode = true;
      }
    }

    if (canBeConvertedToEpisode) {
      final ImageView imageView = new ImageView();
      imageView.setImage(new Image(FXTools.getResource("/images/care_element_smaller.fw.png")));

      // The create-episode item carries a translated label and a care element icon scaled to the
      // screen.
      final MenuItem createEpisodeMenuItem = I18NControlDecorator.I18N(new MenuItem(), "rightclick.menu.createcareelement", recordLanguageProperty());

      createEpisodeMenuItem.setGraphic(FXTools.scalePixelImageToScreen(imageView));

      createEpisodeMenuItem.setOnAction(event -> createEpisodeFromSelection());

      // The view manager applies access rules for creating in the medical episode module domain to
      // this item, passing the DISABLE action.
      viewManager.applyAccessAttributes(createEpisodeMenuItem,
          new AccessAttributesBuilder().
              moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).
              crudTypes(CRUDType.CREATE).build(),
          ViewAccessAction.DISABLE);

      menuItems.add(createEpisodeMenuItem);
    }

    // The list holds at most one item, the create-episode entry.
    actionMenu.getItems().addAll(menuItems);

    return actionMenu;
  }
}
