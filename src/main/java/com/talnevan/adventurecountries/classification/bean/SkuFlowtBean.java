/*
 * Holds three Strings, code, tagcode and codetext, each null until set; no field is derived from
 * another or checked against another.
 */
package com.talnevan.adventurecountries.classification.bean;

public class SkuFlowtBean {

    /**
     * The getters and setters only copy references, so every field keeps exactly the value last
     * assigned.
     */
    private String code;
    private String tagcode;
    private String codetext;

    public String getTagcode() {
        return tagcode;
    }

    public void setTagcode(String tagcode) {
        this.tagcode = tagcode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodetext() {
        return codetext;
    }

    public void setCodetext(String codetext) {
        this.codetext = codetext;
    }
}
