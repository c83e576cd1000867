/*
 * Builds and wires the client-side graph of a patient's contacts, their sub-contacts and the
 * sub-contact items linked to them, such as SOEP rules and parameter groups. The builders create
 * transient objects whose action dates follow the parent contact and whose titles come from a live
 * binding. The link methods first make sure the patient has a saved current contact. They then
 * create a hidden sub-contact through the sub-contact service and attach the persisted copy to the
 * item. Saving a transient contact or sub-contact clones the saved result and moves children,
 * current pointers, bindings and listeners onto the clone. The linking methods are synchronized on
 * this singleton, so their save-and-swap sequences on shared contacts do not interleave.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ContactService;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.HealthApproachService;
import be.seldetor.emr.client.service.SubContactService;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.SOEPRuleType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.SubContactType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IParameterGroup;
import be.seldetor.emr.dto.ISOEPRule;
import be.seldetor.emr.dto.ISubContact;
import be.seldetor.emr.dto.ISubContactItem;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.emr.dto.util.Visitor;

import com.google.inject.Injector;
import com.google.inject.Singleton;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.binding.StringBinding;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ListChangeListener;
import javafx.collections.SetChangeListener;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Bound as a Guice singleton, so every caller of one injector shares this instance and the monitor
 * used by its synchronized methods.
 */
@Singleton
public class SubContactBehaviourHelper {

	private static final Logger LOG = Logger.getLogger(SubContactBehaviourHelper.class.getName());

	/**
	 * Services are fetched from the injector at each use instead of being injected into the
	 * constructor.
	 */
	private final Injector injector;
	/**
	 * Supplies the current user, whose confidentiality becomes the default for new contacts and
	 * sub-contacts, and the feature flag that switches creation logging on.
	 */
	private final LocalContext context;

	@Inject
	public SubContactBehaviourHelper(final Injector injector, final LocalContext context) {
		this.injector = injector;
		this.context = context;
	}

	/**
	 * Returns a fresh HashSet, so its iteration order is unrelated to the contact's list order; it
	 * is empty when the contact has no sub-contacts or all of them are hidden.
	 */
	public static Set<FXSubContact> getVisibleSubContacts(final FXContact contact) {
		Set<FXSubContact> visible = new HashSet<>();
		for (FXSubContact subContact : contact.subContactsProperty()) {
			if (!subContact.getHidden()) {
				visible.add(subContact);
			}
		}
		return visible;
	}

	/**
	 * The sub-contact must already have a contact, which supplies the patient and the action date
	 * and mask; the rule is linked both ways before it is returned.
	 */
	public static FXSOEPRule addNewSOEPRule(final FXSubContact subContact, final SOEPRuleType type) {
		FXSOEPRule soepRule = new FXSOEPRule();
		FXContact contact = subContact.getContact();
		soepRule.setPatient(contact.getPatient());
		soepRule.setType(type);
		soepRule.setStatus(StatusType.ACTIVE);
		soepRule.setManuallyEntered(true);
		soepRule.actionDateProperty().bind(contact.actionDateProperty());
		soepRule.actionDateMaskProperty().bind(contact.actionDateMaskProperty());
		// Evaluation rules take a one-time copy of the confidentiality, so they can later differ
		// from the sub-contact; every other type stays bound and follows it.
		if (type == SOEPRuleType.EVALUATION) {
			soepRule.setConfidentiality(subContact.getConfidentiality());
		} else {
			soepRule.confidentialityProperty().bind(subContact.confidentialityProperty());
		}
		soepRule.languageProperty().bind(subContact.languageProperty());
		soepRule.subContactsProperty().add(subContact);
		subContact.subContactItemsProperty().add(soepRule);
		return soepRule;
	}

