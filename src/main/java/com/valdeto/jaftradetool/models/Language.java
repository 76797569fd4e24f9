package com.valdeto.jaftradetool.models;

/**
 * A language the app offers, as listed in the app configuration, e.g. {"name":"English","code":"en"}.
 * toString gives the name, which is what the language spinner shows.
 */
public class Language {

    private String code;
    private String name;
    private boolean defaultLang;

    public Language() {
    }

    public Language(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDefaultLang() {
        return defaultLang;
    }

    public void setDefaultLang(boolean defaultLang) {
        this.defaultLang = defaultLang;
    }

    @Override
    public String toString() {
        return name;
    }
}
