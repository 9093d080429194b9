// Stand-in for the maker's framework library (not available): written from its callers.
package com.evmero.framework.business;

/**
 * A business failure identified by its code, with an optional message text.
 */
public class BusinessException extends Exception {

    public static final BusinessException DATA_NOT_FOUND = new BusinessException("DATA_NOT_FOUND");
    public static final BusinessException DATA_DUPLICATION = new BusinessException("DATA_DUPLICATION");
    private static final long serialVersionUID = 1L;

    private final String code;
    private String message;

    protected BusinessException(String code) {
        super(code);
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message == null ? code : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The same failure code with another message.
     */
    public BusinessException newMessage(String message) {
        BusinessException e = new BusinessException(code);
        e.setMessage(message);
        return e;
    }
}
