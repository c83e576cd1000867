/*
 * LabResult is an EMF model object that owns one file header, one request header, a list of result
 * blocks and a comment string, addressed by feature IDs 0 to 3. The two single-child setters
 * detach the old child, attach the new one, and store the value through a basicSet method. They
 * collect every resulting notification in one chain and dispatch it at the end. The reflective
 * eGet, eSet, eUnset and eIsSet methods route feature IDs to the typed accessors. A contained
 * child calls back into eInverseRemove when it leaves this container.
 */
package be.seldetor.emr.medidoclab;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Lab Result</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link be.seldetor.emr.medidoclab.LabResult#getFileHeader <em>File Header</em>}</li>
 *   <li>{@link be.seldetor.emr.medidoclab.LabResult#getRequestHeader <em>Request Header</em>}</li>
 *   <li>{@link be.seldetor.emr.medidoclab.LabResult#getResultBlocks <em>Result Blocks</em>}</li>
 *   <li>{@link be.seldetor.emr.medidoclab.LabResult#getComments <em>Comments</em>}</li>
 * </ul>
 */
public class LabResult extends EObjectImpl implements EObject {
	/**
	 * The cached value of the '{@link #getFileHeader() <em>File Header</em>}' containment reference.
	 * @see #getFileHeader()
	 */
	protected FileHeader fileHeader;

	/**
	 * The cached value of the '{@link #getRequestHeader() <em>Request Header</em>}' containment reference.
	 * @see #getRequestHeader()
	 */
	protected RequestHeader requestHeader;

	/**
	 * The cached value of the '{@link #getResultBlocks() <em>Result Blocks</em>}' containment reference list.
	 * @see #getResultBlocks()
	 */
	protected EList<ResultBlock> resultBlocks;

	/**
	 * eUnset writes this default back into comments, and eIsSet compares against it with equals,
	 * so a comments value equal to the default counts as unset.
	 */
	protected static final String COMMENTS_EDEFAULT = "";

	/**
	 * The cached value of the '{@link #getComments() <em>Comments</em>}' attribute.
	 * @see #getComments()
	 */
	protected String comments = COMMENTS_EDEFAULT;

	/**
	 * Returns the cached field as is; it stays null until a header is set, with no lazy creation.
	 */
	public FileHeader getFileHeader() {
		return fileHeader;
	}

	/**
	 * Compares by identity, so passing the current header only fires a SET notification whose old
	 * and new values are the same object and leaves containment untouched.
	 */
	public void setFileHeader(FileHeader newFileHeader) {
		if (newFileHeader != fileHeader) {
			NotificationChain msgs = null;
			// Passing EOPPOSITE_FEATURE_BASE minus the feature ID tells the old child which
			// feature of this container held it, so it clears its container link.
			if (fileHeader != null)
				msgs = ((InternalEObject)fileHeader).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			// The new child records this object as its container, leaving any container it had
			// before.
			if (newFileHeader != null)
				msgs = ((InternalEObject)newFileHeader).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			// The field is assigned only after both children have been told, and the SET
			// notification joins the same chain.
			msgs = basicSetFileHeader(newFileHeader, msgs);
			// Listeners get all notifications only now, after the whole change is in place.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newFileHeader, newFileHeader));
	}

	/**
	 * Assigns the field without telling either child, so only setFileHeader or the eInverseRemove
	 * callback may call it. The caller must dispatch the returned chain; with msgs null and
	 * notification on, the new notification itself becomes the chain.
	 */
	public NotificationChain basicSetFileHeader(FileHeader newFileHeader, NotificationChain msgs) {
		FileHeader oldFileHeader = fileHeader;
		fileHeader = newFileHeader;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldFileHeader, newFileHeader);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public RequestHeader getRequestHeader() {
		return requestHeader;
	}

	/**
	 * Same detach, attach, assign and dispatch sequence as setFileHeader, using feature ID 1.
	 */
	public void setRequestHeader(RequestHeader newRequestHeader) {
		if (newRequestHeader != requestHeader) {
			NotificationChain msgs = null;
			if (requestHeader != null)
				msgs = ((InternalEObject)requestHeader).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			if (newRequestHeader != null)
				msgs = ((InternalEObject)newRequestHeader).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			msgs = basicSetRequestHeader(newRequestHeader, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newRequestHeader, newRequestHeader));
	}

	/**
	 * Like basicSetFileHeader for feature 1; it leaves the child's container link untouched, and
	 * the caller dispatches the chain.
	 */
	public NotificationChain basicSetRequestHeader(RequestHeader newRequestHeader, NotificationChain msgs) {
		RequestHeader oldRequestHeader = requestHeader;
		requestHeader = newRequestHeader;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 1, oldRequestHeader, newRequestHeader);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Creates the containment list on first access with feature ID 2. Adding a block to it makes
	 * this object the block's container, and removing one clears that link.
	 */
	public EList<ResultBlock> getResultBlocks() {
		if (resultBlocks == null) {
			resultBlocks = new EObjectContainmentEList<ResultBlock>(ResultBlock.class, this, 2);
		}
		return resultBlocks;
	}

	public String getComments() {
		return comments;
	}

	/**
	 * Has no equality check, so every call notifies listeners, even when the value is unchanged;
	 * null is stored as given.
	 */
	public void setComments(String newComments) {
		String oldComments = comments;
		comments = newComments;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldComments, comments));
	}

	/**
	 * A child calls this when it is detached or moved to another container; using the basic
	 * methods here avoids calling back into the child again.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return basicSetFileHeader(null, msgs);
			case 1:
				return basicSetRequestHeader(null, msgs);
			case 2:
				// Removes the block from the list without sending an inverse call back to it.
				return ((InternalEList<?>)getResultBlocks()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getFileHeader();
			case 1:
				return getRequestHeader();
			case 2:
				return getResultBlocks();
			case 3:
				return getComments();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Each cast throws ClassCastException if the value has the wrong type for the feature.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setFileHeader((FileHeader)newValue);
				return;
			case 1:
				setRequestHeader((RequestHeader)newValue);
				return;
			case 2:
				// Replacing the list contents means clearing first, which detaches every old
				// block, then adding the new blocks, each of which becomes contained here.
				getResultBlocks().clear();
				getResultBlocks().addAll((Collection<? extends ResultBlock>)newValue);
				return;
			case 3:
				setComments((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Single references go to null through the setters, so old children are detached and listeners
	 * notified; comments goes back to its default.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setFileHeader((FileHeader)null);
				return;
			case 1:
				setRequestHeader((RequestHeader)null);
				return;
			case 2:
				getResultBlocks().clear();
				return;
			case 3:
				setComments(COMMENTS_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return fileHeader != null;
			case 1:
				return requestHeader != null;
			case 2:
				// Reads the field rather than getResultBlocks so that asking does not create the
				// list; an empty list counts as unset.
				return resultBlocks != null && !resultBlocks.isEmpty();
			case 3:
				// Because the default is not null, this reduces to the equals test, so a null
				// comments value counts as set.
				return COMMENTS_EDEFAULT == null ? comments != null : !COMMENTS_EDEFAULT.equals(comments);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy has no loaded state, so only the base text is returned.
		if (eIsProxy()) return super.toString();

		// Only comments is appended, not the contained objects, giving the base text followed by "
		// (comments: abc)" for comments "abc".
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (comments: ");
		result.append(comments);
		result.append(')');
		return result.toString();
	}

	@Override
	protected EClass eStaticClass() {
		// The package literal returned here supplies the classifier ID that the factory's create
		// switch dispatches on.
		return MedidoclabPackage.Literals.LAB_RESULT;
	}

}
