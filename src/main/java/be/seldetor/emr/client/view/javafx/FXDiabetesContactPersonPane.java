/*
 * Edits a variable list of contact persons, each shown as its own field grid stacked in a vertical
 * box above a row holding an add button. Call setLookupData before any model is set, because every
 * entry reads the relations, countries and zip cities when it is built. setModel replaces all
 * entries, and validate and focusOnFirstField let the surrounding form check every entry and then
 * scroll to a failing one. Name fields run a quick search: the entry that started it is
 * remembered, the base layout's listeners are asked to search, and their results or chosen person
 * come back through loadPatients and updateContactPersonView.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.emr.client.controls.I18NControlDecorator.I18N;
import static be.seldetor.javafx.beans.property.SyncProperties.sync;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.utils.ContactScreenDirtyCheckHelper;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.FXLookupDataContainer;
import be.seldetor.emr.client.utils.LookupEntityUtils;
import be.seldetor.emr.client.view.DiabetesFormPart;
import be.seldetor.emr.client.view.DiabetesPartPaneListener;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import java.util.Collections;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.WeakInvalidationListener;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;

/**
 * Holds only ContactPersonLayout children in mainLayout, and validate casts every child on that
 * basis, so nothing else may be added to that box.
 */
public class FXDiabetesContactPersonPane extends FXDiabetesPartListenerLayout implements DiabetesFormPart {

  private final VBox mainLayout;

  private final Stage root;

  /**
   * Passed to every entry created later; the value held when addContactPerson runs is the one that
   * entry keeps.
   */
  private FXLookupDataContainer lookupDataContainer;

  /**
   * Set by validate to the last entry that failed and cleared again by focusOnFirstField.
   */
  private ContactPersonLayout lastErrorLayout;

  /**
   * Set by doQuickSearch to the entry whose name field started the latest search, so search
   * results and the selected person can be sent back to that entry only.
   */
  private ContactPersonLayout currentContactPersonLayout;

  /**
   * Stacks the entries 25/12 em apart, scaled to the screen, and puts the add button in the second
   * column of the bottom row, with an empty Pane filling the first column.
   */
  public FXDiabetesContactPersonPane(Stage root) {
    this.root = root;
    mainLayout = new VBox(FXTools.scaleEmsToScreen(25. / FXTools.STANDARD_DISPLAY_EM));

    GridPane actionRow = super.buildContentGrid();
    actionRow.addRow(0, new Pane(), buildAddButton());

    BorderPane borderPane = new BorderPane();
    borderPane.setCenter(mainLayout);
    borderPane.setBottom(actionRow);
    super.setContent(borderPane);
  }

  /**
   * contactPerson must be non-null: resetDirty uses the dirty-check helper that setModel creates
   * only for a non-null model. resetDirty runs after setModel because binding fills the fields and
   * fires the dirty listeners, so without the reset a newly loaded entry would already count as
   * changed.
   */
  public void addContactPerson(FXContactPerson contactPerson) {
    ContactPersonLayout cpLayout = new ContactPersonLayout(lookupDataContainer);
    cpLayout.setModel(contactPerson);
    cpLayout.resetDirty();
    mainLayout.getChildren().add(cpLayout);
  }

  /**
   * Each old entry's model is set to null before the box is cleared, so its fields are unbound
   * from the old contact person and its quick-search handlers are removed. New entries are always
   * created; none is reused. A null or empty list leaves the box empty.
   */
  public void setModel(List<FXContactPerson> contactPersons) {
    if (CollectionUtils.isNotEmpty(mainLayout.getChildren())) {
      for (Node child : mainLayout.getChildren()) {
        if (child instanceof ContactPersonLayout) {
          ContactPersonLayout layout = (ContactPersonLayout) child;
          layout.setModel(null);
        }
      }
      mainLayout.getChildren().clear();
    }
    if (CollectionUtils.isNotEmpty(contactPersons)) {
      for (FXContactPerson fxContactPerson : contactPersons) {
        addContactPerson(fxContactPerson);
      }
    }
  }

