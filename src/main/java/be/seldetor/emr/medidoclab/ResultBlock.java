/*
 * ResultBlock is the abstract base type for entries in a lab result's block list; it adds no
 * features and only returns its package literal.
 */
package be.seldetor.emr.medidoclab;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Result Block</b></em>'.
 */
public abstract class ResultBlock extends EObjectImpl implements EObject {
	@Override
	protected EClass eStaticClass() {
		return MedidoclabPackage.Literals.RESULT_BLOCK;
	}
}
