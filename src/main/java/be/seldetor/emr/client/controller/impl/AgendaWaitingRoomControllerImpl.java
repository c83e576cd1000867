/*
 * Shows one agenda's appointments for a single day and lets the user link an appointment to a
 * patient record. Any change of agenda or day reloads the list through loadAppointments, which
 * drops duplicate and outdated results. Linking starts in onLinkAppointment: it builds a draft
 * patient from the appointment's agenda person and opens the patient selection popup. From there
 * the user picks a patient, fetches an existing one or opens the create-patient controller, and
 * each path ends in linkAppointmentToPatient, which reloads the day. The appointment being linked
 * waits in a field between these callbacks, and ActiveControllerHelper tracks which child
 * controller is shown.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AgendaWaitingRoomController;
import be.seldetor.emr.client.controller.AgendaWaitingRoomControllerListener;
import be.seldetor.emr.client.controller.Controller;
import be.seldetor.emr.client.controller.CreatePatientController;
import be.seldetor.emr.client.controller.CreatePatientControllerListener;
import be.seldetor.emr.client.controller.PatientSelectionPopupController;
import be.seldetor.emr.client.controller.PatientSelectionPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.AgendaService;
import be.seldetor.emr.client.service.AppointmentService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.utils.FXPatientFactory;
import be.seldetor.emr.client.view.AgendaWaitingRoomView;
import be.seldetor.emr.client.view.AgendaWaitingRoomViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.FXAgendaPerson;
import be.seldetor.emr.dto.javafx.FXAppointment;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * The controller listens to its own view and to both child controllers, so user actions and popup
 * results all arrive through the callbacks below.
 */