  /**
   * Checks every entry without stopping at the first failure, so each entry shows its own
   * messages. If the second and fourth of five entries fail, the result is false and
   * lastErrorLayout is the fourth.
   */
  @Override
  public boolean validate() {
    boolean flag = true;
    if (!mainLayout.getChildren().isEmpty()) {
      for (Node node : mainLayout.getChildren()) {
        ContactPersonLayout cpLayout = (ContactPersonLayout)node;
        if (!cpLayout.validate()) {
          lastErrorLayout = cpLayout;
          flag = false;
        }
      }
    }
    return flag;
  }

  /**
   * Precondition: validate has just returned false. After one call lastErrorLayout is null, so a
   * second call without a new failed validate breaks the assertion.
   */
  @Override
  public void focusOnFirstField() {
    assert lastErrorLayout != null;
    ensureVisible(lastErrorLayout);
    lastErrorLayout = null;
  }

  /**
   * Ignored until some entry has started a quick search. Otherwise the results go to the name
   * field that searched last.
   */
  public void loadPatients(List<FXPerson> persons) {
    if (currentContactPersonLayout != null) {
      currentContactPersonLayout.loadPatients(persons);
    }
  }

  /**
   * Sends the chosen person to the entry that started the latest quick search; does nothing if no
   * search has run yet.
   */
  public void updateContactPersonView(FXPerson person) {
    if (currentContactPersonLayout != null) {
      currentContactPersonLayout.updateContactPersonView(person);
    }
  }

  public void setLookupData(FXLookupDataContainer lookupDataContainer) {
    this.lookupDataContainer = lookupDataContainer;
    // Sorts the container's own relations list in place, ignoring case, so any relation box filled
    // from it afterwards lists relations in that order.
    Collections.sort(lookupDataContainer.getRelations(), String.CASE_INSENSITIVE_ORDER);
  }

  @Override
  protected Button buildAddButton() {
    Button addNew = super.buildAddButton();
    addNew.setOnAction(new EventHandler<ActionEvent>() {
      @Override
      public void handle(ActionEvent event) {
        for (DiabetesPartPaneListener listener : listeners) {
          listener.onNewContactPerson();
        }
      }
    });
    return addNew;
  }

  /**
   * One editable contact person: relation, names, address and phone, bound in both directions to
   * an FXContactPerson and checked by its own FormValidator.
   */
  private class ContactPersonLayout extends StackPane {
    /**
     * Always false in the shown code; passed to every field builder so the whole grid is enabled.
     */
    private final boolean disabled;

    private final FormValidator<FXContactPerson> formValidator;

    private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();

    private final FXLookupDataContainer lookupDataContainer;

    private AutoFillComboBox<String> relationComboBox;

    private Dropup<FXPerson> familyNameDropup;

    private Dropup<FXPerson> firstNameDropup;

    private AutoFillComboBox<CountryNationality> country;

    private FXZipCityStackPane zipCity;

    private TextField street;

    private TextField streetNumber;

    private TextField boxNumber;

    private TextField phone;

    private FXContactPerson model;

    private ContactScreenDirtyCheckHelper dirtyCheckHelper;

    private GridPane contentGrid;

    private Button deleteButton;

    /**
     * Whichever of the two name fields ran the latest quick search; loadPatients writes results
     * into it, so it is null until doQuickSearch has run.
     */
    private Dropup<FXPerson> currentPatientSearchDropup;

    /**
     * Uses the passed container rather than the outer field, so the entry keeps the lookup data it
     * was built with. Validation messages follow the record language and appear as tooltips. The
     * grid is built here, which creates every control eagerly.
     */
    public ContactPersonLayout(FXLookupDataContainer lookupDataContainer) {
      this.disabled = false;
      this.lookupDataContainer = lookupDataContainer;

      formValidator = I18N(new FormValidator(), recordLanguageProperty());
      formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);

      getChildren().add(getContentGrid());
    }

