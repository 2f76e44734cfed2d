/*
 * Stores a list of entries, each holding a numeric code and a message.
 */
package edu.dorvimex.step.step.model;

import java.util.List;

public class UserLogin {
    List<LoginC> list;

    public List<LoginC> getList() {
        return list;
    }

    public void setList(List<LoginC> list) {
        this.list = list;
    }
    /**
     * Inner class bound to an enclosing UserLogin; Code stays 0 and Message stays null unless set.
     */
    public class LoginC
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
