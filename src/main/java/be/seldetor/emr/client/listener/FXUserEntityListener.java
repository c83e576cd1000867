/*
 * Hibernate listener that checks users for missing or cleared mandatory fields and only logs what
 * it finds, never blocking the write. When the mandatory-field feature flag is on, onPostLoad
 * stores a clone of each loaded FXUser on the entity itself. onPreUpdate then compares the new
 * values with that snapshot, or checks the current values alone when no snapshot exists. All
 * errors from one update are collected into a list and written as a single multi-line warning. The
 * flag is read at both steps, so a user loaded while it was off falls back to the checks on
 * current values alone.
 */
package be.seldetor.emr.client.listener;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.common.exceptions.UserUpdateException;
import be.seldetor.emr.common.exceptions.ValidationErrorVO;
import be.seldetor.emr.common.record.FieldError;
import be.seldetor.emr.common.utils.BeanUtilsWrapper;
import be.seldetor.emr.common.utils.ValidationUtil;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.Serial;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.CollectionUtils;
import org.hibernate.event.spi.PostLoadEvent;
import org.hibernate.event.spi.PostLoadEventListener;
import org.hibernate.event.spi.PreUpdateEvent;
import org.hibernate.event.spi.PreUpdateEventListener;

@Singleton
public class FXUserEntityListener implements PostLoadEventListener, PreUpdateEventListener {

    private static final Logger LOG = Logger.getLogger(FXUserEntityListener.class.getName());

    @Serial
    private static final long serialVersionUID = 7465631459525329292L;

    /**
     * Clones a loaded user into the snapshot that later updates are compared against.
     */
    private final BeanUtilsWrapper beanUtils;

    /**
     * Source of the feature flag that gates both snapshotting and validation.
     */
    private final LocalContext context;

    @Inject
    public FXUserEntityListener(final BeanUtilsWrapper beanUtils, final LocalContext context) {
        this.beanUtils = beanUtils;
        this.context = context;
    }

    /**
     * Used when the error has an old value, e.g. ("username", "jdoe", "") gives: Field: 'username'
     * was changed from 'jdoe' to ''.
     */
    private static String getErrorMessage(final String fieldName, final Object oldField, final Object newField) {
        return "Field: '%s' was changed from '%s' to '%s'.".formatted(fieldName, oldField, newField);
    }

    /**
     * Used when the error has no old value, as with the checks on current values alone.
     */
    private static String getErrorMessage(final String fieldName, final Object newField) {
        return "Field: '%s' is '%s'.".formatted(fieldName, newField);
    }

    /**
     * Each check compares the snapshot value with the current one and appends an error when its
     * Optional is present; the triagram is reported under the label "name".
     */
    private static void validateOldUserToNewUser(final FXUser user, final FXUser oldUser, final List<FieldError> fieldErrors) {
        ValidationUtil.validateOldObjectToNewObjectNotNull("registeredtype", oldUser.getRegisteredType(), user.getRegisteredType())
                .ifPresent(fieldErrors::add);
        ValidationUtil.validateOldBooleanToNewBooleanNotNullOrFalse("accredited", oldUser.getAccredited(), user.getAccredited())
                .ifPresent(fieldErrors::add);
        ValidationUtil.validateOldStringToNewStringNotBlank("username", oldUser.getUsername(), user.getUsername())
                .ifPresent(fieldErrors::add);
        ValidationUtil.validateOldStringToNewStringNotBlank("name", oldUser.getTriagram(), user.getTriagram())
                .ifPresent(fieldErrors::add);
    }

    /**
     * Builds one warning: a header with trigram and id, one line per error, then a closing marker.
     * Each error also becomes a ValidationErrorVO carried by a UserUpdateException that is passed
     * to the logger as the throwable and never thrown, so the update goes on.
     */
    private static void logMultilineErrorMessage(final List<FieldError> fieldErrors, final Long id, final String trigram) {
        String newLine = System.lineSeparator();
        StringBuilder errorMessageBuilder = new StringBuilder("[BEGIN BUG: 295118]:").append(" User validation for user with trigram: ")
                .append(trigram).append(" and id: ").append(id).append(" encountered errors:").append(newLine);
        List<ValidationErrorVO> validationErrors = new ArrayList<>();

        for (FieldError fieldError : fieldErrors) {
            String errorMessage;
            // A null old value picks the shorter message form, since there is no earlier value to
            // report a change from.
            if (fieldError.oldField() == null) {
                errorMessage = getErrorMessage(fieldError.fieldName(), fieldError.newField());
            } else {
                errorMessage = getErrorMessage(fieldError.fieldName(), fieldError.oldField(), fieldError.newField());
            }
            errorMessageBuilder.append(errorMessage).append(newLine);
            validationErrors.add(new ValidationErrorVO(fieldError.fieldName(), fieldError.newField(), errorMessage));
        }
        errorMessageBuilder.append("[END BUG: 295118]");
        LOG.log(Level.WARNING, "Not Blocking user update", new UserUpdateException(errorMessageBuilder.toString(), validationErrors));
    }

