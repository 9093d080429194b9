/*
 * Defines shared, preallocated business errors for the spruce module, each identified by a message
 * code passed to BusinessException; the protected constructor keeps new codes to this class, its
 * package and its subclasses.
 */
package com.evmero.spruce.exception;

import com.evmero.framework.business.BusinessException;

public class SpruceBusinessException extends BusinessException {

    public static final SpruceBusinessException HAS_CHILDREN_COLUMNS = new SpruceBusinessException("subcolumns_not_empty");
    public static final SpruceBusinessException PAGE_PARAMS_ERROR = new SpruceBusinessException("page_parameters_error");
    private static final long serialVersionUID = 1L;

    protected SpruceBusinessException(String code) {
        super(code);
    }

}
