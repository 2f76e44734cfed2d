/*
 * Holds a list of entries, each made of an int code and a message, with plain accessors.
 */
package edu.dorvimex.step.step.model;

import java.util.List;

public class UserMobileModel {
    List<Mobile> mobileList;

    public List<Mobile> getMobileList() {
        return mobileList;
    }

    public void setMobileList(List<Mobile> mobileList) {
        this.mobileList = mobileList;
    }

    /**
     * Non-static inner class, so each Mobile needs an enclosing UserMobileModel; fields default to
     * 0 and null.
     */
    public class Mobile {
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
