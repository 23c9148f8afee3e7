/*
 * Bean for one update check result, which UpdateChecker parses from the server's JSON. verCode
 * goes into the downloaded file's name and url is what gets downloaded.
 */
package telvebex.model.update;

/**
 * 应用的最新版本信息
 */
public class AppUpdateVersion {

    private int verCode;
    private String title;
    private String content;
    /**
     * Downloaded as given; nothing here checks its form.
     */
    private String url;
    /**
     * 更新方式: 0 可稍后更新, 其他值强制更新; 3 时先用浏览器打开更新地址
     */
    private int updateBiz;

    public int getVerCode() {
        return verCode;
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUpdateBiz() {
        return updateBiz;
    }

    public void setUpdateBiz(int updateBiz) {
        this.updateBiz = updateBiz;
    }
}
