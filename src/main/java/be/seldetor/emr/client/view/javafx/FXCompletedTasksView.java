/*
 * Shows completed tasks in a paginated, percentage-width table and lets the user revert any of
 * them. The table is built lazily by getTasksTableView, and the data methods all go through it, so
 * it can be filled before attach has placed it on screen. Listeners hear about two things: a
 * revert button clicked in a row, and the table asking for more rows. Calls to disable and done
 * bracket loading: the first greys out the pane and shows the loading mask, and the second undoes
 * both.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.CompletedTasksView;
import be.seldetor.emr.client.view.CompletedTasksViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXTask;
import be.seldetor.javafx.controls.PaginatedTableView;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.SimpleTooltipCell;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import com.google.inject.Inject;

import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

/**
 * One shared instance, laid out as a stack pane so that the loading mask can sit over the table.
 */
@Singleton
public class FXCompletedTasksView extends StackPane implements CompletedTasksView {

  /**
   * An ArrayList accepts the same listener twice, and such a listener is then notified twice for
   * each revert or data request.
   */
  private final List<CompletedTasksViewListener> listeners = new ArrayList<>();

  private final ViewManager viewManager;

  private final LoadingMask loadingMask = new LoadingMask();

  /**
   * Stays null until getTasksTableView first runs; after that the same table is reused for every
   * later data call.
   */
  private PaginatedTableView<FXTask> tasksTableView;

  @Inject
  public FXCompletedTasksView(final ViewManager viewManager) {
    this.viewManager = viewManager;
    this.setAlignment(Pos.CENTER);
    this.setPadding(new Insets(FXConstants.PIXELS_10));
  }

  /**
   * Registers with the view manager before init, so the table and mask are added to this pane at
   * the first attach and kept afterwards.
   */
  @Override
  public void attach() {
    viewManager.attach(this, ViewLocation.COMPLETED_TASK_VIEW);
    init();
  }

  @Override
  public void detach() {
    viewManager.detach(this, ViewLocation.COMPLETED_TASK_VIEW);
  }

  @Override
  public void attachChild(final Object subView, final ViewLocation location) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void detachChild(final Object subView) {
    throw new UnsupportedOperationException();
  }

  /**
   * Reverses disable: the pane is enabled again and the mask is hidden.
   */
  @Override
  public void done() {
    this.setDisable(false);
    loadingMask.hideMask();
  }

  @Override
  public void disable() {
    this.setDisable(true);
    loadingMask.showMask();
  }

  /**
   * Replaces the table's rows, whereas addMoreData appends a further page to the rows already
   * there.
   */
  @Override
  public void setTasks(final List<FXTask> tasks) {
    getTasksTableView().setData(tasks);
  }

  @Override
  public boolean needsMoreData() {
    return getTasksTableView().needsMoreData();
  }

  @Override
  public void addMoreData(final List<FXTask> tasks) {
    getTasksTableView().addData(tasks);
  }

  /**
   * Wraps the single task in a list because the table only removes collections of rows.
   */
  @Override
  public void removeTask(final FXTask task) {
    getTasksTableView().removeData(Collections.singletonList(task));
  }

  @Override
  public void addListener(final CompletedTasksViewListener listener) {
    this.listeners.add(listener);
  }

  @Override
  public void removeListener(final CompletedTasksViewListener listener) {
    this.listeners.remove(listener);
  }

  /**
   * The empty-children check keeps a repeated attach from adding the table and mask a second time.
   * The mask is added after the table, so it is painted above it in the stack.
   */
  private void init() {
    if (this.getChildren().isEmpty()) {
      this.getChildren().addAll(getTasksTableView(), loadingMask);
    }
  }

