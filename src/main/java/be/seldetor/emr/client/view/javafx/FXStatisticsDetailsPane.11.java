/*
 * A JavaFX vertical pane for statistics details that also receives preview browser events and
 * keeps an ordered set of listeners to notify. Its inner grid row, LineConditionBox, stands for
 * one condition of a query line. Its change handlers turn whatever the user picks (lookup entries,
 * persons, users, integers, vaccination data) into a single string value, usually an id, a code or
 * a title in the user's language. Each handler skips null selections, so the last value stays.
 * Deleting a condition unbinds the row, then removes it from the query line model, from the query
 * line's list of boxes and from the parent pane. Typing a brand name clears the brand choice and
 * starts a listener quick search once at least three characters are entered.
 */
package be.seldetor.emr.client.view.javafx;
import be.seldetor.emr.client.jxbrowser.preview.PreviewBrowserListener;
import be.seldetor.emr.client.view.StatisticsDetailsPaneListener;
import be.seldetor.emr.common.enums.statistics.Domain;
import be.seldetor.emr.common.lookup.CarePlanActivity;
import be.seldetor.emr.common.lookup.EnrollmentType;
import be.seldetor.emr.common.lookup.Lifecycle;
import be.seldetor.emr.common.lookup.PhysioPathology;
import be.seldetor.emr.common.lookup.PhysioPathologyCode;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.ResultUnit;
import be.seldetor.emr.common.lookup.Substance;
import be.seldetor.emr.common.lookup.VOS;
import be.seldetor.emr.common.lookup.VaccinIndication;
import be.seldetor.emr.dto.javafx.FXExternalLineCondition;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXVaccinationDetailData;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.ListCellBase;
import java.util.Collection;
import java.util.LinkedHashSet;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import org.apache.commons.lang3.StringUtils;

public class FXStatisticsDetailsPane extends VBox implements PreviewBrowserListener {

    /**
     * A LinkedHashSet keeps listeners in the order they were registered and ignores a second
     * registration of the same listener, so onBrandNameChanged notifies each one once, in that
     * order.
     */
    protected final Collection<StatisticsDetailsPaneListener> listeners = new LinkedHashSet<>();

    private class LineConditionBox extends GridPane {

        private final FXExternalLineCondition lineConditionModel;
        private final QueryLine queryLine;
        /**
         * Every handler shown stores a String here even though the property is typed Object; this
         * row is the property's bean and "valueObject" is its name.
         */
        private final SimpleObjectProperty<Object> valueObject = new SimpleObjectProperty<>(this, "valueObject");
        /**
         * onBrandNameChanged dereferences this field, so it has to be assigned before any brand
         * name change fires.
         */
        private Dropup<FXMedicationSearchResult> brandDropup;

        /**
         * The value is written only when a localized title exists; a null selection or a missing
         * title keeps the previous value instead of clearing it.
         */
        private void onEnrollmentTypeChanged(ObservableValue observable, EnrollmentType oldValue, EnrollmentType newValue) {
            if (newValue != null && newValue.getTitle(getUserLanguage()) != null) {
                valueObject.setValue(newValue.getTitle(getUserLanguage()));
            }
        }

        private void onLifecycleChanged(ObservableValue observable, Lifecycle oldValue, Lifecycle newValue) {
            if (newValue != null) {
                valueObject.setValue(newValue.getCode());
            }
        }

        private void onCarePlanActivityChanged(ObservableValue observable, CarePlanActivity oldValue, CarePlanActivity newValue) {
            if (newValue != null) {
                valueObject.setValue(newValue.getCode());
            }
        }

        /**
         * This handler and the id-based handlers below store the id's string form, so an id of 42
         * becomes "42".
         */
        private void onPhysioPathologyCodeChanged(ObservableValue observable, PhysioPathologyCode oldValue, PhysioPathologyCode newValue) {
            if (newValue != null) {
                valueObject.setValue(newValue.getId().toString());
            }
        }

        private void onPhysioPathologyChanged(ObservableValue observable, PhysioPathology oldValue, PhysioPathology newValue) {
            if (newValue != null) {
                valueObject.setValue(newValue.getId().toString());
            }
        }

        private void onPersonChanged(ObservableValue observable, FXPerson oldValue, FXPerson newValue) {
            if (newValue != null) {
                valueObject.setValue(newValue.getId().toString());
            }
        }

        private void onResultCodeChanged(ObservableValue observable, ResultCode oldValue, ResultCode newValue) {
            if (newValue != null) {
                valueObject.setValue(newValue.getId().toString());
            }
        }

        private void onResultUnitChanged(ObservableValue observable, ResultUnit oldValue, ResultUnit newValue) {
            if (newValue != null) {
                valueObject.setValue(newValue.getId().toString());
            }
        }

        private void onIntegerChanged(ObservableValue observable, Integer oldValue, Integer newValue) {
            if (newValue != null) {
                valueObject.setValue(newValue.toString());
            }
        }

