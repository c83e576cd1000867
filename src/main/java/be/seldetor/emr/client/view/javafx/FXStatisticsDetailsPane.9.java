/*
 * Builds the condition-entry controls of a statistics details pane, a VBox whose inner GridPane
 * type LineConditionBox holds one fixed-size combo box per kind of condition value: result units,
 * lab result codes, care-team members, pathologies and their codes, contact locations, care-plan
 * activities, lifecycles, yes/no and enrollment status. Each combo box is created on the first
 * call to its getter and gets a converter that shows items in the user's language through
 * getUserLanguage or I18NUtility. ICPC2 code typing and thesaurus actions are deferred onto the
 * JavaFX thread, which records the active CodeSearchTextBox and then notifies every registered
 * StatisticsDetailsPaneListener. Selected codes are handed to setICPC2Code.
 */
package be.seldetor.emr.client.view.javafx;
import be.seldetor.emr.client.jxbrowser.preview.PreviewBrowserListener;
import be.seldetor.emr.client.view.StatisticsDetailsPaneListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactLocationType;
import be.seldetor.emr.common.enums.tarifplus.EnrollmentStatus;
import be.seldetor.emr.common.lookup.CarePlanActivity;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.lookup.Lifecycle;
import be.seldetor.emr.common.lookup.PhysioPathology;
import be.seldetor.emr.common.lookup.PhysioPathologyCode;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.ResultUnit;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.AutoWidthTooltip;
import be.seldetor.javafx.controls.CodeSearchTextBox;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.PermanentTooltipListCell;
import be.seldetor.javafx.util.FXConstants;
import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;
import org.apache.commons.lang3.StringUtils;

public class FXStatisticsDetailsPane extends VBox implements PreviewBrowserListener {

  /**
   * Registered listeners, shared by the outer pane and LineConditionBox; the LinkedHashSet drops a
   * listener added twice and keeps insertion order, so forEach notifies listeners in the order
   * they were registered.
   */
  protected final Collection<StatisticsDetailsPaneListener> listeners = new LinkedHashSet<>();

  /**
   * One condition row; its fields stay null until the matching getter builds the control, so only
   * the value kinds a row actually uses are ever created.
   */
  private class LineConditionBox extends GridPane {

    private TextField textField;

    private ComboBox<ResultUnit> resultUnitComboBox;

    private AutoFillComboBox<ResultCode> labResultParameterComboBox;

    private ComboBox<FXPerson> careTeamPersonComboBox;

    private ComboBox<PhysioPathology> pathologyComboBox;

    private ComboBox<PhysioPathologyCode> pathologyCodeComboBox;

    private ComboBox<ContactLocationType> contactLocationTypeComboBox;

    private ComboBox<CarePlanActivity> carePlanActivityComboBox;

    private ComboBox<Lifecycle> lifecycleComboBox;

    private ComboBox<Boolean> booleanComboBox;

    private ComboBox<EnrollmentStatus> enrollmentStatusComboBox;

