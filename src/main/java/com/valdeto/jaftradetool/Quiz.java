/*
 * Holds one quiz as a plain value object: an id and name, start and end values kept as Long, an
 * Integer quiz type, a Boolean optional flag, an Integer firstX and a user quiz id. Every field is
 * a String or a boxed type, so each can be null, and the no-argument and id-only constructors
 * leave every field except id null.
 */
package com.valdeto.jaftradetool;

public class Quiz {

    private String id;
    private String name;
    /**
     * Kept as Long rather than Date; this class fixes no unit or epoch, so code that writes these
     * values and code that reads them must agree on one.
     */
    private Long dateStarts;
    private Long dateEnds;
    private Integer quizType;
    private Boolean optional;
    private Integer firstX;
    private String userQuizId;

    public Quiz() {
    }

    public Quiz(String id) {
        this.id = id;
    }

    /**
     * Arguments are positional and several share a type, so swapping dateStarts with dateEnds, or
     * quizType with firstX, still compiles.
     */
    public Quiz(String id, String name, Long dateStarts, Long dateEnds, Integer quizType, Boolean optional, Integer firstX, String userQuizId) {
        this.id = id;
        this.name = name;
        this.dateStarts = dateStarts;
        this.dateEnds = dateEnds;
        this.quizType = quizType;
        this.optional = optional;
        this.firstX = firstX;
        this.userQuizId = userQuizId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getDateStarts() {
        return dateStarts;
    }

    public void setDateStarts(Long dateStarts) {
        this.dateStarts = dateStarts;
    }

    public Long getDateEnds() {
        return dateEnds;
    }

    public void setDateEnds(Long dateEnds) {
        this.dateEnds = dateEnds;
    }

    public Integer getQuizType() {
        return quizType;
    }

    public void setQuizType(Integer quizType) {
        this.quizType = quizType;
    }

    public Boolean getOptional() {
        return optional;
    }

    public void setOptional(Boolean optional) {
        this.optional = optional;
    }

    public Integer getFirstX() {
        return firstX;
    }

    public void setFirstX(Integer firstX) {
        this.firstX = firstX;
    }

    public String getUserQuizId() {
        return userQuizId;
    }

    public void setUserQuizId(String userQuizId) {
        this.userQuizId = userQuizId;
    }

}