	/**
	 * The title depends on the language, the health approach, the free text of every SOEP rule and
	 * the owning contact's sub-contact list, because the numbered default title depends on the
	 * position among visible siblings.
	 */
	public static StringBinding createSubContactTitleBinding(final FXSubContact subContact) {
		return new StringBinding() {
			{
				bind(subContact.languageProperty());
				bind(subContact.healthApproachProperty());
				// Only the rules present now are bound here; the set listener below binds rules
				// added later and unbinds removed ones.
				for (FXSubContactItem item : subContact.subContactItemsProperty()) {
					if (item instanceof FXSOEPRule) {
						bind(item.freeTextContentProperty());
					}
				}
				subContact.subContactItemsProperty().addListener(new SetChangeListener<>() {
					@Override
					public synchronized void onChanged(final SetChangeListener.Change<? extends FXSubContactItem> change) {
						if (change.wasRemoved()) {
							FXSubContactItem removed = change.getElementRemoved();
							if (removed instanceof FXSOEPRule) {
								unbind(removed.freeTextContentProperty());
							}
						}
						if (change.wasAdded()) {
							FXSubContactItem added = change.getElementAdded();
							if (added instanceof FXSOEPRule) {
								bind(added.freeTextContentProperty());
							}
						}
						// Invalidates on every item change, including non-SOEP items, since adding
						// or removing a rule can change which text wins even when no bound
						// property fired.
						invalidate();
					}

				});
				// When the binding is built before the sub-contact has a contact, as in
				// buildSubContact, this branch is skipped and the contact listener below binds the
				// list once setContact runs.
				FXContact contact = subContact.getContact();
				if (contact != null) {
					bind(contact.subContactsProperty());
				}
				// Moves the list dependency when the sub-contact is re-parented, for example onto
				// the cloned contact in saveTransientContact, so the numbering follows the new
				// contact's list.
				subContact.contactProperty().addListener(new ChangeListener<>() {
					@Override
					public synchronized void changed(
							final ObservableValue<? extends FXContact> property, final FXContact oldVal,
							final FXContact newVal) {
						if (oldVal != null) {
							unbind(oldVal.subContactsProperty());
						}
						if (newVal != null) {
							bind(newVal.subContactsProperty());
						}
						invalidate();
					}

				});
			}

			@Override
			protected String computeValue() {
				FXHealthApproach healthApproach = subContact.getHealthApproach();
				if (healthApproach != null) {
					FXEpisode episode = healthApproach.getEpisode();
					if (episode != null) {
						return episode.getTitle();
					}
				}
				for (SOEPRuleType type : new SOEPRuleType[] {SOEPRuleType.EVALUATION, SOEPRuleType.REASON, SOEPRuleType.SUBJECTIVE}) {
					FXSOEPRule soepRule = findFirstNonEmptyRuleOfType(subContact, type);
					if (soepRule != null) {
						// StringUtils.abbreviate caps the text at 255 characters in total, with
						// the trailing ellipsis counted in that length.
						return StringUtils.abbreviate(soepRule.getFreeTextContent(), 255);
					}
				}
				if (subContact.getHidden()) {
					return "";
				}
				// A visible sub-contact third in the list, with one hidden sibling before it, gets
				// number 2; -1 (no contact, or not in the list) shows as an empty number.
				int index = indexOfSubContact(subContact);
				if (subContact.getLanguage() == null) {
					return I18NUtility.getMessage("medical.contact.new.subcontactregistration", index == -1 ? "" : index);
				}
				return I18NUtility.getMessageForLanguage("medical.contact.new.subcontactregistration", subContact.getLanguage(), index == -1 ? "" : String.valueOf(index));
			}
		};
	}

	/**
	 * Returns a 1-based position counted only over visible siblings, or -1 when there is no
	 * contact or the sub-contact is not in its list; hidden siblings after it do not shift the
	 * number.
	 */
	static int indexOfSubContact(final FXSubContact subContact) {
		FXContact contact = subContact.getContact();
		if (contact == null) {
			return -1;
		}
		List<FXSubContact> subContacts = null;
		// Copies the list and retries on ConcurrentModificationException until one copy succeeds,
		// with no retry limit; the later counting then works on a stable snapshot.
		while (subContacts == null) {
			try {
				subContacts = new ArrayList<>(contact.subContactsProperty());
			} catch (ConcurrentModificationException e) {
				LOG.log(Level.WARNING, "SubContact.subContactItems modified during read; retrying copy", e);
			}
		}
		int index = subContacts.indexOf(subContact);
		if (index < 0) {
			return index;
		} else {
			// Example: for the list [hidden A, B, C], C has raw index 2, one hidden sibling before
			// it brings that to 1, and the increment below makes it 2.
			for (FXSubContact sc : subContacts.subList(0, index)) {
				if (sc.getHidden()) {
					index--;
				}
			}
		}
		index++;
		return index;
	}

