/*
 * Builds the editors for one condition line of a statistics pane in a JavaFX client: combo boxes,
 * a brand dropup and a medication search box. Each editor is made lazily by its getter on first
 * call, cached in a field of the line box, and returned as the same instance afterwards. Labels
 * come either from I18NUtility or from the user's language, where French text is chosen only for
 * Language.FR and Dutch text otherwise. A BCFI search started in a line is recorded in a map
 * shared by all lines, keyed by its text, and then passed to every registered
 * StatisticsDetailsPaneListener.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.MedicationSearchBox;
import be.seldetor.emr.client.jxbrowser.preview.PreviewBrowserListener;
import be.seldetor.emr.client.utils.EnumComparator;
import be.seldetor.emr.client.view.StatisticsDetailsPaneListener;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.statistics.PatientStatus;
import be.seldetor.emr.common.lookup.EnrollmentType;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.Substance;
import be.seldetor.emr.common.lookup.VOS;
import be.seldetor.emr.common.lookup.VaccinIndication;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.DropupOrientation;
import be.seldetor.javafx.controls.ListCellBase;
import be.seldetor.javafx.util.FXConstants;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.stage.Stage;
import javafx.util.Callback;
import javafx.util.StringConverter;
import org.apache.commons.lang3.StringUtils;

/**
 * Vertical box that owns the state its condition lines share: the listener set, the owning stage
 * and the search routing map.
 */
public class FXStatisticsDetailsPane extends VBox implements PreviewBrowserListener {

    /**
     * Listeners receive the search requests raised by any line; the LinkedHashSet holds a listener
     * added twice only once and calls them in the order they were added.
     */
    protected final Collection<StatisticsDetailsPaneListener> listeners = new LinkedHashSet<>();

    /**
     * Owning stage, handed to every brand Dropup as it is built; being final, all lines use the
     * same stage.
     */
    private final Stage root;

    /**
     * Maps the text of a BCFI search to the line box that started it, so an answer for that text
     * can be sent back to the right line. Keys are exact strings: when two lines search the same
     * text, the later put replaces the earlier line and only the last one is remembered.
     */
    private final Map<String, LineConditionBox> bcfiQuickSearchHelperMap = new HashMap<>();

    /**
     * One row of conditions laid out as a grid; as a non-static inner class it reads the outer
     * root, listeners, map and getUserLanguage(). Every editor field starts null and is filled by
     * its getter, so code must call the getter rather than read the field to get a usable control.
     */
    private class LineConditionBox extends GridPane {

        private ComboBox<PatientStatus> patientStatusComboBox;
        private ComboBox<ContactType> contactTypeCombobox;
        private ComboBox<Gender> genderComboBox;
        private Dropup<FXMedicationSearchResult> brandDropup;
        private ComboBox<DocumentType> exportTypeComboBox;
        private ComboBox<Integer> yearComboBox;
        private AutoFillComboBox<EnrollmentType> enrollmentTypesComboBox;
        private ComboBox<StatusType> healthApproachStatusComboBox;
        private AutoFillComboBox<ResultCode> parameterComboBox;
        private AutoFillComboBox<Substance> containedSubstanceComboBox;
        private MedicationSearchBox medicationSearchBox;
        private ComboBox<FXUser> authorComboBox;
        private AutoFillComboBox<VaccinIndication> indicationComboBox;
        private AutoFillComboBox<VOS> substanceComboBox;

        /**
         * Held in one field so the very same instance can be removed and re-added around a brand
         * selection; a fresh lambda would not match in removeListener and the attached one would
         * stay active.
         */
        final ChangeListener<String> brandQuickSearchListener = (observable, oldValue, newValue) -> _lambda$new$2(
                observable, oldValue, newValue);

