/*
 * Keeps a list of entries, each pairing an int code with a message string.
 */
package edu.dorvimex.step.step.model;

import java.util.List;

public class OTPModel
{

    List<OTP> otpList;

    public List<OTP> getOtpList() {
        return otpList;
    }

    public void setOtpList(List<OTP> otpList) {
        this.otpList = otpList;
    }

    /**
     * Non-static inner class, so creating one needs an OTPModel instance; unset fields read as 0
     * and null.
     */
    public class OTP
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