	/**
	 * Returns the first rule of the given type in the item set's iteration order whose text is
	 * neither null nor empty, or null when none exists; whitespace-only text counts as non-empty.
	 */
	public static FXSOEPRule findFirstNonEmptyRuleOfType(final FXSubContact subContact, final SOEPRuleType type) {
		Set<FXSubContactItem> subContactItems = null;
		while (subContactItems == null) {
			try {
				// The LinkedHashSet copy keeps the source set's iteration order, so the first
				// match is the same one a direct iteration would find.
				subContactItems = new LinkedHashSet<>(subContact.subContactItemsProperty());
			} catch (ConcurrentModificationException e) {
				LOG.log(Level.WARNING, "SubContact.subContactItems modified during read; retrying copy", e);
			}
		}
		for (FXSubContactItem item : subContactItems) {
			if (item instanceof FXSOEPRule rule
					&& (rule.getType() == type && StringUtils.isNotEmpty(item.getFreeTextContent()))) {
					return rule;
			}
		}
		return null;
	}

	/**
	 * Resolves the target contact as the given one, else the patient's current one, else a newly
	 * built one, and saves it if transient. It then persists a new hidden sub-contact on that
	 * contact and links the item to the persisted copy. The patient assertion only runs with
	 * assertions enabled.
	 */
	public synchronized <T extends FXSubContactItem> T linkHiddenSubContact(final T subContactItem, final FXHealthApproach healthApproach, final ContactType contactType, final boolean createNewEpisode, FXContact currentContact, final boolean fromNote) {
		FXPatient patient = subContactItem.getPatient();
		assert patient != null;
		if (currentContact == null) {
			currentContact = patient.getCurrentContact();
			if (currentContact == null) {
				currentContact = buildContact(patient, contactType);
			}
		}
		// Saving may replace the contact with a clone that is now the patient's current contact,
		// so the result must be used from here on.
		currentContact = saveTransientContact(patient, currentContact);
		FXSubContact hiddenSubContact = buildSubContact(currentContact, true, subContactItem.getLanguage());
		if (createNewEpisode) {
			if (healthApproach != null) {
				throw new IllegalArgumentException("Cannot link an existing health approach and a new episode at the same time");
			}
			// While the episode and approach are built the item sits in the hidden sub-contact's
			// items; it is taken out again below before the sub-contact itself is created.
			hiddenSubContact.setCreateNewEpisode(true);
			hiddenSubContact.subContactItemsProperty().add(subContactItem);
			FXHealthApproach newHealthApproach = injector.getInstance(SubContactService.class).buildEpisodeAndApproachFor(hiddenSubContact, fromNote);
			FXEpisode newEpisode = newHealthApproach.getEpisode();
			// The episode is created first and put back into the approach, so the approach is
			// created with the persisted episode.
			FXEpisode createdEpisode = injector.getInstance(EpisodeService.class).create(newEpisode);
			newHealthApproach.setEpisode(createdEpisode);
			FXHealthApproach createdHealthApproach = injector.getInstance(HealthApproachService.class).create(newHealthApproach);
			hiddenSubContact.setHealthApproach(createdHealthApproach);
			hiddenSubContact.subContactItemsProperty().remove(subContactItem);
		} else {
			hiddenSubContact.setHealthApproach(healthApproach);
		}
		// The live title binding is released so the title is a plain value when the sub-contact is
		// created.
		hiddenSubContact.titleProperty().unbind();
		FXSubContact createdHiddenSubContact = injector.getInstance(SubContactService.class).create(hiddenSubContact);
		// buildSubContact added the transient sub-contact to the contact's list, so it is removed
		// again; the persisted copy is linked only from the item and is not put back into the
		// contact's list here.
		currentContact.subContactsProperty().remove(hiddenSubContact);
		subContactItem.subContactsProperty().add(createdHiddenSubContact);
		return subContactItem;
	}

	/**
	 * Uses the FILE_UPDATE type, no new episode and the given contact, or the patient's current
	 * contact when null.
	 */
	public synchronized <T extends FXSubContactItem> T linkHiddenSubContact(final T subContactItem, final FXHealthApproach healthApproach, final FXContact currentContact) {
		return linkHiddenSubContact(subContactItem, healthApproach, ContactType.FILE_UPDATE, false, currentContact, false);
	}

