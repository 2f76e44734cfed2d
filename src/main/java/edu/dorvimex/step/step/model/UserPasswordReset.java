/*
 * Wraps a list of entries, each carrying a numeric code and a message string.
 */
package edu.dorvimex.step.step.model;

import java.util.List;

public class UserPasswordReset {
    List<PasswordRest> list;

    public List<PasswordRest> getList() {
        return list;
    }

    public void setList(List<PasswordRest> list) {
        this.list = list;
    }
    /**
     * Inner class that needs an enclosing UserPasswordReset instance; Code and Message read 0 and
     * null until set.
     */
    public class PasswordRest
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
