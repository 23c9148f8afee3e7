/*
 * Pair with no setters, so it keeps the name and value it was built with.
 */
package telvebex.model.system;

/**
 * 名称(显示文字)与值的对
 */
public class KeyNameValuePair {

    private String name;
    private String value;

    public KeyNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
