// Stand-in for the maker's framework library (not available): written from its callers.
package com.evmero.framework.support;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class ControllerSupport {
    protected final Log logger = LogFactory.getLog(getClass());
}
