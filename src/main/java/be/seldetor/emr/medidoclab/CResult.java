/*
 * A ResultBlock variant for a titled result: a result title and an optional comment, at feature
 * IDs 0 and 1.
 */
package be.seldetor.emr.medidoclab;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class CResult extends ResultBlock {

	/**
	 * Title of the result, reported under feature ID 0 in notifications and reflective access.
	 */
	protected String resultTitle;

	protected String comment;

	public String getResultTitle() {
		return resultTitle;
	}

	public void setResultTitle(String newResultTitle) {
		String oldResultTitle = resultTitle;
		resultTitle = newResultTitle;
		// As in ResultBlock, a SET notification with the old and new title is built only when
		// listeners need it.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0,
					oldResultTitle, resultTitle));
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String newComment) {
		String oldComment = comment;
		comment = newComment;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1,
					oldComment, comment));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// IDs 0 and 1 are answered here with the title and comment, so only other IDs reach
		// ResultBlock's eGet.
		switch (featureID) {
		case 0:
			return getResultTitle();
		case 1:
			return getComment();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			// A null value clears the title, while a value that is not a String throws
			// ClassCastException.
			setResultTitle((String) newValue);
			return;
		case 1:
			setComment((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	protected EClass eStaticClass() {
		// Reports the CRESULT metaclass from MedidoclabPackage in place of ResultBlock's.
		return MedidoclabPackage.Literals.CRESULT;
	}

}
