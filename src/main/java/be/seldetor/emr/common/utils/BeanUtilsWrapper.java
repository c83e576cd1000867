/*
 * Delegates bean cloning to BeanUtils behind an instance method, casting the result unchecked.
 */
package be.seldetor.emr.common.utils;

import org.apache.commons.beanutils.BeanUtils;

public class BeanUtilsWrapper {

    public <T> T cloneBean(T bean) throws Exception {
        return (T) BeanUtils.cloneBean(bean);
    }

}