        /**
         * This handler stores the NIHII of the user's person, while onUserChanged stores the
         * user's own id.
         */
        private void onUserNihiiChanged(ObservableValue observable, FXUser oldValue, FXUser newValue) {
            if (newValue != null) {
                valueObject.setValue(newValue.getPerson().getNihii());
            }
        }

        private void onUserChanged(ObservableValue observable, FXUser oldValue, FXUser newValue) {
            if (newValue != null) {
                valueObject.setValue(newValue.getId().toString());
            }
        }

        /**
         * Concatenating with "" gives the same text as toString for a non-null id, and gives
         * "null" when the id is null.
         */
        private void onResultCodeIdChanged(ObservableValue observable, ResultCode oldValue, ResultCode newValue) {
            if (newValue != null) {
                valueObject.setValue("" + newValue.getId());
            }
        }

        private void onVaccinIndicationChanged(ObservableValue observable, VaccinIndication oldValue, VaccinIndication newValue) {
            if (newValue != null && newValue.getCode() != null) {
                valueObject.setValue(newValue.getCode());
            }
        }

        /**
         * The CNK code is read only when a product package is present.
         */
        private void onVaccinationDetailChanged(ObservableValue observable, FXVaccinationDetailData oldValue, FXVaccinationDetailData newValue) {
            if (newValue != null && newValue.getProductPackage() != null) {
                valueObject.setValue(newValue.getProductPackage().getCnkCode());
            }
        }

        private void onSubstanceChanged(ObservableValue observable, Substance oldValue, Substance newValue) {
            if (newValue != null) {
                valueObject.setValue(newValue.getId().toString());
            }
        }

        /**
         * A non-blank VMP group id is preferred; whitespace counts as blank. Otherwise the INN CNK
         * code is stored, even if it is null.
         */
        private void onVosChanged(ObservableValue observable, VOS oldValue, VOS newValue) {
            if (newValue != null) {
                if (StringUtils.isNotBlank(newValue.getVmpGroupId())) {
                    valueObject.setValue(newValue.getVmpGroupId());
                } else {
                    valueObject.setValue(newValue.getInnCnkCode());
                }
            }
        }

        /**
         * Free vaccinations are shown as a Label graphic with the "freeVaccin" style class and no
         * cell text, so the description is not shown twice. Other entries get plain text, and the
         * graphic is cleared because cells are reused.
         */
        private ListCell createVaccinCell(ListView listView) {
            return new ListCellBase<FXVaccinationDetailData>() {
                @Override
                protected void updateNonEmpty(final FXVaccinationDetailData response) {
                    String text = response.getProductPackage()
                            .getDescription(FXStatisticsDetailsPane.this.getUserLanguage());
                    // getIsFreeVaccination is a Boolean; null is treated as not free.
                    if (response.getIsFreeVaccination() != null && response.getIsFreeVaccination()) {
                        Label graphicLabel = new Label(text);
                        graphicLabel.getStyleClass().add("freeVaccin");
                        setGraphic(graphicLabel);
                        setText(null);
                    } else {
                        setGraphic(null);
                        setText(text);
                    }
                }
            };
        }

        /**
         * The button is expected to sit in a container directly inside a LineConditionBox whose
         * parent is a VBox; any other layout makes these casts fail.
         */
        private void onDeleteConditionClicked(ActionEvent actionEvent) {
            Button eventButton = (Button) actionEvent.getSource();
            LineConditionBox line = (LineConditionBox) eventButton.getParent().getParent();
            VBox vbox = (VBox) line.getParent();

            // Unbinding comes first, while the row is still attached to the model and the pane.
            unBind();
            queryLine.getExternalQueryLine().getExternalLineConditions().remove(lineConditionModel);
            queryLine.getLineConditionBoxes().remove(line);
            vbox.getChildren().remove(line);

            // Once the row is removed, the first box shows its delete button only when more than
            // two children remain. For example, children [A, B, X] become [A, X] after B is
            // deleted, so the size is 2 and A's button is hidden.
            if (vbox.getChildren().get(0) instanceof LineConditionBox) {
                ((LineConditionBox) vbox.getChildren().get(0)).showDeleteConditionButton(vbox.getChildren().size() > 2);
            }
        }

        /**
         * Any edit first clears the chosen brand. A search runs only for non-blank text of three
         * or more characters: "ab" clears the dropup data, while "abc" notifies every listener.
         */
        private void onBrandNameChanged(ObservableValue observable, String oldValue, String newValue) {
            brandDropup.setValue(null);
            if (StringUtils.isNotBlank(newValue) && newValue.length() >= 3) {
                listeners.forEach(l -> l.onBrandQuickSearch(newValue));
            } else {
                brandDropup.clearData();
            }
        }

        /**
         * A change of domain only reconfigures the status combo box for the new domain.
         */
        private void onDomainChanged(ObservableValue observable, Domain oldValue, Domain newValue) {
            configureStatusComboBox(newValue);
        }

    }

}
