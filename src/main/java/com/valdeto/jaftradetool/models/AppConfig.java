/*
 * Holds configuration values for the app: country, game type and application ids plus a list of
 * Language entries, each set and read through plain accessors.
 */
package com.valdeto.jaftradetool.models;

import java.util.List;

public class AppConfig {

    /**
     * Field names use underscores, and each getter and setter repeats that spelling.
     */
    private String country_id;
    private String country;
    private String gametype_id;
    private String application_id;
    /**
     * This list is not created lazily: getLanguages returns null until setLanguages supplies a
     * list.
     */
    private List<Language> languages;


    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getApplication_id() {
        return application_id;
    }

    public void setApplication_id(String application_id) {
        this.application_id = application_id;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getGametype_id() {
        return gametype_id;
    }

    public void setGametype_id(String gametype_id) {
        this.gametype_id = gametype_id;
    }

    public List<Language> getLanguages() {
        return languages;
    }

    public void setLanguages(List<Language> languages) {
        this.languages = languages;
    }
}