    /**
     * Lazily builds the unit picker once and returns the same instance on every later call;
     * callers must fill its items, because none are set here.
     */
    private ComboBox<ResultUnit> getResultUnitComboBox() {
      if (resultUnitComboBox == null) {
        // The local variable shadows the field so the anonymous converter below captures this
        // exact instance; the field is assigned only after the control is fully configured.
        final ComboBox<ResultUnit> resultUnitComboBox = new ComboBox<>();
        resultUnitComboBox.setPrefWidth(FXConstants.PIXELS_200);
        resultUnitComboBox.setMaxWidth(FXConstants.PIXELS_200);
        resultUnitComboBox.setMinHeight(FXConstants.PIXELS_22);
        resultUnitComboBox.setMaxHeight(FXConstants.PIXELS_22);
        resultUnitComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<ResultUnit>() {

                                                                        @Override
                                                                        public String toString(final ResultUnit unit) {
                                                                          // Rendering goes through getUserLanguage on every
                                                                          // call, so the text follows the user's language each
                                                                          // time the cell or button is redrawn.
                                                                          return unit.getDescription(getUserLanguage());
                                                                        }

                                                                        @Override
                                                                        public ResultUnit fromString(final String text) {
                                                                          // A null text yields no unit rather than a failed
                                                                          // lookup.
                                                                          if (text == null) {
                                                                            return null;
                                                                          }
                                                                          // Reverses toString by scanning the current items
                                                                          // for the first whose description in the user's
                                                                          // language equals the text; with items "mg" and "mg"
                                                                          // sharing one description, the first in list order
                                                                          // is returned, and unmatched text such as "xyz"
                                                                          // gives null.
                                                                          return resultUnitComboBox.getItems().stream()
                                                                              .filter(unit -> text.equals(unit.getDescription(getUserLanguage()))).findFirst().orElse(null);
                                                                        }
                                                                      }));
        this.resultUnitComboBox = resultUnitComboBox;
      }
      return resultUnitComboBox;
    }

    /**
     * Lazily builds the lab result parameter picker, an AutoFillComboBox, sized like the other
     * pickers at 200 by 22 pixels, with items supplied by the caller.
     */
    private AutoFillComboBox<ResultCode> getLabResultParameterComboBox() {
      if (labResultParameterComboBox == null) {
        final AutoFillComboBox<ResultCode> labResultParameterComboBox = new AutoFillComboBox<>();
        labResultParameterComboBox.setPrefWidth(FXConstants.PIXELS_200);
        labResultParameterComboBox.setMaxWidth(FXConstants.PIXELS_200);
        labResultParameterComboBox.setMinHeight(FXConstants.PIXELS_22);
        labResultParameterComboBox.setMaxHeight(FXConstants.PIXELS_22);
        labResultParameterComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<ResultCode>() {

                                                                                @Override
                                                                                public String toString(final ResultCode resultCode) {
                                                                                  if (resultCode != null) {
                                                                                    // French users see the FR description; every other
                                                                                    // language, null included, gets the NL description,
                                                                                    // so Language.EN shows the Dutch text.
                                                                                    return Language.FR.equals(getUserLanguage()) ? resultCode.getDescriptionFR() : resultCode.getDescriptionNL();
                                                                                  }
                                                                                  // A null code renders as null text instead of
                                                                                  // failing on the description lookup.
                                                                                  return null;
                                                                                }

                                                                                @Override
                                                                                public ResultCode fromString(final String text) {
                                                                                  // Typed text is not parsed; the converter returns
                                                                                  // whatever item the selection model currently holds,
                                                                                  // so the value only changes by picking from the
                                                                                  // list.
                                                                                  return labResultParameterComboBox.getSelectionModel().getSelectedItem();
                                                                                }
                                                                              }));
        this.labResultParameterComboBox = labResultParameterComboBox;
      }
      return labResultParameterComboBox;
    }

    /**
     * Lazily builds the care-team member picker; its items are filled by the caller.
     */
    private ComboBox<FXPerson> getCareTeamPersonComboBox() {
      if (careTeamPersonComboBox == null) {
        final ComboBox<FXPerson> careTeamPersonComboBox = new ComboBox<>();
        careTeamPersonComboBox.setPrefWidth(FXConstants.PIXELS_200);
        careTeamPersonComboBox.setMaxWidth(FXConstants.PIXELS_200);
        careTeamPersonComboBox.setMinHeight(FXConstants.PIXELS_22);
        careTeamPersonComboBox.setMaxHeight(FXConstants.PIXELS_22);
        careTeamPersonComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<FXPerson>() {

                                                                            @Override
                                                                            public String toString(final FXPerson person) {
                                                                              // Shows first name, a space, then last name, e.g.
                                                                              // "Anna Peeters".
                                                                              return person.getFirstName() + " " + person.getLastName();
                                                                            }

                                                                            @Override
                                                                            public FXPerson fromString(final String string) {
                                                                              // Like the other list-bound pickers, ignores the
                                                                              // text and returns the current selection; a plain
                                                                              // ComboBox is not editable by default, so the value
                                                                              // comes from the list.
                                                                              return careTeamPersonComboBox.getSelectionModel().getSelectedItem();
                                                                            }
                                                                          }));
        this.careTeamPersonComboBox = careTeamPersonComboBox;
      }
      return careTeamPersonComboBox;
    }

    /**
     * Lazily builds the pathology picker, rendering each pathology by its description in the
     * user's language; its items are filled by the caller.
     */
    private ComboBox<PhysioPathology> getPathologyComboBox() {
      if (pathologyComboBox == null) {
        final ComboBox<PhysioPathology> pathologyComboBox = new ComboBox<>();
        pathologyComboBox.setMaxWidth(FXConstants.PIXELS_200);
        pathologyComboBox.setPrefWidth(FXConstants.PIXELS_200);
        pathologyComboBox.setMinHeight(FXConstants.PIXELS_22);
        pathologyComboBox.setMaxHeight(FXConstants.PIXELS_22);

        pathologyComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<PhysioPathology>() {

                                                                       @Override
                                                                       public String toString(final PhysioPathology pathology) {
                                                                         return pathology.getDescription(getUserLanguage());
                                                                       }

                                                                       @Override
                                                                       public PhysioPathology fromString(final String string) {
                                                                         return pathologyComboBox.getSelectionModel().getSelectedItem();
                                                                       }
                                                                     }));
        this.pathologyComboBox = pathologyComboBox;
      }
      return pathologyComboBox;
    }

    /**
     * Lazily builds the pathology code picker; it follows the same pattern as the pathology
     * picker, but the two controls hold separate items and selections.
     */
    private ComboBox<PhysioPathologyCode> getPathologyCodeComboBox() {
      if (pathologyCodeComboBox == null) {

        final ComboBox<PhysioPathologyCode> pathologyCodeComboBox = new ComboBox<>();
        pathologyCodeComboBox.setMaxWidth(FXConstants.PIXELS_200);
        pathologyCodeComboBox.setPrefWidth(FXConstants.PIXELS_200);
        pathologyCodeComboBox.setMinHeight(FXConstants.PIXELS_22);
        pathologyCodeComboBox.setMaxHeight(FXConstants.PIXELS_22);
        pathologyCodeComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<PhysioPathologyCode>() {

                                                                           @Override
                                                                           public String toString(final PhysioPathologyCode pathologyCode) {
                                                                             return pathologyCode.getDescription(getUserLanguage());
                                                                           }

                                                                           @Override
                                                                           public PhysioPathologyCode fromString(final String string) {
                                                                             return pathologyCodeComboBox.getSelectionModel().getSelectedItem();
                                                                           }
                                                                         }));
        this.pathologyCodeComboBox = pathologyCodeComboBox;
      }
      return pathologyCodeComboBox;
    }

    /**
     * Lazily builds the contact location picker, the first of the getters to fill its own items.
     */
    private ComboBox<ContactLocationType> getContactLocationTypeComboBox() {
      if (contactLocationTypeComboBox == null) {
        final ComboBox<ContactLocationType> contactLocationTypeComboBox = new ComboBox<>();
        contactLocationTypeComboBox.setMaxWidth(FXConstants.PIXELS_200);
        contactLocationTypeComboBox.setPrefWidth(FXConstants.PIXELS_200);
        contactLocationTypeComboBox.setMinHeight(FXConstants.PIXELS_22);
        contactLocationTypeComboBox.setMaxHeight(FXConstants.PIXELS_22);
        // The items are every ContactLocationType constant in declaration order, so a new constant
        // appears here with no change to this code.
        contactLocationTypeComboBox.setItems(FXCollections.observableArrayList(ContactLocationType.values()));
        contactLocationTypeComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<ContactLocationType>() {

                                                                                 @Override
                                                                                 public String toString(final ContactLocationType contactLocationType) {
                                                                                   // The label is the i18n message for the enum
                                                                                   // constant in the user's language.
                                                                                   return I18NUtility.getMessage(contactLocationType, getUserLanguage());
                                                                                 }

                                                                                 @Override
                                                                                 public ContactLocationType fromString(final String string) {
                                                                                   return contactLocationTypeComboBox.getSelectionModel().getSelectedItem();
                                                                                 }
                                                                               }));

        this.contactLocationTypeComboBox = contactLocationTypeComboBox;
      }
      return contactLocationTypeComboBox;
    }

    /**
     * Lazily builds the care-plan activity picker with items supplied by the caller; display uses
     * getDescription in the user's language and fromString returns the current selection.
     */
    private ComboBox<CarePlanActivity> getCarePlanActivityComboBox() {
      if (carePlanActivityComboBox == null) {
        final ComboBox<CarePlanActivity> carePlanActivityComboBox = new ComboBox<>();
        carePlanActivityComboBox.setMaxWidth(FXConstants.PIXELS_200);
        carePlanActivityComboBox.setPrefWidth(FXConstants.PIXELS_200);
        carePlanActivityComboBox.setMinHeight(FXConstants.PIXELS_22);
        carePlanActivityComboBox.setMaxHeight(FXConstants.PIXELS_22);
        carePlanActivityComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<CarePlanActivity>() {

                                                                              @Override
                                                                              public String toString(final CarePlanActivity carePlanActivity) {
                                                                                return carePlanActivity.getDescription(getUserLanguage());
                                                                              }

                                                                              @Override
                                                                              public CarePlanActivity fromString(final String string) {
                                                                                return carePlanActivityComboBox.getSelectionModel().getSelectedItem();
                                                                              }

                                                                            }));

        this.carePlanActivityComboBox = carePlanActivityComboBox;
      }
      return carePlanActivityComboBox;
    }

    /**
     * Lazily builds the lifecycle picker with items supplied by the caller; display and read-back
     * follow the same pattern as the care-plan activity picker.
     */
    private ComboBox<Lifecycle> getLifecycleComboBox() {
      if (lifecycleComboBox == null) {
        final ComboBox<Lifecycle> lifecycleComboBox = new ComboBox<>();
        lifecycleComboBox.setMaxWidth(FXConstants.PIXELS_200);
        lifecycleComboBox.setPrefWidth(FXConstants.PIXELS_200);
        lifecycleComboBox.setMinHeight(FXConstants.PIXELS_22);
        lifecycleComboBox.setMaxHeight(FXConstants.PIXELS_22);
        lifecycleComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<Lifecycle>() {

                                                                       @Override
                                                                       public String toString(final Lifecycle lifecycle) {
                                                                         return lifecycle.getDescription(getUserLanguage());
                                                                       }

                                                                       @Override
                                                                       public Lifecycle fromString(final String string) {
                                                                         return lifecycleComboBox.getSelectionModel().getSelectedItem();
                                                                       }

                                                                     }));

        this.lifecycleComboBox = lifecycleComboBox;
      }
      return lifecycleComboBox;
    }

    /**
     * Lazily builds a yes/no picker whose only values are TRUE and FALSE.
     */
    private ComboBox<Boolean> getBooleanComboBox() {
      if (booleanComboBox == null) {
        final ComboBox<Boolean> booleanComboBox = new ComboBox<>();
        booleanComboBox.setMaxWidth(FXConstants.PIXELS_200);
        booleanComboBox.setPrefWidth(FXConstants.PIXELS_200);
        booleanComboBox.setMinHeight(FXConstants.PIXELS_22);
        booleanComboBox.setMaxHeight(FXConstants.PIXELS_22);
        // TRUE is listed first, so it is shown above FALSE in the popup.
        booleanComboBox.setItems(FXCollections.observableArrayList(Boolean.TRUE, Boolean.FALSE));
        booleanComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<Boolean>() {

                                                                     @Override
                                                                     public String toString(final Boolean value) {
                                                                       // The boxed value is unboxed for the test; TRUE maps
                                                                       // to the "general.yes" message and FALSE to
                                                                       // "general.no", both fetched without passing the
                                                                       // user language.
                                                                       return value ? I18NUtility.getMessage("general.yes") : I18NUtility.getMessage("general.no");
                                                                     }

                                                                     @Override
                                                                     public Boolean fromString(final String string) {
                                                                       return booleanComboBox.getSelectionModel().getSelectedItem();
                                                                     }

                                                                   }));

        this.booleanComboBox = booleanComboBox;
      }
      return booleanComboBox;
    }

    /**
     * Lazily builds the enrollment status picker; unlike the other getters it writes straight to
     * the field, with no local copy for the converter to capture.
     */
    private ComboBox<EnrollmentStatus> getEnrollmentStatusComboBox() {
      if(enrollmentStatusComboBox == null) {
        // ACTIVE is the only status offered, so this picker can hold nothing else.
        final ObservableList<EnrollmentStatus> enrollmentStatusList = javafx.collections.FXCollections.observableArrayList(EnrollmentStatus.ACTIVE);

        enrollmentStatusComboBox = new ComboBox<>();
        enrollmentStatusComboBox.setPrefWidth(FXConstants.PIXELS_200);
        enrollmentStatusComboBox.setMaxWidth(FXConstants.PIXELS_200);
        enrollmentStatusComboBox.setMinHeight(FXConstants.PIXELS_22);
        enrollmentStatusComboBox.setMaxHeight(FXConstants.PIXELS_22);
        enrollmentStatusComboBox.setItems(enrollmentStatusList);
        enrollmentStatusComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<EnrollmentStatus>() {
                                                                              @Override
                                                                              public String toString(final EnrollmentStatus type) {
                                                                                // The label is the i18n message for the constant,
                                                                                // looked up without the user language argument that
                                                                                // the contact location converter passes.
                                                                                return I18NUtility.getMessage(type);
                                                                              }

                                                                              @Override
                                                                              public EnrollmentStatus fromString(final String text) {
                                                                                // Parses the text as an enum constant name through
                                                                                // valueOf, not as the translated label; "ACTIVE"
                                                                                // yields ACTIVE, null yields null, and any other
                                                                                // text makes valueOf throw IllegalArgumentException.
                                                                                return text != null ? EnrollmentStatus.valueOf(text) : null;
                                                                              }
                                                                            }));
      }

      return enrollmentStatusComboBox;
    }

    /**
     * Creates an error label styled by the "error-label" CSS class; it starts hidden with an empty
     * tooltip, so callers must set its text and make it visible to report an error.
     */
    private Label buildErrorLabel() {
      final Label label = new Label();
      label.getStyleClass().add("error-label");
      label.setVisible(false);
      label.setTooltip(new Tooltip());
      return label;
    }

    /**
     * Builds a list cell for the lab result parameter popup that shows each code's description as
     * both the cell text and a permanent tooltip.
     */
    private ListCell createParameterResultCell(final AutoFillComboBox parameterComboBox,final ListView listView) {
      return new PermanentTooltipListCell<ResultCode>() {

        @Override
        protected void updateNonEmpty(final ResultCode resultCode) {
          // Uses the same language rule as the parameter converter: FR gets the French description
          // and every other language the Dutch one.
          final String resultDescription = Language.FR.equals(getUserLanguage()) ? resultCode.getDescriptionFR() : resultCode.getDescriptionNL();
          // A new tooltip is made on each update so it always carries the description of the code
          // now in the cell.
          final Tooltip tooltip = new AutoWidthTooltip(resultDescription, 400);
          setText(resultDescription);
          setPermanentTooltip(tooltip);
          // The width is read from the combo box each time a cell is filled, so cells follow the
          // combo's current width less AutoFillComboBox.ITEM_WIDTH_OFFSET; e.g. a 200-pixel combo
          // gives 200 minus that offset.
          setPrefWidth(parameterComboBox.getWidth() - AutoFillComboBox.ITEM_WIDTH_OFFSET);
        }
      };
    }

    // Upper-cases the typed code and notifies the listeners to search for it
    private void handleCodeSearchKeyEvent(final CodeSearchTextBox<ICPC2Code> icpc2CodeDropUp, final Dropup dropUp, final KeyEvent keyEvent) {
      // Deferring the work lets the text read below reflect the key that fired this event, and
      // marks this box as the current search target before any listener answers.
      Platform.runLater(() -> {
        setCurrentCodeSearchTextBox(icpc2CodeDropUp);
        final String text = dropUp.getText();
        // Empty text is ignored, so clearing the box neither reformats it nor starts a search.
        if (StringUtils.isNotEmpty(text)) {
          dropUp.setText(text.toUpperCase());
          // The caret is moved to the end because replacing the text moves it; typing "t9" shows
          // "T9" with the caret at position 2.
          dropUp.getTextbox().positionCaret(text.length());
          // Listeners receive the text as it was read, before upper-casing, so "t9" is passed on
          // as "t9".
          listeners.forEach(l -> l.onICPC2CodeSearch(text));
        }
      });
    }

    /**
     * Records this box as the current search target before notifying listeners to open the
     * thesaurus, so a thesaurus pick can be routed back to it; both steps are deferred onto the
     * JavaFX thread.
     */
    private void handleThesaurusAction(final CodeSearchTextBox<ICPC2Code> icpc2CodeDropUp, final ActionEvent actionEvent) {
      Platform.runLater(() -> {
        setCurrentCodeSearchTextBox(icpc2CodeDropUp);
        listeners.forEach(l -> l.onSelectThesaurus());
      });
    }

    /**
     * Stores the chosen code through setICPC2Code and then places the caret at the end of the
     * drop-up text; a null selection does nothing, and the method always returns null.
     */
    private Void handleCodeSelected(final Dropup dropUp, final ICPC2Code selected) {
      if (selected != null) {
        setICPC2Code(selected);
        // Moving the caret is deferred so it runs in a later pulse on the JavaFX thread, after the
        // code has been stored and the current event handling has finished.
        Platform.runLater(() -> {
          final TextField textField = dropUp.getTextbox();
          textField.positionCaret(textField.getText().length());
        });
      }
      return null;
    }


  }


}
