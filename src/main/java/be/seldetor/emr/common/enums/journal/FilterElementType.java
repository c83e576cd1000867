/*
 * Maps each kind of filtered value to the QueryOperator constants allowed on it. The list is
 * filled once per constant when the enum initialises and is read through getOperators.
 */
package be.seldetor.emr.common.enums.journal;

import java.util.ArrayList;
import java.util.List;

public enum FilterElementType {
    STRING(QueryOperator.IS_EMPTY, QueryOperator.IS_NOT_EMPTY, QueryOperator.CONTAINS, QueryOperator.DOES_NOT_CONTAIN),
    ENUM(QueryOperator.IS_EQUAL_TO, QueryOperator.IS_NOT_EQUAL_TO),
    DATE(QueryOperator.IS_EQUAL_TO, QueryOperator.IS_GREATER_THAN, QueryOperator.IS_GREATER_THAN_EQUAL_TO, QueryOperator.IS_LESS_THAN, QueryOperator.IS_LESS_THAN_EQUAL_TO);

    private List<QueryOperator> operators = new ArrayList<>();


    /**
     * Operators are added in the order they are passed, so ENUM yields IS_EQUAL_TO and then
     * IS_NOT_EQUAL_TO. getOperators returns this list itself, not a copy.
     */
    FilterElementType(final QueryOperator... queryOperators) {
        for (final QueryOperator queryOperator : queryOperators) {
            operators.add(queryOperator);
        }
    }

    public List<QueryOperator> getOperators() {
        return operators;
    }
}