    /**
     * Setting the same instance again does nothing. Switching models first detaches the old model:
     * it drops the dirty helper, unbinds, removes the quick-search handlers and stops validation,
     * so updates to the old model no longer reach the fields.
     */
    public void setModel(FXContactPerson contactPerson) {
      if (this.model == contactPerson) {
        return;
      }

      if (this.model != null) {
        // Dropping the only strong reference to the old helper lets its weakly registered listener
        // be collected, so old registrations on the controls stop counting changes.
        this.dirtyCheckHelper = null;

        // remove bindings to the old model
        this.unbindProperties();

        // Set back the quicksearch on null!
        getFamilyNameDropup().setOnAction(null);
        getFirstNameDropup().setOnAction(null);

        // clear old validation, and suspend validation while constructing new form
        formValidator.clear();
        formValidator.setAutoValidating(false);
      }

      model = contactPerson;

      if (model != null) {
        // Checking for dirty state
        this.dirtyCheckHelper = new ContactScreenDirtyCheckHelper(contactPerson);
        // The controls hold the dirty listener only weakly; the dirtyCheckHelper field keeps it
        // alive for as long as this model is shown.
        InvalidationListener weakdirtyCheckListener = new WeakInvalidationListener(dirtyCheckHelper.getDirtyCheckListener());

        getRelationComboBox().valueProperty().addListener(weakdirtyCheckListener);

        getFamilyNameDropup().getTextbox().textProperty().addListener(weakdirtyCheckListener);
        getFirstNameDropup().getTextbox().textProperty().addListener(weakdirtyCheckListener);
        getCountry().valueProperty().addListener(weakdirtyCheckListener);
        getZipCity().zipCityProperty().addListener(weakdirtyCheckListener);
        getStreet().textProperty().addListener(weakdirtyCheckListener);
        getStreetNumber().textProperty().addListener(weakdirtyCheckListener);
        getBoxNumber().textProperty().addListener(weakdirtyCheckListener);
        getPhone().textProperty().addListener(weakdirtyCheckListener);

        // Rebuilt for each model because the country converter follows the record language
        // property.
        getCountry().setConverter(new NullSafeStringConverter(LookupEntityUtils.buildCountryStringConverter(getCountry(), recordLanguageProperty())));

        // show or hide the delete button
        getDeleteButton().setVisible(model.isTransient());

        // bind contact person/address fields to the model via bi-directional properties
        bindProperties();

        // At last, attach QuickSearch to name fields
        getFamilyNameDropup().setOnAction(familyNameDropupOnActionEventHandler);
        getFirstNameDropup().setOnAction(firstNameDropupOnActionEventHandler);

        FormFieldContainerHelper formFieldContainerHelper = getFormFieldContainerHelper();
        // The keys are property paths on the model; the address paths use the "[]" form, and the
        // zip/city control is not registered for validation.
        formValidator.setModel(model);
        formValidator.registerFormField("person.lastName", formFieldContainerHelper.get(getFamilyNameDropup()));
        formValidator.registerFormField("person.firstName", formFieldContainerHelper.get(getFirstNameDropup()));
        formValidator.registerFormField("relation", formFieldContainerHelper.get(getRelationComboBox()));
        formValidator.registerFormField("person.addresses[].country", formFieldContainerHelper.get(getCountry()));
        formValidator.registerFormField("person.addresses[].street", formFieldContainerHelper.get(getStreet()));
        formValidator.registerFormField("person.addresses[].number", formFieldContainerHelper.get(getStreetNumber()));
        formValidator.registerFormField("person.addresses[].box", formFieldContainerHelper.get(getBoxNumber()));
        formValidator.registerFormField("person.addresses[].cellPhoneNumber", formFieldContainerHelper.get(getPhone()));
      }
    }

    /**
     * After a failure the validator keeps validating on its own, so messages update as the user
     * edits. Only a switch of model turns this off again.
     */
    public boolean validate() {
      boolean flag = formValidator.validate();
      if (!flag) {
        formValidator.setAutoValidating(true);
      }
      return flag;
    }

    /**
     * Fails if no non-null model has been set, because the helper exists only then.
     */
    public void resetDirty() {
      this.dirtyCheckHelper.resetDirty();
    }

    /**
     * Null and empty lists are treated alike: the dropup shows the no-results text in the record
     * language. Otherwise the results replace the dropup's data.
     */
    public void loadPatients(List<FXPerson> persons) {
      if (CollectionUtils.isEmpty(persons)) {
        currentPatientSearchDropup.setNoResultsAvailable(true);
        currentPatientSearchDropup.setNoResultsAvailableText(I18NUtility.getMessageForLanguage("quickSearch.noresults", getRecordLanguage()));
      } else {
        currentPatientSearchDropup.setNoResultsAvailable(false);
        currentPatientSearchDropup.setData(FXCollections.observableArrayList(persons));
      }
    }

