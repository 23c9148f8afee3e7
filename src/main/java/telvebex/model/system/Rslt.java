/*
 * Generic result envelope pairing an AccessCode with an int business code, a message and an
 * optional payload. The biz helper methods overwrite fields on this same instance and return it,
 * so calls can be chained. Every helper sets AccessCode.Success and marks the business outcome
 * only through bizCode, 0 for error and 1 for success, which isDefaultBizSuccess reads back.
 */
package telvebex.model.system;

public class Rslt<T> {

    private AccessCode accessCode;
    private int bizCode;
    private String message;
    private T data;


    public AccessCode getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(AccessCode accessCode) {
        this.accessCode = accessCode;
    }

    public int getBizCode() {
        return bizCode;
    }

    public void setBizCode(int bizCode) {
        this.bizCode = bizCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Leaves data untouched, so a payload set earlier survives into the error result.
     */
    public Rslt<T> bizErrorRslt(String message){
        this.accessCode = AccessCode.Success;
        this.bizCode = 0;
        this.message = message;
        return this;
    }

    public Rslt<T> bizErrorRslt(String message, T data){
        this.accessCode = AccessCode.Success;
        this.bizCode = 0;
        this.message = message;
        this.data = data;
        return this;
    }

    /**
     * Unlike the one-argument error helper, this one clears data to null.
     */
    public Rslt<T> bizSuccessRslt(String message){
        this.accessCode = AccessCode.Success;
        this.bizCode = 1;
        this.message = message;
        this.data = null;
        return this;
    }

    public Rslt<T> bizSuccessRslt(String message, T data){
        this.accessCode = AccessCode.Success;
        this.bizCode = 1;
        this.message = message;
        this.data = data;
        return this;
    }

    public boolean isDefaultBizSuccess(){
        return bizCode == 1;
    }

}
