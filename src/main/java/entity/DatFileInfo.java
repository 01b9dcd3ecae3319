/*
 * Serializable record that pairs an integer id with an XML path and a DAT path; toString prints
 * all three.
 */
package entity;

import java.io.Serializable;

public class DatFileInfo implements Serializable {
    private Integer id;
    private String xmlPath;
    private String datPath;

    @Override
    public String toString() {
        return "datFile{" +
                "id=" + id +
                ", xmlPath='" + xmlPath + '\'' +
                ", datPath='" + datPath + '\'' +
                '}';
    }

    public Integer getId() {
        // An unset id reads as 0, so callers never get null here, while toString still shows the
        // raw null.
        if(this.id == null){
            return 0;
        }
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getXmlPath() {
        return xmlPath;
    }

    public void setXmlPath(String xmlPath) {
        this.xmlPath = xmlPath;
    }

    public String getDatPath() {
        return datPath;
    }

    public void setDatPath(String datPath) {
        this.datPath = datPath;
    }
}
