/*
 * Two outcome codes, each carrying a fixed int: Success is 1 and Error is 2.
 */
package telvebex.model.system;

public enum AccessCode{
    Success(1), Error(2);
    private int value;
    private AccessCode(int value){
        this.value = value;
    }

    public int getValue(    ){
        return value;
    }
}