	/**
	 * Always resolves the contact from the patient, using the given type only if a new contact has
	 * to be built.
	 */
	public synchronized <T extends FXSubContactItem> T linkHiddenSubContact(final T subContactItem, final FXHealthApproach healthApproach, final ContactType contactType) {
		return linkHiddenSubContact(subContactItem, healthApproach, contactType, false, null, false);
	}

	/**
	 * Shortest form: FILE_UPDATE type, no new episode, patient's current contact.
	 */
	public synchronized <T extends FXSubContactItem> T linkHiddenSubContact(final T subContactItem, final FXHealthApproach healthApproach) {
		return linkHiddenSubContact(subContactItem, healthApproach, ContactType.FILE_UPDATE, false, null, false);
	}


	/**
	 * Batch form with no health approach: all items are taken to share the first item's patient,
	 * and one hidden sub-contact per item is created in a single createAll call. A null or empty
	 * list is returned unchanged.
	 */
	public synchronized <T extends FXSubContactItem> List<T> linkHiddenSubContacts(final List<T> subContactItems) {
		if (CollectionUtils.isEmpty(subContactItems)) {
			return subContactItems;
		}
		FXPatient patient = subContactItems.get(0).getPatient();
		assert patient != null;
		FXContact currentContact = patient.getCurrentContact();
		if (currentContact == null) {
			currentContact = buildContact(patient, ContactType.FILE_UPDATE);
		}
		currentContact = saveTransientContact(patient, currentContact);
		int nbOfSubContactItems = subContactItems.size();
		List<FXSubContact> hiddenSubContacts = new ArrayList<>(nbOfSubContactItems);
		for (T subContactItem : subContactItems) {
			FXSubContact hiddenSubContact = buildSubContact(currentContact, true, subContactItem.getLanguage());
			hiddenSubContact.titleProperty().unbind();
			hiddenSubContacts.add(hiddenSubContact);
		}
		List<FXSubContact> createdHiddenSubContacts = injector.getInstance(SubContactService.class).createAll(patient, hiddenSubContacts);
		// Drops the transient sub-contacts that buildSubContact added to the contact; only the
		// created copies get linked.
		currentContact.subContactsProperty().removeAll(hiddenSubContacts);
		for (T subContactItem : subContactItems) {
			// Pairs items and created sub-contacts by position, so createAll must return its
			// results in input order; for example, the second item gets the second created
			// sub-contact.
			int index = subContactItems.indexOf(subContactItem);
			subContactItem.subContactsProperty().add(createdHiddenSubContacts.get(index));
		}
		return subContactItems;
	}

	/**
	 * Like the item-based form but without an item: it persists a hidden sub-contact for the
	 * approach on the resolved contact and returns it. The patient comes from the approach, so the
	 * approach must not be null.
	 */
	public synchronized FXSubContact linkHiddenSubContact(final FXHealthApproach healthApproach, final ContactType contactType, FXContact currentContact, final Language language) {
		FXPatient patient = healthApproach.getPatient();
		if (currentContact == null) {
			currentContact = patient.getCurrentContact();
			if (currentContact == null) {
				currentContact = buildContact(patient, contactType);
			}
		}
		currentContact = saveTransientContact(patient, currentContact);
		FXSubContact hiddenSubContact = buildSubContact(currentContact, true, language);
		hiddenSubContact.setHealthApproach(healthApproach);
		hiddenSubContact.titleProperty().unbind();
		FXSubContact createdHiddenSubContact = injector.getInstance(SubContactService.class).create(hiddenSubContact);
		currentContact.subContactsProperty().remove(hiddenSubContact);
		return createdHiddenSubContact;
	}

	@Deprecated
	public synchronized <T extends FXSubContactItem> T unlinkSubContact(final T subContactItem, final FXSubContact subContact) {
		subContact.titleProperty().unbind();
		subContactItem.subContactsProperty().remove(subContact);
		subContact.subContactItemsProperty().remove(subContactItem);
		return subContactItem;
	}

