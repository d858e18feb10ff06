/*
 * Mutable name-value pair of strings, built either empty with both fields null or with both given
 * at once, and changed through its setters.
 */
package com.sybelio.studycraft.content;

public class NameValueBean {
    public NameValueBean() {
        
    }
    
    public NameValueBean(String name, String value) {
        this.name = name;
        this.value = value;
    }
    
    private String name;
    private String value;
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }
    
    
}
