/*
 * Drives the popup that creates a task list. On each activation it attaches the view, starts a
 * fresh task list authored by the context user, and loads coworkers in the background, keeping
 * only active ones sorted by name. Checkbox events add or remove members on that model. Saving
 * checks that the name is not blank, disables the view, creates the list through TaskListService
 * via doAsync and then notifies listeners; cancel only notifies them. The model and user list live
 * in fields and reach the view only while the controller is active, so the setters may run before
 * activation.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateTaskListPopupController;
import be.seldetor.emr.client.controller.CreateTaskListPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.TaskListService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.view.CreateTaskListPopupView;
import be.seldetor.emr.client.view.CreateTaskListPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.dto.javafx.FXTaskList;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class CreateTaskListPopupControllerImpl extends ControllerWithListenersImpl<CreateTaskListPopupControllerListener> implements CreateTaskListPopupController, CreateTaskListPopupViewListener {

  private final CreateTaskListPopupView createTaskListPopupView;
  private final Injector injector;
  /**
   * Sorts by lowercased last name, then by lowercased first name on a tie; for example "de Smet,
   * Ann" and "De Smet, Bart" tie on last name and are ordered by "ann" before "bart". Users
   * without a person are placed after those with one.
   */
  private final Comparator<FXUser> userComparator = (o1, o2) -> {
    if (o1.getPerson() != null && o2.getPerson() != null) {
      int lastNameCompare = o1.getPerson().getLastName().toLowerCase().compareTo(o2.getPerson().getLastName().toLowerCase());
      if (lastNameCompare == 0) {
        return o1.getPerson().getFirstName().toLowerCase().compareTo(o2.getPerson().getFirstName().toLowerCase());
      } else {
        return lastNameCompare;
      }
    } else {
      return Boolean.compare(o1.getPerson() == null, o2.getPerson() == null);
    }
  };

  private FXTaskList model;
  private List<FXUser> users;

  @Inject
  public CreateTaskListPopupControllerImpl(Injector injector, LocalContext context, Dialogs dialogs, CreateTaskListPopupView view) {
    super(injector, context, dialogs, view);
    this.injector = injector;
    createTaskListPopupView = view;
  }

  @Override
  public void activate() {
    super.activate();
    updateViewDisable(isViewDisable());
    createTaskListPopupView.addListener(this);
    createTaskListPopupView.attach();
    createTaskListPopupView.setModel(getModel());
    createTaskListPopupView.setUsers(getUsers());

    // Runs on every activation, so reopening the popup discards any task list left from the
    // previous session.
    createNewTaskList();

    // The view first receives the cached list, which is empty on first use, and is then filled
    // when the background load completes.
    loadUsers();
  }

  @Override
  public void deactivate() {
    // The users field is kept, so the next activation reuses the loaded coworkers instead of
    // fetching them again.
    createTaskListPopupView.setUsers(Collections.emptyList());
    createTaskListPopupView.setModel(null);
    createTaskListPopupView.detach();
    createTaskListPopupView.removeListener(this);
    setViewDisable(false);
    super.deactivate();
  }

  @Override
  public void onUserChecked(FXUser user, boolean checked) {
    FXTaskList model = getModel();
    if (checked) {
      model.getMembers().add(user);
    } else {
      model.getMembers().remove(user);
    }
  }

  @Override
  public void onSave() {
    FXTaskList model = getModel();
    if (validate(model)) {
      setViewDisable(true);
      // The model is captured before the call; the created list returned by the service is not
      // passed on, and listeners only get a no-argument notification.
      doAsync(() -> injector.getInstance(TaskListService.class).create(model), taskList -> {
        setViewDisable(false);
        listeners.forEach(CreateTaskListPopupControllerListener::onTaskListCreated);
      });
    }
  }

  @Override
  public void onCancel() {
    listeners.forEach(CreateTaskListPopupControllerListener::onTaskListCancel);
  }

  protected FXTaskList getModel() {
    return model;
  }

  protected void setModel(final FXTaskList model) {
    this.model = model;
    if (isActive()) {
      createTaskListPopupView.setModel(model);
    }
  }

  private void createNewTaskList() {
    FXTaskList taskList = new FXTaskList();
    taskList.setAuthor(context.getUser());

    setModel(taskList);
  }

  private void loadUsers() {
    // Coworkers are fetched at most once per controller unless the previous result was empty,
    // since an empty cache triggers another load.
    if (CollectionUtils.isNotEmpty(users)) {
      return;
    }
    setViewDisable(true);
    doAsync(() -> injector.getInstance(UserService.class).findCoworkers(), users -> {
      setViewDisable(false);
      setUsers(users.stream().filter(FXUser::getActive).sorted(userComparator).collect(Collectors.toList()));
    });
  }

  private boolean validate(FXTaskList model) {
    boolean validate = true;
    // isBlank also rejects whitespace-only names such as "  "; the name is the only field checked,
    // and a failure shows the field error without saving.
    if (StringUtils.isBlank(model.getName())) {
      createTaskListPopupView.showNameFieldError();
      validate = false;
    }
    return validate;
  }

  private List<FXUser> getUsers() {
    // Created lazily so the view never receives null on the first activation.
    if (users == null) {
      users = new ArrayList<>();
    }
    return users;
  }

  private void setUsers(List<FXUser> users) {
    this.users = users;
    if (isActive()) {
      createTaskListPopupView.setUsers(users);
    }
  }
}
