// Stand-in for the maker's framework library (not available): written from its callers.
package com.evmero.framework.business;

public interface BusinessHandler<T> {
    T handle() throws Exception;
}
