/*
 * Holds the user being edited on the user management screen, together with its lookup lists,
 * licence and work address. Each setter stores its value and passes it to the view only while the
 * controller is active. Entering an INSS or a NIHII starts a background lookup. That lookup may
 * replace the model with a clone bound to an existing person, and the work address is then rebuilt
 * from the new model. Before saving, roles gain the roles they imply, and each role is given
 * default access-matrix entries built from the lookup service's access templates.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PersonService;
import be.seldetor.emr.client.service.UserRoleService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.FXPersonUtility;
import be.seldetor.emr.client.view.AbstractEditUserManagementView;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.DomainEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.ModuleEnum;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.exceptions.UserAlreadyExistsException;
import be.seldetor.emr.common.lookup.AccessTemplate;
import be.seldetor.emr.common.lookup.AccessTemplatePermission;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupLanguage;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.Map3CharNihiiToSpecialty;
import be.seldetor.emr.common.lookup.Title;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.UserType;
import be.seldetor.emr.dto.javafx.FXAccessMatrixEntry;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXAddressTranslation;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPersonProfession;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserRole;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class AbstractEditUserManagementControllerImpl<T> extends ControllerWithListenersImpl<T> {
    private final AbstractEditUserManagementView<?> view;

    // The user being edited. The INSS and NIHII lookups replace this object with a new clone
    // rather than changing it, so a reference taken before such a lookup may no longer be the
    // current model.
    protected FXUser model;
    protected FXLicense license;
    protected FXAddress workAddress;
    protected LookupService lookupService;
    private List<LookupLanguage> languages;
    private List<CountryNationality> countryNationalities;
    private List<Title> titleHints;
    private List<ZipCity> zipCities;
    private List<LookupSpeciality> specialities;

    @Inject
    public AbstractEditUserManagementControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final AbstractEditUserManagementView<?> view, final LookupService lookupService) {
        super(injector, context, dialogs, view);
        this.view = view;
        this.lookupService = lookupService;
    }

    public FXUser getModel() {
        return model;
    }

    // Looks up the person with this INSS off the UI thread. If that person differs from the one
    // being edited, builds a clone of the model bound to them. A null result leaves the model
    // unchanged. If the found person already has a user, a UserAlreadyExistsException is thrown,
    // and the error handler turns it into the duplicate INSS message.
    public void updatePersonData(String inss) {
        view.showLoadingMask();

        doAsync(() -> {
            FXPerson foundPerson = injector.getInstance(PersonService.class).findByINSS(inss);

            // The same-entity check makes re-entering the INSS of the person already being edited
            // a no-op instead of a model swap.
            if (foundPerson != null && !FXEntityUtils.isSameEntity(foundPerson, getModel().getPerson())) {
                FXUser foundUser = injector.getInstance(UserService.class).findByPerson(foundPerson);
                if (foundUser != null) {
                    throw new UserAlreadyExistsException();
                }

                FXUser result = getModel().clone();
                // The result gets a new list of cloned roles, so role edits on the new model never
                // touch the role objects of the old one.
                result.setRoles(getModel().getRoles().stream().map(FXUserRole::clone).collect(Collectors.toList()));

                // The person's address book entries are attached to the cloned person so that
                // setAddressesFrom can pick the work address from them.
                Set<FXAddress> addresses = injector.getInstance(AddressService.class).getPersonAddressBookEntries(foundPerson);
                FXPerson person = FXPersonUtility.clonePersonWithAddresses(foundPerson, addresses);
                //If the user selected a specific language like German we keep that for the person that will be created
                preserveUserSelectedLanguage(getModel().getPerson(), person);
                result.setPerson(person);

                return result;
            }

            return null;
        }, user -> {
            if (user != null) {
                model = user;
                // Marked dirty so the swapped-in person counts as an unsaved change.
                model.setDirty(true);
                view.setModel(user);
                setAddressesFrom(user);
            }

            view.done();
        }, exception -> {
            // Only the duplicate-user case is handled here. Every other exception goes to the
            // shared onFailure handler.
            if (exception instanceof UserAlreadyExistsException) {
                view.showDuplicateINSSError();
                view.done();
            } else {
                onFailure.response(exception);
            }
        });
    }

    public List<LookupLanguage> getLanguages() {
        return languages;
    }

    public void setLanguages(List<LookupLanguage> languages) {
        this.languages = languages;
        if (isActive()) {
            view.setLanguageHints(languages);
        }
    }

    // Changes the user's person in place when any role is CAREGIVER or GP_IN_TRAINING. It adds
    // speciality id 12 if missing and appends a profession with code 3 when none has it. For
    // example, roles [CAREGIVER], specialities [5] and professions [7] become specialities [5, 12]
    // and professions [7, 3]. With no such role, nothing changes.
    public void addCaregiverProfessionSpecialityIfNecessary(FXUser user) {
        FXPerson person = user.getPerson();
        List<FXUserRole> roles = user.getRoles();
        Long caregiverSpecialityID = Long.valueOf(12);
        Long generalPractitionerCode = Long.valueOf(3);

        boolean isCaregiver = false;
        for (FXUserRole role : roles) {
            // A single matching role is enough. All other role types leave isCaregiver unchanged.
            switch (role.getRoleType()) {
                case CAREGIVER:
                case GP_IN_TRAINING:
                    isCaregiver = true;
                    break;
            }
        }

        if (isCaregiver) {
            if (!person.getSpecialityID().contains(caregiverSpecialityID)) {
                person.getSpecialityID().add(caregiverSpecialityID);
            }

            List<FXPersonProfession> professions = person.getProfessions();
            boolean isExistingProfession = professions.stream().anyMatch(p -> generalPractitionerCode.equals(p.getCode()));

            // The profession is only added to a non-empty list. A person with no professions is
            // left without any.
            if (!professions.isEmpty() && !isExistingProfession) {
                FXPersonProfession caregiverProfession = new FXPersonProfession();
                caregiverProfession.setCode(generalPractitionerCode);

                person.getProfessions().add(caregiverProfession);
            }
        }
    }

    // Expands the roles with prepareUserRoles, using the user's speciality to choose access
    // templates. It then sends the whole list to UserRoleService.updateAll and returns what that
    // call returns.
    protected List<FXUserRole> saveUserRoles(FXUser user, List<FXUserRole> userRoles) {
        List<FXUserRole> processedUserRoles = prepareUserRoles(userRoles, user.getSpeciality());

        return injector.getInstance(UserRoleService.class).updateAll(user, processedUserRoles);
    }

    /**
     * Prepares a list of user roles according to the following business rules:
     * 1. Add CONFIGURATION role when any medical role is present.
     * 2. Add MANAGEMENT role when any role is a medical professional role according to {@link RoleType#isMedicalProfessionalRole(RoleType)}
     * 3. The ADMINISTRATOR role always implies the AUDITOR role
     * 4. Users with the PRACTICE_NURSE role are also assigned role ASSISTANT and MANAGEMENT
     *
     * @param userRoles unmodified user roles.
     * @param speciality speciality of the user the roles are intended for
     * @return a new list containing the existing roles together with any necessary extra ones if needed.
     */
    protected List<FXUserRole> prepareUserRoles(List<FXUserRole> userRoles, LookupSpeciality speciality) {
        // Copies only the list, so the caller's list gains no roles. The role objects are shared,
        // however, and their access matrices are filled in place below.
        List<FXUserRole> roles = new ArrayList<>(userRoles);

        // The rules run in order, and roles added by one rule are visible to the checks after it.
        // For example, [ADMINISTRATOR] becomes [ADMINISTRATOR, AUDITOR], and [PRACTICE_NURSE]
        // gains ASSISTANT and MANAGEMENT.
        if (roles.stream().anyMatch(r -> RoleType.getMedicalRoles().contains(r.getRoleType()))) {
            //Add CONFIGURATION role
            addRoleIfNotExists(roles, RoleType.CONFIGURATION);

            // This check sees the list after CONFIGURATION has been added.
            if (roles.stream().anyMatch(r -> RoleType.isMedicalProfessionalRole(r.getRoleType()))) {
                //Add MANAGEMENT role to medical professionals
                addRoleIfNotExists(roles, RoleType.MANAGEMENT);
            }
        }

        //ADMINISTRATOR implies AUDITOR
        if (roles.stream().anyMatch(r -> r.getRoleType() == RoleType.ADMINISTRATOR)) {
            addRoleIfNotExists(roles, RoleType.AUDITOR);
        }

        // PRACTICE_NURSE role requires ASSISTANT and MANAGEMENT roles
        if (roles.stream().anyMatch(r -> r.getRoleType() == RoleType.PRACTICE_NURSE)) {
            addRoleIfNotExists(roles, RoleType.ASSISTANT);
            addRoleIfNotExists(roles, RoleType.MANAGEMENT);
        }

        //Assign the default access matrix to roles without one, otherwise add the missing default entries
        for (FXUserRole role : roles) {
            // Each role triggers its own template and permission lookup through the lookup
            // service.
            List<FXAccessMatrixEntry> defaultAccessMatrix = loadAccessMatrix(role.getRoleType(), speciality);

            if (role.getAccessMatrixs() == null || role.getAccessMatrixs().isEmpty()) {
                role.setAccessMatrixs(defaultAccessMatrix);
            } else {
                for (FXAccessMatrixEntry accessMatrix : defaultAccessMatrix) {
                    if (role.getAccessMatrixs().stream().map(FXAccessMatrixEntry::getModuleDomainEnum).noneMatch(moduleDomainEnum -> moduleDomainEnum == accessMatrix.getModuleDomainEnum())) {
                        role.getAccessMatrixs().add(accessMatrix);
                    }
                }
            }
        }

        return roles;
    }

    // Turns the access template for this role type and speciality into matrix entries. Without a
    // template it returns an empty list. Permissions whose domain or module resolve to NONE are
    // skipped. The permission's modify right becomes the entry's update right.
    protected List<FXAccessMatrixEntry> loadAccessMatrix(RoleType roleType, LookupSpeciality speciality) {
        AccessTemplate accessTemplate = this.lookupService.findAccessTemplate(roleType, speciality);
        List<FXAccessMatrixEntry> accessMatrixEntries = new ArrayList<>();

        if (accessTemplate != null) {
            List<AccessTemplatePermission> permissions = this.lookupService.findAccessTemplatePermissions(accessTemplate);
            for (AccessTemplatePermission permission : permissions) {
                if (!DomainEnum.NONE.equals(DomainEnum.lookup(permission.getDomain())) &&
                        !ModuleEnum.NONE.equals(ModuleEnum.lookup(permission.getModule()))) {
                    FXAccessMatrixEntry accessMatrixEntry = new FXAccessMatrixEntry();

                    accessMatrixEntry.setCreateRight(permission.getCreateRight());
                    accessMatrixEntry.setReadRight(permission.getReadRight());
                    accessMatrixEntry.setUpdateRight(permission.getModifyRight());
                    accessMatrixEntry.setDeleteRight(permission.getDeleteRight());
                    accessMatrixEntry.setMergeRight(permission.getMergeRight());
                    // The combined module/domain value is the key that prepareUserRoles uses to
                    // tell which default entries are already present.
                    accessMatrixEntry.setModuleDomainEnum(ModuleDomainEnum.getValueOf(ModuleEnum.lookup(permission.getModule()),
                            DomainEnum.lookup(permission.getDomain())));
                    accessMatrixEntries.add(accessMatrixEntry);
                }
            }
        }

        return accessMatrixEntries;
    }

    // Picks the person's latest work address. If there is none, it creates an empty WORK address
    // and adds it to the person's addresses. It then makes sure that address has at least one
    // translation. A person language of "nl" in any case gives an FR translation; any other
    // language, including null, gives NL. A null user or person leaves the work address null.
    protected void setAddressesFrom(FXUser user) {
        // This local shadows the field. The field is only set through setWorkAddress at the end,
        // so the view is updated as well.
        FXAddress workAddress = null;
        if (user != null && user.getPerson() != null) {
            workAddress = FXAddressUtility.getLatestWorkAddress(user.getPerson().getAddresses());
            if (workAddress == null) {
                workAddress = new FXAddress();
                workAddress.setAddressType(AddressType.WORK);
                user.getPerson().getAddresses().add(workAddress);
            }

            // The work address gets an alternative translation when it has none
            if (CollectionUtils.isEmpty(workAddress.getTranslations())) {
                FXAddressTranslation alternativeTranslation = new FXAddressTranslation();
                alternativeTranslation.setAddress(workAddress);

                if ("nl".equalsIgnoreCase(user.getPerson().getLanguage())) {
                    alternativeTranslation.setLanguage(Language.FR);
                } else {
                    alternativeTranslation.setLanguage(Language.NL);
                }
                workAddress.getTranslations().add(alternativeTranslation);
            }
        }

        setWorkAddress(workAddress);
    }

    protected FXAddress getWorkAddress() {
        return workAddress;
    }

    protected void setWorkAddress(FXAddress workAddress) {
        this.workAddress = workAddress;
        if (isActive()) {
            view.setWorkAddress(workAddress);
        }
    }


    // A blank NIHII is ignored. Otherwise the background work fetches the user holding the NIHII,
    // the speciality mappings for its last three characters and a possibly rebound model. The UI
    // step shows the duplicate error or swaps in the rebound model, then preselects the first
    // mapped speciality.
    protected void checkNihii(String nihii) {
        if (StringUtils.isBlank(nihii)) {
            return;
        }

        view.showLoadingMask();

        // The model is captured before the async call, so the lookup and the later duplicate check
        // both compare against the model as it was when the check started.
        FXUser model = getModel();
        doAsync(() -> {
            FXUser existingUserWithNihii = injector.getInstance(UserService.class).findByNIHII(nihii);
            List<Map3CharNihiiToSpecialty> specialties = lookupService.findMap3CharNihiiToSpecialtyByLast3charFromFullNihii(nihii);
            FXUser modelReboundToExistingPerson = buildSwappedModelByNihii(nihii, model, existingUserWithNihii);

            return new NihiiCheckResult(existingUserWithNihii, specialties, modelReboundToExistingPerson);

        }, result -> {
            if (isActive()) {
                // The duplicate error takes priority. In that case the rebound model is null
                // anyway, because buildSwappedModelByNihii returns null under the same condition.
                if (result != null && result.isClaimedByAnotherUser(model)) {
                    view.showDuplicateNihiiError();
                } else if (result != null && result.modelReboundToExistingPerson() != null) {
                    this.model = result.modelReboundToExistingPerson();
                    this.model.setDirty(true);
                    view.setModel(result.modelReboundToExistingPerson());
                    setAddressesFrom(result.modelReboundToExistingPerson());
                }

                // Preselecting the speciality is independent of the checks above, so it also
                // happens when the duplicate error is shown.
                if (result != null && CollectionUtils.isNotEmpty(result.specialties())) {
                    view.setSpeciality(result.specialties().get(0).getMap3CharNihiiToSpecialtyPK().getSpecialtyId());
                }
            }
            // Runs whether or not the controller is still active.
            setViewDisable(false);
        });
    }

    // Carries the three results of the background work to the UI callback in one value.
    private record NihiiCheckResult(
            FXUser existingUserWithNihii,
            List<Map3CharNihiiToSpecialty> specialties,
            FXUser modelReboundToExistingPerson
    ) {
        /**
         * Same test as the one at the start of buildSwappedModelByNihii: a different local id and
         * a user of type USER.
         */
        boolean isClaimedByAnotherUser(FXUser currentModel) {
            return existingUserWithNihii != null
                   && existingUserWithNihii.getLocalId() != currentModel.getLocalId()
                   && existingUserWithNihii.getType() == UserType.USER;
        }
    }

    /**
     * Builds a copy of the model that is bound to the existing person holding the given NIHII.
     * No copy is built when the NIHII is already used by another user of type {@code USER}.
     *
     * <p>
     * The copy gets the id of the found person, and the blank person fields are filled in from the found person.
     * If a field previously contained something, it stays the same.
     *
     * @param nihii              the NIHII as entered in the UX by the user
     * @param model              the model the user has been working with
     * @param existingUserByNihii user record found by searching the DB by NIHII
     * @return new model (see description above), or null in which case you should keep using the old model
     */
    private FXUser buildSwappedModelByNihii(final String nihii, final FXUser model, final FXUser existingUserByNihii) {
        boolean nihiiIsAlreadyUsedByAnExistingUser =
            existingUserByNihii != null
            && existingUserByNihii.getLocalId() != model.getLocalId()
            && existingUserByNihii.getType() == UserType.USER;
        if (nihiiIsAlreadyUsedByAnExistingUser) {
            return null;
        }

        // The person is looked up separately, since a user found by NIHII may be of another type,
        // or there may be no user at all.
        FXPerson foundPerson = injector.getInstance(PersonService.class).findByNihii(nihii);
        // A person without an id, or the person already being edited, gives null and keeps the
        // current model.
        if (foundPerson != null && foundPerson.getId() != null
            && !FXEntityUtils.isSameEntity(foundPerson, model.getPerson())) {

            FXUser result = model.clone();
            result.setRoles(model.getRoles().stream().map(FXUserRole::clone).collect(Collectors.toList()));

            // Person fields are only overwritten if they are blank in the clone
            FXPerson resultPerson = result.getPerson();
            // Only the id is always taken from the found person. Addresses are not loaded here,
            // unlike the INSS path, and fields not listed in fillBlanksFromFoundPerson stay as in
            // the clone.
            resultPerson.setId(foundPerson.getId());
            fillBlanksFromFoundPerson(resultPerson, foundPerson);

            return result;
        } else {
            return null;
        }
    }


    // Copies the language only when the edited person has a lookup language. The lookup language
    // and the language string are copied together. Otherwise the found person keeps its own
    // language.
    private static void preserveUserSelectedLanguage(FXPerson currentPerson, FXPerson foundPerson) {
        if (currentPerson.getLookupLanguage() != null) {
            foundPerson.setLookupLanguage(currentPerson.getLookupLanguage());
            foundPerson.setLanguage(currentPerson.getLanguage());
        }
    }


    // String fields count as blank when they are null, empty or whitespace only. Birth date and
    // gender are copied only when null. Fields not listed here are never copied.
    private static void fillBlanksFromFoundPerson(FXPerson target, FXPerson source) {
        if (StringUtils.isBlank(target.getInss())) {
            target.setInss(source.getInss());
        }

        if (StringUtils.isBlank(target.getFirstName())) {
            target.setFirstName(source.getFirstName());
        }

        if (StringUtils.isBlank(target.getLastName())) {
            target.setLastName(source.getLastName());
        }

        if (target.getBirthDate() == null) {
            target.setBirthDate(source.getBirthDate());
        }

        if (target.getGender() == null) {
            target.setGender(source.getGender());
        }

        if (StringUtils.isBlank(target.getLanguage())) {
            target.setLanguage(source.getLanguage());
        }

        if (StringUtils.isBlank(target.getNationality())) {
            target.setNationality(source.getNationality());
        }

        if (StringUtils.isBlank(target.getBirthPlace())) {
            target.setBirthPlace(source.getBirthPlace());
        }

        if (StringUtils.isBlank(target.getBirthCountry())) {
            target.setBirthCountry(source.getBirthCountry());
        }
    }


    protected FXLicense getLicense() {
        return license;
    }

    public void setLicense(FXLicense license) {
        this.license = license;
        if (isActive()) {
            view.setLicense(license);
        }
    }

    protected List<CountryNationality> getCountryNationalities() {
        return countryNationalities;
    }

    public void setCountryNationalities(List<CountryNationality> countryNationalities) {
        this.countryNationalities = countryNationalities;
        if (isActive()) {
            view.setCountryHints(countryNationalities);
        }
    }

    protected List<Title> getTitleHints() {
        return titleHints;
    }

    public void setTitleHints(List<Title> titleHints) {
        this.titleHints = titleHints;
        if (isActive()) {
            view.setTitleHints(titleHints);
        }
    }

    protected List<ZipCity> getZipCities() {
        return zipCities;
    }

    public void setZipCities(List<ZipCity> zipCities) {
        this.zipCities = zipCities;
        if (isActive()) {
            view.setZipCityHints(zipCities);
        }
    }

    protected List<LookupSpeciality> getSpecialities() {
        return specialities;
    }

    public void setSpecialities(List<LookupSpeciality> specialities) {
        this.specialities = specialities;
        if (isActive()) {
            view.setSpecialities(specialities);
        }
    }

    // Roles are matched on type alone, so the same type is never added twice. A new role has no
    // access matrix and receives the defaults in the loop of prepareUserRoles.
    private void addRoleIfNotExists(List<FXUserRole> roles, RoleType roleType) {
        if (roles.stream().noneMatch(r -> r.getRoleType() == roleType)) {
            FXUserRole userRole = new FXUserRole();
            userRole.setRoleType(roleType);
            roles.add(userRole);
        }
    }
}