    @Override
    public void onPostLoad(final PostLoadEvent event) {
        // Runs for every loaded entity; only FXUser instances get a snapshot.
        if (event.getEntity() instanceof FXUser oldUser) {
            try {
                if (context.isFeatureFlagEnabled("emrserver.user.mandatoryFieldCheck.enabled")) {
                    // The snapshot is kept on the entity, so onPreUpdate finds it on the same
                    // instance.
                    oldUser.setOldUser(beanUtils.cloneBean(oldUser));
                }
            } catch (Exception ex) { // catch exceptions during onPostLoad to not intervene with regular flows
                // Only the text of the exception is passed on, so its stack trace is not logged.
                LOG.log(Level.WARNING, "Not Blocking user update", new UserUpdateException(ex.toString()));
            }
        }
    }

    @Override
    public boolean onPreUpdate(final PreUpdateEvent event) {
        // Errors from every check on this update go into one list, so they are logged together.
        List<FieldError> userErrors = new ArrayList<>();
        // The flag is checked again here, so turning it off stops validation even for users that
        // already have a snapshot.
        if (event.getEntity() instanceof FXUser user && context.isFeatureFlagEnabled("emrserver.user.mandatoryFieldCheck.enabled")) {
            FXUser oldUser = user.getOldUser();
            if (oldUser != null) { // null when no snapshot was taken in onPostLoad
                validateOldUserToNewUser(user, oldUser, userErrors);
                validateOldPersonToNewPerson(oldUser.getPerson(), user.getPerson(), user.getForeigner(), userErrors);
            } else {
                validateUser(user, userErrors);
                validatePerson(user.getPerson(), user.getForeigner(), userErrors);
            }

            // Nothing is logged when every check passes.
            if (CollectionUtils.isNotEmpty(userErrors)) {
                logMultilineErrorMessage(userErrors, user.getId(), user.getTriagram());
            }
        }

        return false; // never veto the update, errors are only logged
    }

    /**
     * Without a snapshot, each mandatory field is checked on its current value alone.
     */
    private void validateUser(final FXUser user, final List<FieldError> fieldErrors) {
        ValidationUtil.validateObject("registeredtype", user.getRegisteredType()).ifPresent(fieldErrors::add);
        ValidationUtil.validateObject("accredited", user.getAccredited()).ifPresent(fieldErrors::add);
        ValidationUtil.validateStringNotBlank("username", user.getUsername()).ifPresent(fieldErrors::add);
        ValidationUtil.validateStringNotBlank("name", user.getTriagram()).ifPresent(fieldErrors::add);
    }

    private void validateOldPersonToNewPerson(final FXPerson oldPerson, final FXPerson newPerson, final Boolean isForeigner,
            final List<FieldError> fieldErrors) {
        // A user whose snapshot had no person gets no person checks at all.
        if (oldPerson != null) {
            // When the person was removed, only that removal is reported, since there are no new
            // fields to read.
            if (newPerson == null) {
                ValidationUtil.validateOldObjectToNewObjectNotNull("person", oldPerson, newPerson).ifPresent(fieldErrors::add);
            } else {
                ValidationUtil.validateOldStringToNewStringNotBlank("firstname", oldPerson.getFirstName(), newPerson.getFirstName())
                        .ifPresent(fieldErrors::add);
                ValidationUtil.validateOldStringToNewStringNotBlank("lastname", oldPerson.getLastName(), newPerson.getLastName())
                        .ifPresent(fieldErrors::add);
                ValidationUtil.validateOldStringToNewStringNotBlank("displayname", oldPerson.getDisplayName(), newPerson.getDisplayName())
                        .ifPresent(fieldErrors::add);
                ValidationUtil.validateOldStringToNewStringNotBlank("language", oldPerson.getLanguage(), newPerson.getLanguage())
                        .ifPresent(fieldErrors::add);
                // nihii and ssin are checked only when foreigner is exactly FALSE; a null
                // foreigner flag skips them just as TRUE does.
                if (Boolean.FALSE.equals(isForeigner)) {
                    ValidationUtil.validateOldStringToNewStringNotBlank("nihii", oldPerson.getNihii(), newPerson.getNihii())
                            .ifPresent(fieldErrors::add);
                    ValidationUtil.validateOldStringToNewStringNotBlank("ssin", oldPerson.getInss(), newPerson.getInss())
                            .ifPresent(fieldErrors::add);
                }
            }
        }
    }

    private void validatePerson(final FXPerson person, final Boolean isForeigner, final List<FieldError> fieldErrors) {
        // A missing person is reported once under "person", with no old value.
        if (person == null) {
            ValidationUtil.validateObject("person", null).ifPresent(fieldErrors::add);
        } else {
            ValidationUtil.validateStringNotBlank("firstname", person.getFirstName()).ifPresent(fieldErrors::add);
            ValidationUtil.validateStringNotBlank("lastname", person.getLastName()).ifPresent(fieldErrors::add);
            ValidationUtil.validateStringNotBlank("displayname", person.getDisplayName()).ifPresent(fieldErrors::add);
            ValidationUtil.validateStringNotBlank("language", person.getLanguage()).ifPresent(fieldErrors::add);
            if (Boolean.FALSE.equals(isForeigner)) {
                ValidationUtil.validateStringNotBlank("nihii", person.getNihii()).ifPresent(fieldErrors::add);
                ValidationUtil.validateStringNotBlank("ssin", person.getInss()).ifPresent(fieldErrors::add);
            }
        }
    }
}
