// Stand-in for the maker's framework library (not available): written from its callers.
package com.evmero.framework.business;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.commons.logging.Log;

/**
 * The outcome of a business handler: success with its data, or the failure code and message.
 */
public class ResponseMessage<T> {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private boolean success;
    private String code;
    private String text;
    private T data;

    public static <T> ResponseMessage<T> handleException(BusinessHandler<T> handler, Log logger) {
        ResponseMessage<T> rm = new ResponseMessage<T>();
        try {
            rm.data = handler.handle();
            rm.success = true;
        } catch (BusinessException e) {
            rm.code = e.getCode();
            rm.text = e.getMessage();
        } catch (Exception e) {
            logger.error("unexpected failure", e);
            rm.code = "UNEXPECTED_ERROR";
            rm.text = e.getMessage();
        }
        return rm;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    public T getData() {
        return data;
    }

    @JsonIgnore
    public Message getMessage() {
        return new Message(toString());
    }

    @Override
    public String toString() {
        try {
            return MAPPER.writeValueAsString(this);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The outcome as JSON text.
     */
    public static class Message {
        private final String json;

        Message(String json) {
            this.json = json;
        }

        /**
         * The JSON text escaped for use inside a quoted string.
         */
        public String toPlainString() {
            return json.replace("\\", "\\\\").replace("\"", "\\\"");
        }

        @Override
        public String toString() {
            return json;
        }
    }
}