    /**
     * The quick-search handlers are removed while the fields are filled, so text set here does not
     * start a new search. They are reattached only when person is non-null, so a null person
     * leaves both name fields without a search handler.
     */
    public void updateContactPersonView(FXPerson person) {
      getFamilyNameDropup().setOnAction(null);
      getFirstNameDropup().setOnAction(null);
      if (person != null) {
        getFamilyNameDropup().setText(person.getLastName());
        getFirstNameDropup().setText(person.getFirstName());
        
        FXAddress address = FXAddressUtility.getLatestDomicileAddress(person.getAddresses());
        if (address != null) {
          getCountry().setValue(address.getLocalizedCountry());
          getStreet().setText(address.getStreet());
          getStreetNumber().setText(address.getNumber());
          getBoxNumber().setText(address.getBox());
          getPhone().setText(address.getCellPhoneNumber());

          // The zip/city value is written to the bound model address, not to the control, and
          // reaches the control through the binding set up by bindProperties.
          FXAddress addressBinded = FXAddressUtility.getLatestDomicileAddress(this.model.getPerson().getAddresses());

          addressBinded.setZipCity(address.getZipCity());
        }

        getFamilyNameDropup().setOnAction(familyNameDropupOnActionEventHandler);
        getFirstNameDropup().setOnAction(firstNameDropupOnActionEventHandler);
      }
    }

    /**
     * The search runs on a later turn of the FX thread, after the current action event has
     * finished. The selected value is cleared first, so the typed text starts a fresh search.
     */
    final EventHandler<ActionEvent> firstNameDropupOnActionEventHandler = new EventHandler<ActionEvent>() {
      @Override
      public void handle(ActionEvent event) {
        Platform.runLater(new Runnable() {
          @Override
          public void run() {
            getFirstNameDropup().setValue(null);
            doFirstNameQuickSearch();
          }
        });
      }
    };

    /**
     * Works like the first-name handler but searches with the family-name text.
     */
    final EventHandler<ActionEvent> familyNameDropupOnActionEventHandler = new EventHandler<ActionEvent>() {
      @Override
      public void handle(ActionEvent event) {
        Platform.runLater(new Runnable() {
          @Override
          public void run() {
            getFamilyNameDropup().setValue(null);
            doFamilyNameQuickSearch();
          }
        });
      }
    };

    private void doFirstNameQuickSearch() {
      doQuickSearch(getFirstNameDropup());
    }

    private void doFamilyNameQuickSearch() {
      doQuickSearch(getFamilyNameDropup());
    }

    /**
     * Empty or null text only clears the dropup and leaves the current search state as it is.
     * Otherwise this entry and its dropup are recorded before listeners are notified, so results
     * that come back at once still find their target.
     */
    protected void doQuickSearch(Dropup<FXPerson> dropup) {
      String key = dropup.getText();
      if (key == null || key.isEmpty()) {
        dropup.clear();
      } else {
        // Written on the outer pane, so only one entry at a time is the target for search results.
        FXDiabetesContactPersonPane.this.currentContactPersonLayout = this;
        currentPatientSearchDropup = dropup;
        for (DiabetesPartPaneListener listener : listeners) {
          listener.onPatientSearch(key);
        }
      }
    }

