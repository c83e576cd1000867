/*
 * Dispatches an EMF object of the MedidoclabPackage model to a type-specific case method and
 * returns the first non-null result. The inherited doSwitch(EObject) uses isSwitchFor to accept
 * only this package, then calls doSwitch(int, EObject) with the object's classifier ID. Each case
 * method returns null by default, meaning unhandled, so callers subclass and override only the
 * cases they need. Results cascade from the specific class to ResultBlock to defaultCase.
 */
package be.seldetor.emr.medidoclab.util;

import be.seldetor.emr.medidoclab.AResult;
import be.seldetor.emr.medidoclab.BResult;
import be.seldetor.emr.medidoclab.CResult;
import be.seldetor.emr.medidoclab.DHMSResult;
import be.seldetor.emr.medidoclab.FileHeader;
import be.seldetor.emr.medidoclab.LabResult;
import be.seldetor.emr.medidoclab.MedidoclabPackage;
import be.seldetor.emr.medidoclab.RequestHeader;
import be.seldetor.emr.medidoclab.ResultBlock;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

public class MedidoclabSwitch<T> extends Switch<T> {
	/**
	 * Static and assigned once on first construction, so every instance, including subclass
	 * instances, compares against the same package singleton.
	 */
	protected static MedidoclabPackage modelPackage;

	public MedidoclabSwitch() {
		if (modelPackage == null) {
			modelPackage = MedidoclabPackage.eINSTANCE;
		}
	}

	@Override
	protected boolean isSwitchFor(EPackage ePackage) {
		// Identity comparison: a different EPackage instance with the same contents is not handled
		// by this switch.
		return ePackage == modelPackage;
	}

	@Override
	protected T doSwitch(int classifierID, EObject theEObject) {
		// The IDs must match the classifier order of MedidoclabPackage, because each branch casts
		// to a fixed type; a mismatched ID would throw ClassCastException.
		switch (classifierID) {
		case 0: {
			LabResult labResult = (LabResult) theEObject;
			T result = caseLabResult(labResult);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 1: {
			FileHeader fileHeader = (FileHeader) theEObject;
			T result = caseFileHeader(fileHeader);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 2: {
			RequestHeader requestHeader = (RequestHeader) theEObject;
			T result = caseRequestHeader(requestHeader);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 3: {
			ResultBlock resultBlock = (ResultBlock) theEObject;
			T result = caseResultBlock(resultBlock);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 4: {
			// Example: for an AResult whose caseAResult returns null but caseResultBlock returns
			// X, the result is X; if both return null, defaultCase decides.
			AResult aResult = (AResult) theEObject;
			T result = caseAResult(aResult);
			if (result == null)
				result = caseResultBlock(aResult);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 5: {
			BResult bResult = (BResult) theEObject;
			T result = caseBResult(bResult);
			if (result == null)
				result = caseResultBlock(bResult);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 6: {
			CResult cResult = (CResult) theEObject;
			T result = caseCResult(cResult);
			if (result == null)
				result = caseResultBlock(cResult);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 7: {
			DHMSResult dhmsResult = (DHMSResult) theEObject;
			T result = caseDHMSResult(dhmsResult);
			if (result == null)
				result = caseResultBlock(dhmsResult);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		default:
			// IDs outside 0 to 7 skip every specific case.
			return defaultCase(theEObject);
		}
	}

	public T caseLabResult(LabResult object) {
		return null;
	}

	public T caseFileHeader(FileHeader object) {
		return null;
	}

	public T caseRequestHeader(RequestHeader object) {
		return null;
	}

	public T caseResultBlock(ResultBlock object) {
		return null;
	}

	public T caseAResult(AResult object) {
		return null;
	}

	public T caseBResult(BResult object) {
		return null;
	}

	public T caseCResult(CResult object) {
		return null;
	}

	public T caseDHMSResult(DHMSResult object) {
		return null;
	}

	@Override
	public T defaultCase(EObject object) {
		return null;
	}

}
