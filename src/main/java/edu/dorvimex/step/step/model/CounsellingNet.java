/*
 * Holds a list of entries, each an int code and a message string, behind plain getters and
 * setters.
 */
package edu.dorvimex.step.step.model;

import java.util.List;

public class CounsellingNet {
    List<AddCounselling> list;

    public List<AddCounselling> getList() {
        return list;
    }

    public void setList(List<AddCounselling> list) {
        this.list = list;
    }
    /**
     * Non-static inner class, so each instance needs an enclosing CounsellingNet; Code is 0 and
     * Message is null until set.
     */
    public class AddCounselling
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