    /**
     * Built once and cached. Rows come in the order shown, starting at row 0. The zip/city control
     * goes into the grid as is, without the form field container used for the other inputs.
     */
    private GridPane getContentGrid() {
      if (this.contentGrid == null) {
        GridPane layout = buildContentGrid();

        //relation
        int row = 0;
        layout.addRow(row++,
            I18N(new Label(), "contact.new.diabetespass.contactperson.relationship", recordLanguageProperty()),
            formFieldContainerHelper.get(getRelationComboBox()));

        layout.addRow(row++,
            I18N(new Label(), "contact.new.diabetespass.contactperson.name", recordLanguageProperty()),
            formFieldContainerHelper.get(getFamilyNameDropup()));
        layout.addRow(row++,
            I18N(new Label(), "contact.new.diabetespass.contactperson.firstname", recordLanguageProperty()),
            formFieldContainerHelper.get(getFirstNameDropup()));

        layout.addRow(row++,
            I18N(new Label(), "contact.new.diabetespass.contactperson.country", recordLanguageProperty()),
            formFieldContainerHelper.get(getCountry()));
          layout.addRow(row++,
                  I18N(new Label(), "contact.new.diabetespass.contactperson.municipalityandzip", recordLanguageProperty()),
                  getZipCity());
          layout.addRow(row++,
                  I18N(new Label(), "contact.new.diabetespass.contactperson.street", recordLanguageProperty()),
                  formFieldContainerHelper.get(getStreet()));
          layout.addRow(row++,
                  I18N(new Label(), "contact.new.diabetespass.contactperson.number", recordLanguageProperty()),
                  formFieldContainerHelper.get(getStreetNumber()));
          layout.addRow(row++,
                  I18N(new Label(), "contact.new.diabetespass.contactperson.box", recordLanguageProperty()),
                  formFieldContainerHelper.get(getBoxNumber()));
        layout.addRow(row++,
            I18N(new Label(), "contact.new.diabetespass.contactperson.phone", recordLanguageProperty()),
            formFieldContainerHelper.get(getPhone()));

        // Puts an empty Pane in the first column so the delete button lines up with the inputs in
        // the second column.
        layout.addRow(row++, new Pane(), getDeleteButton());

        this.contentGrid = layout;
      }

      return this.contentGrid;
    }

    /**
     * On delete, listeners get the model while it is still bound. setModel(null) then unbinds it
     * before this entry is removed from the outer box.
     */
    private Button getDeleteButton() {
      if (this.deleteButton == null) {
        Button deleteButton = buildDeleteButton();
        deleteButton.setOnAction(new EventHandler<ActionEvent>() {
          @Override
          public void handle(ActionEvent event) {
            for (DiabetesPartPaneListener listener : listeners) {
              listener.onContactPersonDeleted(model);
            }
            setModel(null);
            mainLayout.getChildren().remove(ContactPersonLayout.this);
          }
        });
        this.deleteButton = deleteButton;
      }
      return this.deleteButton;
    }

    private FormFieldContainerHelper getFormFieldContainerHelper() {
      return formFieldContainerHelper;
    }

    /**
     * The model's person must not be null. If no domicile address is found, a new one of type
     * DOMICILE is added to the person, so the address fields always have a target; this changes
     * the model even if the user edits nothing.
     */
    private void bindProperties() {
      getRelationComboBox().valueProperty().bindBidirectional(model.relationshipValueProperty());
      getFamilyNameDropup().textProperty().bindBidirectional(sync(model.getPerson().lastNameProperty()));
      getFirstNameDropup().textProperty().bindBidirectional(sync(model.getPerson().firstNameProperty()));

      FXAddress address = FXAddressUtility.getLatestDomicileAddress(model.getPerson().getAddresses());
      if (address == null) {
        address = new FXAddress();
        address.setAddressType(AddressType.DOMICILE);
        model.getPerson().getAddresses().add(address);
      }

      getCountry().valueProperty().bindBidirectional(sync(address.localizedCountryProperty()));
      getStreet().textProperty().bindBidirectional(sync(address.streetProperty()));
      getStreetNumber().textProperty().bindBidirectional(sync(address.numberProperty()));
      getBoxNumber().textProperty().bindBidirectional(sync(address.boxProperty()));
      getPhone().textProperty().bindBidirectional(sync(address.cellPhoneNumberProperty()));
        getZipCity().zipCityProperty().bindBidirectional(sync(address.zipCityProperty()));
    }

    /**
     * Must run while model still refers to the bound contact person, which is why setModel calls
     * it before replacing the field. The address fields are unbound only when an address is found.
     */
    private void unbindProperties() {
      getRelationComboBox().valueProperty().unbindBidirectional(model.relationshipValueProperty());
      getFamilyNameDropup().textProperty().unbindBidirectional(sync(model.getPerson().lastNameProperty()));
      getFirstNameDropup().textProperty().unbindBidirectional(sync(model.getPerson().firstNameProperty()));

      FXAddress address = FXAddressUtility.getLatestDomicileAddress(model.getPerson().getAddresses());
      if (address != null) {
        getCountry().valueProperty().unbindBidirectional(sync(address.localizedCountryProperty()));
        getStreet().textProperty().unbindBidirectional(sync(address.streetProperty()));
        getStreetNumber().textProperty().unbindBidirectional(sync(address.numberProperty()));
        getBoxNumber().textProperty().unbindBidirectional(sync(address.boxProperty()));
        getPhone().textProperty().unbindBidirectional(sync(address.cellPhoneNumberProperty()));
          getZipCity().zipCityProperty().unbindBidirectional(sync(address.zipCityProperty()));
      }
    }