        /**
         * Offers all PatientStatus values sorted by EnumComparator and labelled through
         * I18NUtility. The local variable shadows the field, which is assigned only once the combo
         * is fully set up, so later calls return that finished instance.
         */
        private ComboBox<PatientStatus> getPatientStatusComboBox() {
            if (patientStatusComboBox == null) {
                // values() hands back a new array, so sorting reorders only this list and not the
                // enum.
                ObservableList<PatientStatus> patientStatusList = FXCollections.observableArrayList(PatientStatus
                        .values());
                patientStatusList.sort(EnumComparator.getInstance());

                ComboBox<PatientStatus> patientStatusComboBox = new ComboBox<>();
                patientStatusComboBox.setPrefWidth(FXConstants.PIXELS_200);
                patientStatusComboBox.setMaxWidth(FXConstants.PIXELS_200);
                patientStatusComboBox.setMinHeight(FXConstants.PIXELS_22);
                patientStatusComboBox.setMaxHeight(FXConstants.PIXELS_22);
                patientStatusComboBox.setItems(patientStatusList);
                patientStatusComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<PatientStatus>() {
                    @Override
                    public String toString(final PatientStatus type) {
                        return I18NUtility.getMessage(type);
                    }

                    @Override
                    public PatientStatus fromString(final String paramString) {
                        // valueOf expects the exact constant name, not the translated label that
                        // toString shows; any other text throws IllegalArgumentException, and null
                        // gives null.
                        return paramString != null ? PatientStatus.valueOf(paramString) : null;
                    }
                }));