  /**
   * Builds five columns on first use and wraps them in a paginated table; every later call returns
   * that same instance.
   */
  private PaginatedTableView<FXTask> getTasksTableView() {
    if (tasksTableView == null) {
      var authorColumn = new PercentageTableColumn<FXTask, FXTask>(I18NUtility.getMessage("Tasks.completed.author"));
      // The cell value is the whole task, so the cell can read the author and any other field it
      // needs.
      authorColumn.setCellValueFactory(cellData -> new SimpleObjectProperty<>(cellData.getValue()));
      authorColumn.setCellFactory(column -> new SimpleTooltipCell<>() {

        @Override
        protected void updateNonEmpty(FXTask item) {
          // A task without an author gets no text or tooltip set by this method.
          if (item.getAuthor() != null) {
            setText(FXUserUtility.getUserNameString(item.getAuthor()));
            setPermanentTooltip(new Tooltip(FXUserUtility.getUserNameString(item.getAuthor())));
          }
        }
      });
      authorColumn.setPercentWidth(17);

      var taskListColumn =
          new PercentageTableColumn<FXTask, FXTask>(I18NUtility.getMessage("Tasks.completed.tasklist"));
      taskListColumn.setCellValueFactory(cellData -> new SimpleObjectProperty<>(cellData.getValue()));
      taskListColumn.setCellFactory(column -> new SimpleTooltipCell<>() {

        @Override
        protected void updateNonEmpty(FXTask item) {
          // Picks the first that applies: the task list name, then the executor's user name, then
          // the localized deliberation text.
          if (item.getTaskList() != null) {
            setText(item.getTaskList().getName());
            setPermanentTooltip(new Tooltip(item.getTaskList().getName()));
          } else if (item.getExecutor() != null) {
            setText(FXUserUtility.getUserNameString(item.getExecutor()));
            setPermanentTooltip(new Tooltip(FXUserUtility.getUserNameString(item.getExecutor())));
          } else {
            setText(I18NUtility.getMessage("Tasks.completed.deliberation"));
            setPermanentTooltip(new Tooltip(I18NUtility.getMessage("Tasks.completed.deliberation")));
          }
        }
      });
      taskListColumn.setPercentWidth(17);

      var patientColumn = new PercentageTableColumn<FXTask, FXPatient>(I18NUtility.getMessage("Tasks.completed.patient"));
      // Unlike the other columns, this one holds the task's patient rather than the task itself.
      patientColumn.setCellValueFactory(cellData -> new SimpleObjectProperty<>(cellData.getValue().getPatient()));
      patientColumn.setCellFactory(column -> new SimpleTooltipCell<>() {

        @Override
        protected void updateNonEmpty(FXPatient item) {
          FXPerson person = item.getPerson();
          // The patient's first and last name, joined by a single space, serve as both the cell
          // text and the tooltip.
          String text = person.getFirstName() + " " + person.getLastName();
          setText(text);
          setPermanentTooltip(new Tooltip(text));
        }
      });
      patientColumn.setPercentWidth(17);

      var taskSubjectColumn = new PercentageTableColumn<FXTask, FXTask>(I18NUtility.getMessage("Tasks.completed.task"));
      taskSubjectColumn.setCellValueFactory(cellData -> new SimpleObjectProperty<>(cellData.getValue()));
      taskSubjectColumn.setCellFactory(column -> new SimpleTooltipCell<>() {

        @Override
        protected void updateNonEmpty(FXTask item) {
          Label subjectLabel = new Label();
          // The subject line depends on the task type. For a lab result, a letter or a contact it
          // is a label, a space and the European-format action date built from the date and its
          // mask; if that object is null, the text stays empty. Any other type shows the
          // patient-record label followed by the patient's name.
          switch (item.getType()) {
            case LAB_RESULT:
              var labResult = item.getLabResult();
              if (labResult != null) {
                subjectLabel
                    .setText(I18NUtility.getMessage("Tasks.completed.labresult") + " " + DateTimeUtils.toEuropeanDate(
                        labResult.getActionDate(),
                        labResult.getActionDateMask()));
              }
              break;
            case LETTER:
              var letter = item.getLetter();
              if (letter != null) {
                subjectLabel.setText(
                    letter.getFreeTextContent() + " " +
                        DateTimeUtils.toEuropeanDate(letter.getActionDate(), letter.getActionDateMask()));
              }
              break;
            case CONTACT:
              var contact = item.getContact();
              if (contact != null) {
                subjectLabel.setText(
                    I18NUtility.getMessage("Tasks.completed.contact") + " " +
                        DateTimeUtils.toEuropeanDate(contact.getActionDate(), contact.getActionDateMask()));
              }
              break;
            default:
              var person = item.getPatient().getPerson();
              subjectLabel.setText(
                  I18NUtility.getMessage("Tasks.completed.patient.record") + " " + person.getFirstName() + " "
                      + person.getLastName());
              break;
          }
          // The question is cut off by the 40-pixel height limit, while its tooltip wraps at 400
          // pixels and shows the full text.
          var questionLabel = new Label(item.getQuestion());
          var questionTooltip = new Tooltip(item.getQuestion());
          questionTooltip.setPrefWidth(FXConstants.PIXELS_400);
          questionTooltip.setWrapText(true);
          questionLabel.setTooltip(questionTooltip);
          questionLabel.setMaxHeight(FXConstants.PIXELS_40);
          var graphic =
              new VBox(subjectLabel, new Label(I18NUtility.getMessage("Tasks.completed.question")), questionLabel);
          this.setGraphic(graphic);
        }
      });
      // Column widths add up to 17+17+17+22+17 = 90 percent of the table.
      taskSubjectColumn.setPercentWidth(22);

      // Created without a header text and not sortable, because it holds only an action button.
      var revertTaskColumn = new PercentageTableColumn<FXTask, FXTask>();
      revertTaskColumn.setSortable(false);
      revertTaskColumn.setCellValueFactory(cellData -> new SimpleObjectProperty<>(cellData.getValue()));
      revertTaskColumn.setCellFactory(column -> new SimpleTooltipCell<>() {

        @Override
        protected void updateNonEmpty(FXTask item) {
          Button button = new Button(I18NUtility.getMessage("Tasks.completed.revert"));
          button.getStyleClass().add("emr-button");
          button.setGraphic(FXTools.getLabel("revert-graphic-label"));
          // Each click passes the row's task to every listener currently registered, in the order
          // they were added.
          button.setOnAction(event -> FXCompletedTasksView.this.listeners.forEach(l -> l.onRevertTask(item)));
          this.setGraphic(button);
        }
      });
      revertTaskColumn.setPercentWidth(17);

      PercentageTableView<FXTask> percentageTableView = new PercentageTableView<>();
      percentageTableView.setPlaceholder(new Label(I18NUtility.getMessage("application.table.empty.message")));
      percentageTableView.getColumns()
          .addAll(authorColumn, taskListColumn, patientColumn, taskSubjectColumn, revertTaskColumn);
      // The pagination callback only notifies listeners; their new rows come back later through
      // addMoreData, so the value the callback returns is null.
      tasksTableView = new PaginatedTableView<>(percentageTableView, ignored -> {
        listeners.forEach(CompletedTasksViewListener::onRequestMoreData);
        return null;
      });
    }

    return tasksTableView;
  }
}