    /**
     * Built once; the records come from the lookup container, in the order setLookupData sorted
     * them.
     */
    private AutoFillComboBox<String> getRelationComboBox() {
      if (this.relationComboBox == null) {
        AutoFillComboBox<String> autoFillComboBox = buildAutoFillComboBox(250.0, disabled);
        autoFillComboBox.setRecords(lookupDataContainer.getRelations());
        this.relationComboBox = autoFillComboBox;
      }

      return this.relationComboBox;
    }

    /**
     * Shows at most ten results below the field and searches on each key release and on space;
     * Escape clears it. Height is fixed at 22 pixels. When a person is picked, the dropup is
     * cleared, its search handler is removed and listeners are told which person was picked.
     */
    private Dropup<FXPerson> getFamilyNameDropup() {
      if (this.familyNameDropup == null) {
        final Dropup<FXPerson> dropup = new Dropup<>(root);
        dropup.moreResultsAvailableTextProperty().bind(I18NControlDecorator.createStringBinding("quickSearch.moreresults", recordLanguageProperty()));
        dropup.setOrientation(DropupOrientation.BOTTOM);
        dropup.setLimit(10);
        dropup.setPrefWidth(FXConstants.PIXELS_250);
        dropup.setClearOnEscape(true);
        dropup.setSearchOnKeyRelease(true);
        dropup.setSearchOnSpace(true);
        dropup.setOnAction(familyNameDropupOnActionEventHandler);

        final StringConverter<FXPerson> personConverter = getPersonConverter();
        dropup.setOnSelectedAction(new Callback<FXPerson, Void>() {
          @Override
          public Void call(FXPerson person) {
            dropup.clear();
            dropup.setOnAction(null);
            for (DiabetesPartPaneListener listener : listeners) {
              listener.onPatientSelected(person);
            }
            return null;
          }
        });
        dropup.setDisable(disabled);
        dropup.setMinHeight(FXConstants.PIXELS_22);
        dropup.setMaxHeight(FXConstants.PIXELS_22);
        dropup.setStringConverter(personConverter);

        this.familyNameDropup = dropup;
      }
      return this.familyNameDropup;
    }

    /**
     * Set up the same way as the family-name dropup, but its action runs the first-name search.
     */
    private Dropup<FXPerson> getFirstNameDropup() {
      if (this.firstNameDropup == null) {
        final Dropup<FXPerson> dropup = new Dropup<>(root);
        dropup.moreResultsAvailableTextProperty().bind(I18NControlDecorator.createStringBinding("quickSearch.moreresults", recordLanguageProperty()));
        dropup.setOrientation(DropupOrientation.BOTTOM);
        dropup.setLimit(10);
        dropup.setPrefWidth(FXConstants.PIXELS_250);
        dropup.setClearOnEscape(true);
        dropup.setSearchOnKeyRelease(true);
        dropup.setSearchOnSpace(true);
        dropup.setOnAction(firstNameDropupOnActionEventHandler);

        final StringConverter<FXPerson> personConverter = getPersonConverter();
        dropup.setOnSelectedAction(new Callback<FXPerson, Void>() {
          @Override
          public Void call(FXPerson person) {
            dropup.clear();
            dropup.setOnAction(null);
            for (DiabetesPartPaneListener listener : listeners) {
              listener.onPatientSelected(person);
            }
            return null;
          }
        });
        dropup.setDisable(disabled);
        dropup.setMinHeight(FXConstants.PIXELS_22);
        dropup.setMaxHeight(FXConstants.PIXELS_22);
        dropup.setStringConverter(personConverter);

        this.firstNameDropup = dropup;
      }
      return this.firstNameDropup;
    }

