/*
 * Wraps a list of code-and-message entries behind a plain getter and setter.
 */
package edu.dorvimex.step.step.model;

import java.util.List;

public class LogOutModel {
    List<LOGOUT> mLogouts;

    public List<LOGOUT> getmLogouts() {
        return mLogouts;
    }

    public void setmLogouts(List<LOGOUT> mLogouts) {
        this.mLogouts = mLogouts;
    }
    /**
     * Inner class tied to an enclosing LogOutModel instance; its fields default to 0 and null
     * until the setters run.
     */
    public class LOGOUT
    {
        private int Code;
        private String Message;

        public int getCode() {
            return Code;
        }

        public void setCode(int code) {
            Code = code;
        }

        public String getMessage() {
            return Message;
        }

        public void setMessage(String message) {
            Message = message;
        }
    }
}