	/**
	 * Throws if the item has no patient, the patient has no current contact, or that contact has
	 * no current sub-contact; the contact is saved first, so the sub-contact check applies to the
	 * saved clone.
	 */
	public synchronized <T extends FXSubContactItem> T linkCurrentSubContact(final T subContactItem) {
		FXPatient patient = subContactItem.getPatient();
		if (patient == null) {
			throw new IllegalArgumentException("The Patient of the SubContactItem cannot be null");
		}
		FXContact currentContact = patient.getCurrentContact();
		if (currentContact == null) {
			throw new IllegalStateException("The Patient must have a current Contact");
		}
		FXContact savedContact = saveTransientContact(patient, currentContact);
		FXSubContact currentSubContact = savedContact.getCurrentSubContact();
		if (currentSubContact == null) {
			throw new IllegalStateException("The current Contact must have a current SubContact");
		}
		// The current sub-contact is saved only if transient; otherwise it is linked as is.
		FXSubContact savedSubContact = saveTransientSubContact(currentSubContact);
		subContactItem.subContactsProperty().add(savedSubContact);
		return subContactItem;
	}

	/**
	 * Links the item to every visible sub-contact of the saved current contact, saving each
	 * transient one first; the order follows the HashSet from getVisibleSubContacts.
	 */
	public synchronized <T extends FXSubContactItem> T linkVisibleSubContacts(final T subContactItem) {
		FXPatient patient = subContactItem.getPatient();
		if (patient == null) {
			throw new IllegalArgumentException("The Patient of the SubContactItem cannot be null");
		}
		FXContact currentContact = patient.getCurrentContact();
		if (currentContact == null) {
			throw new IllegalStateException("The Patient must have a current Contact");
		}
		FXContact savedContact = saveTransientContact(patient, currentContact);
		for (FXSubContact subContact : getVisibleSubContacts(savedContact)) {
			FXSubContact savedSubContact = saveTransientSubContact(subContact);
			subContactItem.subContactsProperty().add(savedSubContact);
		}
		return subContactItem;
	}

	public synchronized void updateLinkedHealthApproaches(final FXSubContactItem item, final Collection<FXHealthApproach> selectedHealthApproaches) {
		updateLinkedHealthApproaches(item, selectedHealthApproaches, null);
	}

	public synchronized void updateLinkedHealthApproaches(final FXSubContactItem item, final Collection<FXHealthApproach> selectedHealthApproaches, final ContactType contactType) {
		updateLinkedHealthApproaches(item, selectedHealthApproaches, contactType, false);
	}

	/**
	 * Reconciles the item's sub-contact links with the selected approaches. Example: an item
	 * linked to approaches A and B with selection {B, C} keeps B, unlinks A's sub-contact and gets
	 * a new hidden sub-contact for C. Links already present match through Revisions, not plain
	 * equality.
	 */
	public synchronized void updateLinkedHealthApproaches(final FXSubContactItem item, final Collection<FXHealthApproach> selectedHealthApproaches, final ContactType contactType, final boolean createNewEpisode) {
		Set<FXHealthApproach> toLink = new HashSet<>(selectedHealthApproaches);
		// Iterates over a copy because unlinkSubContact and linkHiddenSubContact change the item's
		// sub-contact set inside the loop.
		for (FXSubContact subContact : new HashSet<>(Revisions.current(item.subContactsProperty()))) {
			FXHealthApproach healthApproach = subContact.getHealthApproach();
			if (healthApproach != null) {
				if (Revisions.of(healthApproach).existIn(toLink)) {
					toLink.removeAll(Revisions.of(healthApproach).in(toLink));
				} else {
					FXContact linkedContact = subContact.getContact();
					// Excluding the sub-contact about to be unlinked shows whether another link to
					// the same contact remains; if none does, a hidden approach-less one is added
					// so the item stays tied to that contact.
					if (linkedContact != null && !isLinked(item, linkedContact, Collections.singleton(subContact))) {
						linkHiddenSubContact(item, null, linkedContact);
					}
					unlinkSubContact(item, subContact);
				}
			}
		}
		// Link new health approaches.
		for (FXHealthApproach healthApproach : toLink) {
			linkHiddenSubContact(item, healthApproach, contactType);
		}
		// Link new episode
		if (createNewEpisode) {
			linkHiddenSubContact(item, null, contactType, true, null, false);
		}
		// The item must have a patient here; the current contact is read after the links above,
		// which may have saved and replaced it.
		FXContact currentContact = item.getPatient().getCurrentContact();
		// Link current contact.
		if (currentContact == null || !isLinked(item, currentContact, getVisibleSubContacts(currentContact))) {
			linkHiddenSubContact(item, null, contactType);
		}
	}