    /**
     * The listener is added before the default value is set, so setting Belgium at once switches
     * the zip/city control to its combo box. Countries are compared by ISO2 code: a matching code
     * shows the combo box, any other shows the text fields, and null changes nothing.
     */
    private AutoFillComboBox<CountryNationality> getCountry() {
      if (this.country == null) {
        final CountryNationality belgium = lookupDataContainer.getBelgium();

        AutoFillComboBox<CountryNationality> country = buildAutoFillCountryComboBox(250.0, disabled);
        country.valueProperty().addListener(new ChangeListener<CountryNationality>() {
          @Override
          public void changed(ObservableValue<? extends CountryNationality> observable, CountryNationality oldValue, CountryNationality newValue) {
            if (newValue != null) {
              if (belgium.getISO2Code().equals(newValue.getISO2Code())) {
                getZipCity().showComboBox();
              } else {
                getZipCity().showTextFields();
              }
            }
          }
        });

        country.setRecords(lookupDataContainer.getCountries());
        country.valueProperty().set(belgium);
        this.country = country;
      }

      return this.country;
    }

    /**
     * Built once with constructor argument false and a maximum width of 250/12 em, scaled to the
     * screen. Its items are the lookup container's zip cities.
     */
    private FXZipCityStackPane getZipCity() {
        if(this.zipCity == null) {
            FXZipCityStackPane zipCity = new FXZipCityStackPane(false);
            zipCity.setMinHeight(FXConstants.PIXELS_22);
            zipCity.setMaxWidth(FXTools.scaleEmsToScreen(250. / FXTools.STANDARD_DISPLAY_EM));
            zipCity.getStyleClass().add("diabetes-field");
            zipCity.setDisable(disabled);

            zipCity.setItems(lookupDataContainer.getZipCities());

            this.zipCity = zipCity;
        }

        return this.zipCity;
    }

    /**
     * The text fields are 250 wide for street and phone and 120 for number and box, all built
     * once.
     */
    private TextField getStreet() {
      if (this.street == null) {
        TextField street = buildTextField(250.0, disabled);

        this.street = street;
      }

      return this.street;
    }

    private TextField getStreetNumber() {
      if (this.streetNumber == null) {
        TextField streetNumber = buildTextField(120.0, disabled);
        this.streetNumber = streetNumber;
      }

      return this.streetNumber;
    }

    private TextField getBoxNumber() {
      if (this.boxNumber == null) {
        TextField boxNumber = buildTextField(120.0, disabled);
        this.boxNumber = boxNumber;
      }

      return this.boxNumber;
    }

    private TextField getPhone() {
      if (this.phone == null) {
        TextField phone = buildTextField(250.0, disabled);
        this.phone = phone;
      }

      return this.phone;
    }

    /**
     * One-way converter: fromString always returns null. For last name "Smith", first name "Ann",
     * empty NIHII, INSS "123" and a first address whose practice name is "Care", the result is
     * "Smith Ann (123) -Care". NIHII wins over INSS when both are set, and the part in brackets is
     * left out if both names are empty.
     */
    private StringConverter<FXPerson> getPersonConverter() {
      return new StringConverter<FXPerson>() {
        @Override
        public String toString(FXPerson person) {
          StringBuilder sb = new StringBuilder();
          if (person != null) {
            sb.append(isEmpty(person.getLastName()) ? "" : person.getLastName());
            // The space is added whenever a last name is present, so a person with no first name
            // gets two spaces before the bracket, as in "Smith  (123)".
            if (sb.length() > 0) {
              sb.append(" ");
            }
            sb.append(isEmpty(person.getFirstName()) ? "" : person.getFirstName());

            if (sb.length() > 0 && (!isEmpty(person.getNihii()) || !isEmpty(person.getInss()))) {
              sb.append(" (");
              sb.append(isEmpty(person.getNihii()) ? (isEmpty(person.getInss()) ? "" : person.getInss()) : person.getNihii());
              sb.append(")");
            }

            if (person.getAddresses() != null && !person.getAddresses().isEmpty()) {
              // Only the first address in iteration order supplies the practice name.
              String practiceName = person.getAddresses().iterator().next().getPracticeName();
              if (!isEmpty(practiceName)) {
                sb.append(" -" + practiceName);
              }
            }
          }

          return sb.toString();
        }

        @Override
        public FXPerson fromString(String string) {
          return null;
        }
      };
    }

    /**
     * Text made only of whitespace counts as empty.
     */
    private boolean isEmpty(String value) {
      return value == null || value.trim().isEmpty();
    }
  }
}
