/*
 * Represents a whole file as three single-valued object references: a FileHeader, a RequestHeader
 * and a ResultBlock, under feature IDs 0, 1 and 2. Each reference may hold an unresolved proxy.
 * The typed getters resolve the proxy on first access and cache the result in the field, while the
 * basicGet methods return the field untouched. The reflective methods route to these accessors by
 * feature ID, so EMF tooling can read, write and clear the references without knowing the concrete
 * types.
 */
package be.seldetor.emr.medidocfile;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class MedidocFile extends MinimalEObjectImpl.Container implements EObject {
	/**
	 * The cached value of the '{@link #getFileHeader() <em>File Header</em>}' reference.
	 * @see #getFileHeader()
	 */
	protected FileHeader fileHeader;

	/**
	 * The cached value of the '{@link #getRequestHeader() <em>Request Header</em>}' reference.
	 * @see #getRequestHeader()
	 */
	protected RequestHeader requestHeader;

	/**
	 * The cached value of the '{@link #getResultBlock() <em>Result Block</em>}' reference.
	 * @see #getResultBlock()
	 */
	protected ResultBlock resultBlock;

	/**
	 * If the stored object is a proxy, eResolveProxy is asked for the real object and the field is
	 * replaced, so later calls skip resolution. A RESOLVE notification is sent only when
	 * resolution yields a different object. If resolution fails, the proxy stays in the field and
	 * is returned.
	 */
	public FileHeader getFileHeader() {
		if (fileHeader != null && fileHeader.eIsProxy()) {
			InternalEObject oldFileHeader = (InternalEObject)fileHeader;
			fileHeader = (FileHeader)eResolveProxy(oldFileHeader);
			if (fileHeader != oldFileHeader) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 0, oldFileHeader, fileHeader));
			}
		}
		return fileHeader;
	}

	/**
	 * Stores the reference without resolving the previous value and notifies SET with ID 0. Unlike
	 * the getter, it never touches proxy state.
	 */
	public void setFileHeader(FileHeader newFileHeader) {
		FileHeader oldFileHeader = fileHeader;
		fileHeader = newFileHeader;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldFileHeader, fileHeader));
	}

	/**
	 * Returns the field as is, possibly a proxy, for callers that must not trigger resolution.
	 */
	public FileHeader basicGetFileHeader() {
		return fileHeader;
	}

	public RequestHeader getRequestHeader() {
		if (requestHeader != null && requestHeader.eIsProxy()) {
			InternalEObject oldRequestHeader = (InternalEObject)requestHeader;
			requestHeader = (RequestHeader)eResolveProxy(oldRequestHeader);
			if (requestHeader != oldRequestHeader) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 1, oldRequestHeader, requestHeader));
			}
		}
		return requestHeader;
	}

	public void setRequestHeader(RequestHeader newRequestHeader) {
		RequestHeader oldRequestHeader = requestHeader;
		requestHeader = newRequestHeader;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldRequestHeader, requestHeader));
	}

	public RequestHeader basicGetRequestHeader() {
		return requestHeader;
	}

	public ResultBlock getResultBlock() {
		if (resultBlock != null && resultBlock.eIsProxy()) {
			InternalEObject oldResultBlock = (InternalEObject)resultBlock;
			resultBlock = (ResultBlock)eResolveProxy(oldResultBlock);
			if (resultBlock != oldResultBlock) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 2, oldResultBlock, resultBlock));
			}
		}
		return resultBlock;
	}

	public void setResultBlock(ResultBlock newResultBlock) {
		ResultBlock oldResultBlock = resultBlock;
		resultBlock = newResultBlock;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldResultBlock, resultBlock));
	}

	public ResultBlock basicGetResultBlock() {
		return resultBlock;
	}

	/**
	 * The resolve flag chooses between the resolving getter and the basicGet variant. So eGet(0,
	 * false, false) may return a proxy, while eGet(0, true, false) returns the resolved header.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				if (resolve) return getFileHeader();
				return basicGetFileHeader();
			case 1:
				if (resolve) return getRequestHeader();
				return basicGetRequestHeader();
			case 2:
				if (resolve) return getResultBlock();
				return basicGetResultBlock();
		}
		return super.eGet(featureID, resolve, coreType);
	}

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
				setResultBlock((ResultBlock)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Clears the reference by setting it to null through the setter, so listeners receive a SET
	 * notification with the old object and null.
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
				setResultBlock((ResultBlock)null);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Tests the raw field without resolving it, so an unresolved proxy still counts as set.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return fileHeader != null;
			case 1:
				return requestHeader != null;
			case 2:
				return resultBlock != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	protected EClass eStaticClass() {
		return MedidocfilePackage.Literals.MEDIDOC_FILE;
	}

} //MedidocFile