	/**
	 * The contact is transient and is neither saved nor set as the patient's current contact here;
	 * saveTransientContact does both. A null type falls back to CONSULT, and the action date is
	 * now with a full date-time mask.
	 */
	public FXContact buildContact(final FXPatient patient, final ContactType contactType) {
		FXContact contact = new FXContact();
		contact.setActionDate(new Date());
		contact.setActionDateMask(DateMaskEnum.DDMMYYYYHHMMSS);
		contact.setPatient(patient);
		contact.setType(contactType == null ? ContactType.CONSULT : contactType);
		contact.setStatus(StatusType.ACTIVE);
		contact.setConfidentiality(context.getUser().getConfidentiality());
		ListChangeListener<FXSubContact> parameterPanelListener = new FXParametersUtility.UpdateParameterPanelListener(contact);
		contact.subContactsProperty().addListener(parameterPanelListener);
		return contact;
	}

	/**
	 * Returns the patient's current contact or a newly built one, always in saved form; when a
	 * save happened the returned object is the clone that replaced the current contact.
	 */
	public synchronized FXContact useContact(final FXPatient patient, final ContactType contactType) {
		FXContact currentContact = patient.getCurrentContact();
		if (currentContact == null) {
			currentContact = buildContact(patient, contactType);
		}
		return saveTransientContact(patient, currentContact);
	}

	/**
	 * Logs a diagnostic line describing the contact a sub-contact is created for and the
	 * application frames that triggered the creation.
	 */
	private static void logSubContactCreation(final FXContact contact, final boolean hidden) {
		// Collects at most six application frames outside this helper, each formatted as simple
		// class name, method and line.
		List<String> callers = StackWalker.getInstance().walk(frames -> frames
				.filter(frame -> frame.getClassName().startsWith("be.seldetor."))
				// Skip the frames of this helper itself.
				.filter(frame -> !frame.getClassName().equals(SubContactBehaviourHelper.class.getName()))
				.limit(6)
				.map(frame -> frame.getClassName().substring(frame.getClassName().lastIndexOf('.') + 1)
						+ "." + frame.getMethodName() + ":" + frame.getLineNumber())
				.toList());
		long visible = contact.getSubContacts().stream().filter(subContact -> !subContact.getHidden()).count();
		LOG.info("SUBCONTACT-DIAG CREATE hidden=" + hidden
				+ " contactTransient=" + contact.isTransient()
				+ " existingSubContacts=" + contact.getSubContacts().size()
				+ " existingVisible=" + visible
				+ " hasCurrentSubContact=" + (contact.getCurrentSubContact() != null)
				+ " thread=" + Thread.currentThread().getName()
				+ " callers=" + callers);
	}

	/**
	 * Creates a transient sub-contact and adds it to the contact's list as a side effect, so
	 * callers that only need it as input for persisting must remove it again, as the link methods
	 * do.
	 */
	public FXSubContact buildSubContact(final FXContact contact, final boolean hidden, final Language language) {
		if (context.isFeatureFlagEnabled("emrserver.debug.subcontact.creation")) {
			logSubContactCreation(contact, hidden);
		}
		FXSubContact subContact = new FXSubContact();
		subContact.setHidden(hidden);
		// The title binding is made before setContact, so its contact listener fires on setContact
		// and binds the contact's list then.
		subContact.titleProperty().bind(createSubContactTitleBinding(subContact));
		subContact.setConfidentiality(context.getUser().getConfidentiality());
		subContact.actionDateProperty().bind(contact.actionDateProperty());
		subContact.actionDateMaskProperty().bind(contact.actionDateMaskProperty());
		subContact.setStatus(StatusType.ACTIVE);
		subContact.setContact(contact);
		// An insertion-ordered set, so the item order seen by findFirstNonEmptyRuleOfType is the
		// order items were added.
		subContact.setSubContactItems(new LinkedHashSet<>());
		subContact.setLanguage(language);
		contact.subContactsProperty().add(subContact);
		return subContact;
	}

	/**
	 * Builds a visible sub-contact and makes it the contact's current one.
	 */
	public FXSubContact addNewSubcontact(final FXContact contact, final Language language) {
		FXSubContact subContact = buildSubContact(contact, false, language);
		contact.setCurrentSubContact(subContact);
		return subContact;
	}