public class AgendaWaitingRoomControllerImpl extends ControllerWithListenersImpl<AgendaWaitingRoomControllerListener>
implements AgendaWaitingRoomController, AgendaWaitingRoomViewListener, PatientSelectionPopupControllerListener, CreatePatientControllerListener {

	private final AgendaWaitingRoomView appointmentView;
	private final PatientSelectionPopupController patientSelectionPopupController;
	private final CreatePatientController createPatientController;
	private final ActiveControllerHelper activeControllerHelper;

	/**
	 * Agenda and date must both be set before loadAppointments does anything, and setAgenda also
	 * resets the date to today.
	 */
	private FXAgenda agenda;
	/**
	 * Appointment waiting to be linked: set in onLinkAppointment and cleared on cancel or once the
	 * link request is sent, so a select with nothing pending only ends the view's busy state.
	 */
	private FXAppointment appointmentToLink;
	private LocalDate date;
	// when loading appointments, keep track of loads in progress
	private Pair<FXAgenda, LocalDate> loadAppointmentsInProgess;

	@Inject
	public AgendaWaitingRoomControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final AgendaWaitingRoomView appointmentView,
			final PatientSelectionPopupController patientSelectionPopupController, final CreatePatientController createPatientController) {
		super(injector, context, dialogs, appointmentView);
		this.appointmentView = appointmentView;
		this.appointmentView.addListener(this);
		this.patientSelectionPopupController = patientSelectionPopupController;
		this.patientSelectionPopupController.addListener(this);
		this.createPatientController = createPatientController;
		this.createPatientController.addListener(this);
		this.activeControllerHelper = new ActiveControllerHelper(this);
	}

	@Override
	public void activate() {
		super.activate();
		appointmentView.attach();
		// Re-activates whatever child controller the helper still marks as active before the
		// appointment list is reloaded.
		activeControllerHelper.activateActiveController();
		// Runs on every activation; the duplicate check in loadAppointments skips it when the same
		// agenda and day are already loading.
		loadAppointments(getAgenda(), getDate());
	}

	@Override
	public void deactivate() {
		// Children are deactivated before the view is detached, the reverse of the order in
		// activate.
		activeControllerHelper.deactivateActiveController();
		appointmentView.detach();
		super.deactivate();
	}

	public FXAgenda getAgenda() {
		return agenda;
	}

	@Override
	public void setAgenda(final FXAgenda agenda) {
		this.agenda = agenda;
		appointmentView.setAgenda(agenda);
		// Changing the agenda always jumps to today but starts no load by itself; the list is
		// loaded on the next activate or day change.
		setDate(LocalDate.now());
	}

	@Override
	public void onPreviousDay() {
		// LocalDate handles month and year rollover, so the first day of a month minus one day
		// gives the last day of the previous month.
		setDate(getDate().minus(1L, ChronoUnit.DAYS));
		loadAppointments(getAgenda(), getDate());
	}

	@Override
	public void onNextDay() {
		setDate(getDate().plus(1L, ChronoUnit.DAYS));
		loadAppointments(getAgenda(), getDate());
	}

	@Override
	public void onDateSelected(final Date date) {
		// The picker's Date is turned into a calendar day in the machine's default time zone, not
		// in UTC.
		setDate(LocalDate.ofInstant(date.toInstant(), ZoneId.systemDefault()));
		loadAppointments(getAgenda(), getDate());
	}

	@Override
	public void onShowTooltipForPatient(final Object sender, final FXPatient patient) {
		// The address-book result is not used; the view is only told to show the tooltip once the
		// fetch has completed.
		doAsync(
			() -> injector.getInstance(AddressService.class).getPatientAddressBookEntries(patient),
			(nothing) -> appointmentView.setTooltipForPatient(sender, patient)
		);
	}

	@Override
	public void onPatientSelected(final FXPatient patient) {
		// Outside listeners are notified first, then the view is told the action has finished.
		listeners.forEach(l -> l.onPatientSelected(patient));
		appointmentView.done();
	}

	@Override
	public void onLinkAppointment(final FXAppointment appointment) {
		// The appointment is stored before the async work so the popup and create-patient
		// callbacks can find it later.
		setAppointmentToLink(appointment);
		doAsync(() -> {
			FXAgendaPerson agendaPerson = appointment.getAgendaPerson();
			// The draft patient is built in the background task from the agenda person's fields
			// and is later given to both the selection popup and the create-patient controller.
			FXPatient patient = FXPatientFactory.createEmptyPatient();
			FXPerson person = patient.getPerson();
			person.setFirstName(agendaPerson.getFirstname());
			person.setLastName(agendaPerson.getFamilyname());
			person.setBirthDate(agendaPerson.getBirthdate());
			person.setBirthDateMask(DateMaskEnum.DDMMYYYY);
			// Sex codes m and f map to gender in any case; any other value, null included, keeps
			// the gender the empty patient was created with.
			if ("m".equalsIgnoreCase(agendaPerson.getSex())) {
				person.setGender(Gender.MALE);
			} else if ("f".equalsIgnoreCase(agendaPerson.getSex())) {
				person.setGender(Gender.FEMALE);
			}
			person.setCallName(agendaPerson.getNickname());
			// The language is upper-cased, with null staying null, and is copied only when
			// Language.getByName recognises it, so nl becomes NL and is kept only if that name
			// exists.
			String language = StringUtils.upperCase(agendaPerson.getLanguage());
			if (StringUtils.isNotEmpty(language) && Language.getByName(language) != null) {
				person.setLanguage(language);
			}
			// Relies on the empty patient already holding one address; if it has none the
			// background task fails with IllegalStateException.
			FXAddress address = person.getAddresses().stream().findFirst().orElseThrow(IllegalStateException::new);
			address.setAddressType(AddressType.DOMICILE);
			address.setStreet(agendaPerson.getStreet());
			address.setNumber(agendaPerson.getHousenumber());
			address.setBox(agendaPerson.getPostboxnumber());
			address.setZip(agendaPerson.getZip());
			address.setMunicipality(agendaPerson.getCity());
			// City and zip fill both the free-text fields and the ZipCity value.
			address.setZipCity(new ZipCity(agendaPerson.getCity(), agendaPerson.getZip()));
			address.setFixedNumber(agendaPerson.getTelephone());
			address.setCellPhoneNumber(agendaPerson.getMobile());
			address.setEmail(agendaPerson.getEmail());
			// The patient returned by replaceCodesByLookups, not the draft itself, is what the
			// callback receives.
			return injector.getInstance(LookupService.class).replaceCodesByLookups(patient);
		}, patient -> {
			patientSelectionPopupController.setIncomingPerson(patient.getPerson());
			createPatientController.setPatient(patient);
			// Only the selection popup is shown here; the create-patient controller is just
			// prefilled and becomes active if the user asks for a new patient.
			activeControllerHelper.activateController(patientSelectionPopupController);
		});
	}

	@Override
	public void onUnlinkAppointment(final FXAppointment appointment) {
		// Whatever unlink returns, the whole current day is reloaded rather than the single row
		// being updated.
		doAsync(
			() -> injector.getInstance(AppointmentService.class).unlink(appointment),
			(updatedAppointment) -> loadAppointments(getAgenda(), getDate())
		);
	}

	@Override
	public void onShowAgenda(final FXAgenda agenda) {
		doAsync(
			() -> injector.getInstance(AgendaService.class).getAgendaUrl(agenda),
			url -> appointmentView.openAgendaURL(url)
		);
	}

	@Override
	public void onPatientSelectionPopupCancel() {
		// Both cancel paths close and forget the active child, end the view's busy state and drop
		// the pending appointment.
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
		appointmentView.done();
		setAppointmentToLink(null);
	}

	@Override
	public void onPatientSelectionPopupSelect(final FXPatient patient) {
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
		// Uses the stored appointment; linkAppointmentToPatient clears it once the link request is
		// started.
		linkAppointmentToPatient(getAppointmentToLink(), patient);
	}

	@Override
	public void onPatientSelectionPopupSelectNew() {
		// Swaps the popup for the create-patient controller while the pending appointment is kept
		// for onPatientCreated.
		activeControllerHelper.activateController(createPatientController);
	}

	@Override
	public void onPatientCreated(final FXPatient patient) {
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
		linkAppointmentToPatient(getAppointmentToLink(), patient);
	}

	@Override
	public void onPatientCreationCancel() {
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
		appointmentView.done();
		setAppointmentToLink(null);
	}

	@Override
	public void onExistingPatientSelected(final FXSearchPatientResponseItem searchPatientResponseItem) {
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
		// Read into a local before the fetch, so the fetched patient is linked to the appointment
		// pending at this moment even if the field changes before the fetch returns.
		FXAppointment appointmentToLink = getAppointmentToLink();
		doAsync(
			() -> injector.getInstance(PatientService.class).getPatient(searchPatientResponseItem),
			patient -> linkAppointmentToPatient(appointmentToLink, patient)
		);
	}

	protected void loadAppointments(final FXAgenda agenda, final LocalDate date) {
		if (agenda == null || date == null) {
			return;
		}
		// Example: two day switches that land on the same agenda and day while the first request
		// is still running start only one request, whereas a different day starts a new request
		// and replaces the pair.
		if (loadAppointmentsInProgess != null && agenda.equals(loadAppointmentsInProgess.getLeft()) && date.equals(loadAppointmentsInProgess.getRight())) {
			// skip load, this is a duplicate call
			return;
		}
		appointmentView.showLoadingMask();
		loadAppointmentsInProgess = Pair.of(agenda, date);
		doAsync(
			() -> injector.getInstance(AppointmentService.class).findAllAppointmentsByDate(agenda, date),
			appointments -> {
				// The in-progress pair is cleared when it still names this load; a result for an
				// agenda or day the user has already left is dropped without touching the view.
				if (Pair.of(agenda, date).equals(loadAppointmentsInProgess)) {
					loadAppointmentsInProgess = null;
				}
				if (agenda.equals(getAgenda()) && date.equals(getDate())) {
					// only do something when the returned data is still relevant (avoid inconsistent state due to asynchronous operations)
					setModel(appointments);
					appointmentView.done();
				}
			},
			exception -> {
				// On failure the pair is always cleared, so the same agenda and day can be
				// requested again.
				loadAppointmentsInProgess = null;
				onFailure.response(exception);
			}
		);
	}

	protected void linkAppointmentToPatient(final FXAppointment appointment, final FXPatient patient) {
		// With no pending appointment, for example after a cancel, the view's busy state is ended
		// and no service call is made.
		if (appointment == null) {
			appointmentView.done();
			return;
		}
		doAsync(
			() -> injector.getInstance(AppointmentService.class).linkWithPatient(appointment, patient),
			(updatedAppointment) -> loadAppointments(getAgenda(), getDate())
		);
		// Cleared as soon as the request is started, not when it finishes, so each pending link is
		// used only once.
		setAppointmentToLink(null);
	}

	protected void setModel(final List<FXAppointment> appointments) {
		appointmentView.setModel(appointments);
	}

	protected LocalDate getDate() {
		return date;
	}

	protected void setDate(final LocalDate date) {
		this.date = date;
		// Keeps the field and the date shown in the view in step; callers start the appointment
		// load separately.
		appointmentView.setDate(date);
	}

	protected FXAppointment getAppointmentToLink() {
		return appointmentToLink;
	}

	protected void setAppointmentToLink(final FXAppointment appointmentToLink) {
		this.appointmentToLink = appointmentToLink;
	}

	/**
	 * Lets subclasses set the helper's active child controller directly.
	 */
	protected void setActiveController(final Controller controller) {
		activeControllerHelper.setActiveController(controller);
	}

}
