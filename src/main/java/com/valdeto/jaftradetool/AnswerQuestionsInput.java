/*
 * Parent record of a set of quiz answers. id, quizId and userId are the values
 * AnswerQuestionsInputDao stores, while answers links AnswerQuestionInput children in memory only.
 */
package com.valdeto.jaftradetool;

import java.util.ArrayList;
import java.util.List;

/**
 * Not final: models.AnswerQuestionsInputToSend overrides its getters.
 */
public class AnswerQuestionsInput {

    private Long id;
    private String quizId;
    private String userId;
    /**
     * Package-private, so code in this package can read the field directly and see null where
     * getAnswers would give an empty list.
     */
    List<AnswerQuestionInput> answers;

    public AnswerQuestionsInput() {
    }

    public AnswerQuestionsInput(Long id) {
        this.id = id;
    }

    /**
     * Constructor used by AnswerQuestionsInputDao.readEntity, with its arguments in column order.
     */
    public AnswerQuestionsInput(Long id, String quizId, String userId) {
        this.id = id;
        this.quizId = quizId;
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQuizId() {
        return quizId;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Not a column; created lazily, so an unset list reads as empty.
     */
    public List<AnswerQuestionInput> getAnswers() {
        if (answers == null) {
            answers = new ArrayList<AnswerQuestionInput>();
        }
        return answers;
    }

    /**
     * Passing null is allowed; the next getAnswers call then replaces it with a new empty list.
     */
    public void setAnswers(List<AnswerQuestionInput> answers) {
        this.answers = answers;
    }

}
