/*
 * Fixed host names, without scheme or port, exposed only through static getters so callers cannot
 * reassign them. Production and test variants sit side by side for the pay, storefront and
 * master-server hosts, and the caller picks which one to use.
 */
package telvebex.model.host;

public class Hosts {
    private static final String Host_51Pos = "www.retail-alpha.example";
    private static final String Host_Pay51Pos = "pay.retail-alpha.example";
    private static final String Host_PayTest51Pos = "paytest.retail-alpha.example";

    private static final String Host_Posbar = "www.storefront-beta.example";
    private static final String Host_Posbar_Test = "test.storefront-beta.example";
    private static final String Host_Master_Svr_51POS = "master.retail-alpha.example";
    private static final String Host_Master_Svr_51POS_Test = "mastertest.retail-alpha.example";
    /**
     * The tax host has no test variant.
     */
    private static final String Host_TaxPos = "www.invoice-gamma.example";

    public static String getHost_51Pos(){
        return Host_51Pos;
    }

    public static String getHost_Master_Svr_51POS(){
        return Host_Master_Svr_51POS;
    }

    public static String getHost_Master_Svr_51POS_Test(){
        return Host_Master_Svr_51POS_Test;
    }

    /**
     * Pairs with getHost_PayTest51Pos for testing, and nothing here switches between them.
     */
    public static String getHost_Pay51Pos() { return Host_Pay51Pos; }

    public static String getHost_PayTest51Pos() {
        return Host_PayTest51Pos;
    }

    public static String getHost_Posbar(){
        return Host_Posbar;
    }

    public static String getHost_Posbar_Test(){
        return Host_Posbar_Test;
    }

    public static String getHost_TaxPos() { return Host_TaxPos; }
}