	/**
	 * Builds a visible sub-contact whose language stays bound to the given property; unlike the
	 * other overload it does not become the current sub-contact.
	 */
	public FXSubContact addNewSubcontact(final FXContact contact, final SubContactType type, final ObservableValue<Language> languageProperty) {
		FXSubContact subContact = buildSubContact(contact, false, languageProperty.getValue());
		subContact.setType(type);
		subContact.languageProperty().bind(languageProperty);
		return subContact;
	}

	/**
	 * Behaves like the typed addNewSubcontact: visible, language bound, not made current.
	 */
	public FXSubContact newSubContact(final FXContact contact, final SubContactType type, final ObservableValue<Language> languageProperty) {
		FXSubContact subContact = buildSubContact(contact, false, languageProperty.getValue());
		subContact.setType(type);
		subContact.languageProperty().bind(languageProperty);
		return subContact;
	}

	/**
	 * Matches by server id when the contact has one, else by local id, else by equals; for
	 * example, a contact with origId 7 counts as linked if any remaining sub-contact's contact
	 * also has origId 7. Throws for a null item or contact.
	 */
	private boolean isLinked(final FXSubContactItem item, final FXContact contact, final Set<FXSubContact> subContactsToIgnore) {
		if (item == null) {
			throw new IllegalArgumentException("item cannot be null");
		}
		if (contact == null) {
			throw new IllegalArgumentException("contact cannot be null");
		}
		Long origId = contact.getOrigId();
		Long localOrigId = contact.getLocalOrigId();
		Set<FXSubContact> subContactsToCheck = new HashSet<>(item.subContactsProperty());
		subContactsToCheck.removeAll(subContactsToIgnore);
		if (origId != null) {
			for (FXSubContact subContactToCheck : subContactsToCheck) {
				if (origId.equals(subContactToCheck.getContact().getOrigId())) {
					return true;
				}
			}
		} else if (localOrigId != null) {
			for (FXSubContact subContactToCheck : subContactsToCheck) {
				if (localOrigId.equals(subContactToCheck.getContact().getLocalOrigId())) {
					return true;
				}
			}
		} else {
			for (FXSubContact subContactToCheck : subContactsToCheck) {
				if (contact.equals(subContactToCheck.getContact())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns persisted contacts unchanged. A transient one is created through the contact
	 * service, the saved result is cloned, and the in-memory sub-contacts, current sub-contact and
	 * dirty flag are moved onto the clone, which replaces the patient's current contact.
	 */
	private FXContact saveTransientContact(final FXPatient patient, final FXContact contact) {
		if (contact.isTransient()) {
			FXSubContact currentSubContact = contact.getCurrentSubContact();
			List<FXSubContact> subContacts = contact.subContactsProperty();
			boolean dirty = contact.getDirty();
			for (FXSubContact subContact : subContacts) {
				// Titles are unbound before the create call and rebuilt afterwards against the
				// clone.
				subContact.titleProperty().unbind();
			}
			FXContact savedContact = injector.getInstance(ContactService.class).create(contact);
			FXContact clonedContact = savedContact.clone();
			ListChangeListener<FXSubContact> parameterPanelListener = new FXParametersUtility.UpdateParameterPanelListener(clonedContact);
			clonedContact.subContactsProperty().addListener(parameterPanelListener);
			// The listener is attached before the sub-contacts are added, so it also sees this
			// first batch.
			clonedContact.subContactsProperty().addAll(subContacts);
			for (FXSubContact subContact : subContacts) {
				subContact.setContact(clonedContact);
				subContact.titleProperty().bind(createSubContactTitleBinding(subContact));
			}
			if (currentSubContact != null) {
				clonedContact.setCurrentSubContact(currentSubContact);
			}
			clonedContact.setDirty(dirty);
			patient.setCurrentContact(clonedContact);
			return clonedContact;
		}
		return contact;
	}

	/**
	 * Returns persisted sub-contacts unchanged; a transient one must have a contact. The saved
	 * copy is cloned, takes over the items and the old sub-contact's place in the contact's list,
	 * and gets its bindings rebuilt.
	 */
	private FXSubContact saveTransientSubContact(final FXSubContact subContact) {
		if (subContact.isTransient()) {
			FXContact contact = subContact.getContact();
			// Checked by identity before the swap, because the current pointer must move to the
			// clone.
			boolean isCurrentSubContact = (contact.getCurrentSubContact() == subContact);
			subContact.titleProperty().unbind();
			FXSubContact savedSubContact = injector.getInstance(SubContactService.class).create(subContact);
			// We must keep the current encounter template
			MapTransientPropertyVisitor.mapTransientProperties(subContact, savedSubContact);
			savedSubContact.setEncounterTemplate(subContact.getEncounterTemplate());
			FXSubContact clonedSubContact = savedSubContact.clone();
			UpdateSubContactVisitor updateSubContactVisitor = new UpdateSubContactVisitor(subContact, clonedSubContact);
			Set<FXSubContactItem> subContactItems = subContact.subContactItemsProperty();
			clonedSubContact.subContactItemsProperty().addAll(subContactItems);
			for (FXSubContactItem subContactItem : subContactItems) {
				// Each visit switches the items' back-links from the old sub-contact to the clone
				// and rebinds their dates.
				subContactItem.accept(updateSubContactVisitor);
			}
			clonedSubContact.setContact(contact);
			List<FXSubContact> subContacts = contact.subContactsProperty();
			// Replaced in place, so the position and with it the numbered title stay the same.
			subContacts.set(subContacts.indexOf(subContact), clonedSubContact);
			if (isCurrentSubContact) {
				contact.setCurrentSubContact(clonedSubContact);
			}
			clonedSubContact.titleProperty().bind(createSubContactTitleBinding(clonedSubContact));
			clonedSubContact.actionDateProperty().bind(contact.actionDateProperty());
			clonedSubContact.actionDateMaskProperty().bind(contact.actionDateMaskProperty());
			return clonedSubContact;
		}
		return subContact;
	}

	/**
	 * Moves sub-contact items from an old sub-contact instance to its replacement and rebinds
	 * their date and confidentiality properties to the replacement.
	 */
	public static class UpdateSubContactVisitor extends Visitor<FXSubContactItem> {

		private final FXSubContact oldSubContact;
		private final FXSubContact newSubContact;

		public UpdateSubContactVisitor(final FXSubContact oldSubContact, final FXSubContact newSubContact) {
			this.oldSubContact = oldSubContact;
			this.newSubContact = newSubContact;
		}

		public FXSubContact getOldSubContact() {
			return oldSubContact;
		}

		public FXSubContact getNewSubContact() {
			return newSubContact;
		}

		@Override
		public FXSubContactItem visitAbstractEntity(final IAbstractEntity abstractEntity) {
			throw new IllegalArgumentException("Unsupported entity type: " + abstractEntity.getClass().getSimpleName());
		}

		@Override
		public FXSubContactItem visitSubContactItem(final ISubContactItem subContactItem) {
			FXSubContactItem fxSubContactItem = (FXSubContactItem) subContactItem;
			for (FXSubContactItem item : getOldSubContact().subContactItemsProperty()) {
				Set<FXSubContact> subContacts = item.subContactsProperty();
				subContacts.remove(getOldSubContact());
				subContacts.add(getNewSubContact());
			}
			return fxSubContactItem;
		}

		@Override
		public FXSubContactItem visitParameterGroup(final IParameterGroup parameterGroup) {
			// Binds the group's action date and mask to the contact the new sub-contact holds at
			// visit time.
			FXParameterGroup fxParameterGroup = (FXParameterGroup) super.visitParameterGroup(parameterGroup);
			FXContact contact = getNewSubContact().getContact();
			fxParameterGroup.actionDateProperty().bind(contact.actionDateProperty());
			fxParameterGroup.actionDateMaskProperty().bind(contact.actionDateMaskProperty());
			return fxParameterGroup;
		}

		@Override
		public FXSubContactItem visitSOEPRule(final ISOEPRule sOEPRule) {
			FXSOEPRule fxSOEPRule = (FXSOEPRule) super.visitSOEPRule(sOEPRule);
			FXSubContact subContact = getNewSubContact();
			FXContact contact = subContact.getContact();
			fxSOEPRule.actionDateProperty().bind(contact.actionDateProperty());
			fxSOEPRule.actionDateMaskProperty().bind(contact.actionDateMaskProperty());
			if (fxSOEPRule.getType() != SOEPRuleType.EVALUATION) {
				fxSOEPRule.confidentialityProperty().bind(subContact.confidentialityProperty());
			}
			return fxSOEPRule;
		}

		@Override
		public FXSubContactItem visitSubContact(final ISubContact subContact) {
			throw new UnsupportedOperationException();
		}

	}
}
