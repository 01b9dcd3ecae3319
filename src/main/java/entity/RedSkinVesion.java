/*
 * Holds the newest-version reply from the server: version number, description, download URL, MD5
 * URL, file size and the versionRape flag. Gson fills the fields inside HttpHelper; the class has
 * only getters.
 */
package entity;

import java.math.BigDecimal;

/**
 * 版本信息
 */
public class RedSkinVesion {
    private int version;
    private String versionDesc;
    private String versionUrl;
    private String md5Url;
    private BigDecimal fileSize;
    /**
     * An Integer rather than int, so a field missing from the reply stays null instead of 0.
     */
    private Integer versionRape;// 2：可以下次再说

    public int getVersion() {
        return version;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public String getMd5Url() {
        return md5Url;
    }

    public BigDecimal getFileSize() {
        return fileSize;
    }

    public Integer getVersionRape() {
        return versionRape;
    }
}