                this.patientStatusComboBox = patientStatusComboBox;
            }
            return patientStatusComboBox;
        }

        /**
         * Same pattern as the patient status combo, with items from ContactType.VALUES sorted by
         * EnumComparator, except that the field itself is assigned first and then configured.
         */
        private ComboBox<ContactType> getContactTypeComboBox() {
            if (contactTypeCombobox == null) {
                ObservableList<ContactType> contactTypeList = FXCollections.observableArrayList(ContactType.VALUES);
                contactTypeList.sort(EnumComparator.getInstance());
                contactTypeCombobox = new ComboBox<>();
                contactTypeCombobox.setPrefWidth(FXConstants.PIXELS_200);
                contactTypeCombobox.setMaxWidth(FXConstants.PIXELS_200);
                contactTypeCombobox.setMinHeight(FXConstants.PIXELS_22);
                contactTypeCombobox.setMaxHeight(FXConstants.PIXELS_22);
                contactTypeCombobox.setItems(contactTypeList);
                contactTypeCombobox.setConverter(new NullSafeStringConverter<>(new StringConverter<ContactType>() {
                    @Override
                    public String toString(final ContactType type) {
                        return I18NUtility.getMessage(type);
                    }

                    @Override
                    public ContactType fromString(final String paramString) {
                        return paramString != null ? ContactType.valueOf(paramString) : null;
                    }
                }));
            }
            return contactTypeCombobox;
        }

        /**
         * Builds the brand dropup for the owning stage, opening downwards with a limit of 10. Text
         * changes reach the quick search through brandQuickSearchListener; picking an entry clears
         * the dropup and passes the result to setSelectedBrand.
         */
        private Dropup<FXMedicationSearchResult> getBrandDropup() {
            if (brandDropup == null) {
                final Dropup<FXMedicationSearchResult> brandDropup = new Dropup<>(root);
                brandDropup.setOrientation(DropupOrientation.BOTTOM);
                brandDropup.setLimit(10);
                brandDropup.setPrefWidth(FXConstants.PIXELS_200);
                brandDropup.setMaxWidth(FXConstants.PIXELS_200);
                brandDropup.setMinHeight(FXConstants.PIXELS_22);
                brandDropup.setMaxHeight(FXConstants.PIXELS_22);
                brandDropup.setStringConverter(new NullSafeStringConverter<>(new StringConverter<FXMedicationSearchResult>() {
                    @Override
                    public String toString(final FXMedicationSearchResult medicationSearchResult) {
                        if (medicationSearchResult != null) {
                            return medicationSearchResult.getName();
                        }
                        return null;
                    }

                    @Override
                    public FXMedicationSearchResult fromString(final String arg0) {
                        // Conversion runs one way only: results are turned into their names for
                        // display, and any attempt to parse text back into a result throws.
                        throw new UnsupportedOperationException();
                    }
                }));

                // Attached once at build time; the selection handler below detaches and reattaches
                // this same instance.
                brandDropup.textProperty().addListener(brandQuickSearchListener);
                brandDropup.setOnSelectedAction(new Callback<FXMedicationSearchResult, Void>() {
                    @Override
                    public Void call(final FXMedicationSearchResult selected) {
                        // A null selection is ignored and leaves both the text and the listener as
                        // they were.
                        if (selected != null) {
                            brandDropup.clear();
                            // the quick search must not react to the text set by the selection
                            brandDropup.textProperty().removeListener(brandQuickSearchListener);
                            setSelectedBrand(selected);
                            // Reattached straight after the selection, so further typing by the
                            // user starts quick searches again.
                            brandDropup.textProperty().addListener(brandQuickSearchListener);
                        }
                        return null;
                    }
                });

                this.brandDropup = brandDropup;
            }
            return brandDropup;
        }

        /**
         * Combo of result codes; no items are set in this getter.
         */
        private AutoFillComboBox<ResultCode> getParameterComboBox() {
            if (parameterComboBox == null) {
                AutoFillComboBox<ResultCode> parameterComboBox = new AutoFillComboBox<>();
                parameterComboBox.setPrefWidth(FXConstants.PIXELS_200);
                parameterComboBox.setMaxWidth(FXConstants.PIXELS_200);
                parameterComboBox.setMinHeight(FXConstants.PIXELS_22);
                parameterComboBox.setMaxHeight(FXConstants.PIXELS_22);
                parameterComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<ResultCode>() {
                    @Override
                    public String toString(final ResultCode resultCode) {
                        if (resultCode != null) {
                            // Calling equals on the constant means a null language is handled and
                            // yields the Dutch description, as does every language other than FR.
                            return Language.FR.equals(getUserLanguage()) ? resultCode.getDescriptionFR() : resultCode.getDescriptionNL();
                        }
                        return null;
                    }

                    @Override
                    public ResultCode fromString(final String paramString) {
                        // Typed text is ignored; the converter answers with whatever item is
                        // currently selected, or null when nothing is.
                        return parameterComboBox.getSelectionModel().getSelectedItem();
                    }
                }));
                parameterComboBox.setCellFactory(lv -> _lambda$getParameterComboBox$53(parameterComboBox, lv));
                this.parameterComboBox = parameterComboBox;
            }
            return parameterComboBox;
        }

        /**
         * Built like the parameter combo, without a cell factory.
         */
        private AutoFillComboBox<VaccinIndication> getIndicationComboBox() {
            if (indicationComboBox == null) {
                AutoFillComboBox<VaccinIndication> indicationComboBox = new AutoFillComboBox<>();
                indicationComboBox.setPrefWidth(FXConstants.PIXELS_200);
                indicationComboBox.setMaxWidth(FXConstants.PIXELS_200);
                indicationComboBox.setMinHeight(FXConstants.PIXELS_22);
                indicationComboBox.setMaxHeight(FXConstants.PIXELS_22);
                indicationComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<VaccinIndication>() {
                    @Override
                    public String toString(final VaccinIndication indication) {
                        if (indication != null) {
                            // The test uses == on the enum, so a null language also falls through
                            // to the Dutch description.
                            return Language.FR == getUserLanguage() ? indication.getDescriptionFR() : indication.getDescriptionNL();
                        }
                        return null;
                    }

                    @Override
                    public VaccinIndication fromString(final String paramString) {
                        // As with the parameter combo, the text is ignored and the current
                        // selection is returned.
                        return indicationComboBox.getSelectionModel().getSelectedItem();
                    }
                }));
                this.indicationComboBox = indicationComboBox;
            }
            return indicationComboBox;
        }

        /**
         * Unlike the other enum combos, its items keep the order of Gender.VALUES and are not
         * sorted.
         */
        private ComboBox<Gender> getGenderComboBox() {
            if (genderComboBox == null) {
                genderComboBox = new ComboBox<>();
                genderComboBox.setPrefWidth(FXConstants.PIXELS_200);
                genderComboBox.setMaxWidth(FXConstants.PIXELS_200);
                genderComboBox.setMinHeight(FXConstants.PIXELS_22);
                genderComboBox.setMaxHeight(FXConstants.PIXELS_22);
                genderComboBox.setItems(FXCollections.observableArrayList(Gender.VALUES));
                genderComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<Gender>() {
                    @Override
                    public String toString(final Gender type) {
                        return I18NUtility.getMessage(type);
                    }

                    @Override
                    public Gender fromString(final String paramString) {
                        return paramString != null ? Gender.valueOf(paramString) : null;
                    }
                }));
            }
            return genderComboBox;
        }

        /**
         * Combo of VOS entries labelled by their description in the user's language; its cells
         * colour each entry according to its outdated flag.
         */
        private AutoFillComboBox<VOS> getSubstanceComboBox() {
            if (substanceComboBox == null) {
                final AutoFillComboBox<VOS> substanceComboBox = new AutoFillComboBox<>();
                substanceComboBox.setPrefWidth(FXConstants.PIXELS_200);
                substanceComboBox.setMaxWidth(FXConstants.PIXELS_200);
                substanceComboBox.setMinHeight(FXConstants.PIXELS_22);
                substanceComboBox.setMaxHeight(FXConstants.PIXELS_22);
                substanceComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<VOS>() {
                    @Override
                    public String toString(final VOS substance) {
                        if (substance != null) {
                            return substance.getDescription(getUserLanguage());
                        }
                        return null;
                    }

                    @Override
                    public VOS fromString(final String paramString) {
                        // Searches the unfiltered list, so an entry hidden by the current filter
                        // still matches; the comparison ignores case, uses the description in the
                        // user's language, takes the first match and yields null when nothing
                        // matches.
                        return substanceComboBox.getUnfilteredList().stream().filter(
                                substance -> paramString.equalsIgnoreCase(substance.getDescription(getUserLanguage()))).findFirst().orElse(null);
                    }
                }));
                substanceComboBox.setCellFactory(new Callback<ListView<VOS>, ListCell<VOS>>() {
                    @Override
                    public ListCell<VOS> call(final ListView<VOS> list) {
                        // Both colours are built once per list view and shared by every cell this
                        // factory call creates.
                        final Color grayColor = Color.valueOf("AAAAAA");
                        final Color normalColor = Color.valueOf("1F4B69");
                        return new ListCellBase<VOS>() {
                            @Override
                            protected void updateNonEmpty(final VOS substance) {
                                super.updateNonEmpty(substance);
                                setText(substance.getDescription(getUserLanguage()));
                                // outdated substances are shown grayed out
                                final Paint paint = substance.isOutdated() ? grayColor : normalColor;
                                // Binding to a new constant property replaces any earlier binding,
                                // so a reused cell that moves from an outdated entry to a current
                                // one switches colour.
                                textFillProperty().bind(new SimpleObjectProperty<>(paint));
                            }
                        };
                    }
                });
                this.substanceComboBox = substanceComboBox;
            }
            return substanceComboBox;
        }

        /**
         * Same labels and text lookup as the VOS combo but for Substance entries; no cell factory
         * is set here, and the field is named containedSubstanceComboBox while the local is
         * substanceComboBox.
         */
        private AutoFillComboBox<Substance> getContainedSubstanceComboBox() {
            if (containedSubstanceComboBox == null) {
                final AutoFillComboBox<Substance> substanceComboBox = new AutoFillComboBox<>();
                substanceComboBox.setPrefWidth(FXConstants.PIXELS_200);
                substanceComboBox.setMaxWidth(FXConstants.PIXELS_200);
                substanceComboBox.setMinHeight(FXConstants.PIXELS_22);
                substanceComboBox.setMaxHeight(FXConstants.PIXELS_22);
                substanceComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<Substance>() {
                    @Override
                    public String toString(final Substance substance) {
                        if (substance != null) {
                            return substance.getDescription(getUserLanguage());
                        }
                        return null;
                    }

                    @Override
                    public Substance fromString(final String paramString) {
                        return substanceComboBox.getUnfilteredList().stream().filter(
                                substance -> paramString.equalsIgnoreCase(substance.getDescription(getUserLanguage()))).findFirst().orElse(null);
                    }
                }));
                containedSubstanceComboBox = substanceComboBox;
            }
            return containedSubstanceComboBox;
        }

        /**
         * Medication search box created with the flag true. A BCFI search first records this line
         * in the shared map and only then notifies listeners, so a listener that answers at once
         * can already look the line up by its search text.
         */
        private MedicationSearchBox getMedicationSearchBox() {
            if (medicationSearchBox == null) {
                MedicationSearchBox medicationSearchBox = new MedicationSearchBox(true);
                medicationSearchBox.setPrefWidth(FXConstants.PIXELS_200);
                medicationSearchBox.setMaxWidth(FXConstants.PIXELS_200);
                medicationSearchBox.setMinHeight(FXConstants.PIXELS_22);
                medicationSearchBox.setMaxHeight(FXConstants.PIXELS_22);
                medicationSearchBox.setBcfiSearchConsumer(searchText -> {
                    // remember which line started the search so the result can be routed back to it
                    bcfiQuickSearchHelperMap.put(searchText, this);
                    listeners.forEach(l -> l.onBCFISearch(searchText));
                });
                medicationSearchBox.setMedicationSearchConsumer(searchText -> {
                });
                this.medicationSearchBox = medicationSearchBox;
            }
            return medicationSearchBox;
        }

        /**
         * Combo of users kept in the authorComboBox field; only the preferred width is set, so its
         * maximum width and height are not fixed as they are for the other editors.
         */
        private ComboBox<FXUser> getCaregiverComboBox() {
            if (authorComboBox == null) {
                ComboBox<FXUser> authorComboBox = new ComboBox<>();
                authorComboBox.setPrefWidth(FXConstants.PIXELS_200);
                authorComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<FXUser>() {
                    @Override
                    public String toString(final FXUser user) {
                        // Label is the person's first name, a space and the last name; fromString
                        // below always returns null, so typed text never maps to a user.
                        return user.getPerson().getFirstName() + " " + user.getPerson().getLastName();
                    }

                    @Override
                    public FXUser fromString(final String string) {
                        return null;
                    }
                }));
                this.authorComboBox = authorComboBox;
            }
            return authorComboBox;
        }

        /**
         * Year combo whose items are worked out once, from the system calendar, when it is first
         * built.
         */
        private ComboBox<Integer> getYearComboBox() {
            if (yearComboBox == null) {
                ComboBox<Integer> yearComboBox = new ComboBox<>();
                yearComboBox.setPrefWidth(FXConstants.PIXELS_200);
                yearComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<Integer>() {
                    @Override
                    public String toString(final Integer value) {
                        return value.toString();
                    }

                    @Override
                    public Integer fromString(final String string) {
                        // Integer.valueOf throws NumberFormatException for text that is not a
                        // whole number.
                        return Integer.valueOf(string);
                    }

                }));
                // the current year and the five years before it
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                // For a current year Y the items are Y, Y-1, Y-2, Y-3, Y-4 and Y-5, newest first:
                // iterate counts down by one and limit(6) stops it. Because this runs only on
                // first build, a line kept open across a change of year keeps the earlier range.
                List<Integer> years = IntStream.iterate(currentYear, i -> i - 1).limit(6).boxed().collect(
                        Collectors.toList());
                yearComboBox.setItems(FXCollections.observableArrayList(years));
                this.yearComboBox = yearComboBox;
            }
            return yearComboBox;
        }

        /**
         * Status combo limited to StatusType.getDefaultValues(), sorted by EnumComparator after
         * the converter is in place.
         */
        private ComboBox<StatusType> getHealthApproachStatusComboBox() {
            if (healthApproachStatusComboBox == null) {
                ComboBox<StatusType> healthApproachStatusComboBox = new ComboBox<>();
                healthApproachStatusComboBox.setPrefWidth(FXConstants.PIXELS_200);
                healthApproachStatusComboBox.setMaxWidth(FXConstants.PIXELS_200);
                healthApproachStatusComboBox.setMinHeight(FXConstants.PIXELS_22);
                healthApproachStatusComboBox.setMaxHeight(FXConstants.PIXELS_22);
                healthApproachStatusComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<StatusType>() {
                    @Override
                    public String toString(final StatusType type) {
                        return I18NUtility.getMessage(type);
                    }

                    @Override
                    public StatusType fromString(final String paramString) {
                        return paramString != null ? StatusType.valueOf(paramString) : null;
                    }
                }));
                ObservableList<StatusType> healthApproachStatusList = FXCollections.observableArrayList(
                        StatusType.getDefaultValues());
                healthApproachStatusList.sort(EnumComparator.getInstance());
                healthApproachStatusComboBox.setItems(healthApproachStatusList);
                this.healthApproachStatusComboBox = healthApproachStatusComboBox;
            }
            return healthApproachStatusComboBox;
        }

        /**
         * Export type combo offering only DocumentType.getStatisticsValues(), sorted by
         * EnumComparator.
         */
        private ComboBox<DocumentType> getExportTypeComboBox() {
            if (exportTypeComboBox == null) {
                ComboBox<DocumentType> exportTypeComboBox = new ComboBox<>();
                exportTypeComboBox.setPrefWidth(FXConstants.PIXELS_200);
                exportTypeComboBox.setMaxWidth(FXConstants.PIXELS_200);
                exportTypeComboBox.setMinHeight(FXConstants.PIXELS_22);
                exportTypeComboBox.setMaxHeight(FXConstants.PIXELS_22);
                exportTypeComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<DocumentType>() {
                    @Override
                    public String toString(final DocumentType type) {
                        return I18NUtility.getMessage(type);
                    }

                    @Override
                    public DocumentType fromString(final String paramString) {
                        return paramString != null ? DocumentType.valueOf(paramString) : null;
                    }
                }));
                ObservableList<DocumentType> exportTypeList = FXCollections.observableArrayList(DocumentType.getStatisticsValues());
                exportTypeList.sort(EnumComparator.getInstance());
                exportTypeComboBox.setItems(exportTypeList);
                this.exportTypeComboBox = exportTypeComboBox;
            }
            return exportTypeComboBox;
        }

        /**
         * Enrollment combo; toString returns an empty string rather than null when there is no
         * value.
         */
        private AutoFillComboBox<EnrollmentType> getEnrollmentTypeComboBox() {
            if (enrollmentTypesComboBox == null) {
                final AutoFillComboBox<EnrollmentType> enrollmentTypesComboBox = new AutoFillComboBox<>();
                enrollmentTypesComboBox.setPrefWidth(FXConstants.PIXELS_200);
                enrollmentTypesComboBox.setMaxWidth(FXConstants.PIXELS_200);
                enrollmentTypesComboBox.setMinHeight(FXConstants.PIXELS_22);
                enrollmentTypesComboBox.setMaxHeight(FXConstants.PIXELS_22);
                enrollmentTypesComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<EnrollmentType>() {
                    @Override
                    public String toString(final EnrollmentType enrollment) {
                        return enrollment == null ? "" : enrollment.getTitle(getUserLanguage());
                    }

                    // Matching applies StringUtils.equalsIgnoreCase to the title in the user's
                    // language across the unfiltered list, so it ignores case and tolerates null
                    // titles; findAny may return any one of several equal titles.
                    @Override
                    public EnrollmentType fromString(final String input) {
                        // unknown input becomes a custom enrollment type carrying the text in every language
                        return enrollmentTypesComboBox.getUnfilteredList().stream().filter(e ->
                                StringUtils.equalsIgnoreCase(e.getTitle(getUserLanguage()), input)).findAny().orElseGet(() -> {
                            // For example, typing Home care when no title matches returns a new
                            // EnrollmentType whose three titles and three descriptions all read
                            // Home care. It is not added to the list, so converting the same text
                            // again builds a separate object.
                            final EnrollmentType custom = new EnrollmentType();
                            custom.setDescriptionEN(input);
                            custom.setDescriptionFR(input);
                            custom.setDescriptionNL(input);
                            custom.setTitleEN(input);
                            custom.setTitleFR(input);
                            custom.setTitleNL(input);
                            return custom;
                        });
                    }
                }));
                this.enrollmentTypesComboBox = enrollmentTypesComboBox;
            }
            return enrollmentTypesComboBox;
        }
    }
}
