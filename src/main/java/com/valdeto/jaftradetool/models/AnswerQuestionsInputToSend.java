/*
 * Variant of AnswerQuestionsInput whose getId, getQuizId and getUserId always return null, so code
 * reading through these getters never sees the stored values.
 */
package com.valdeto.jaftradetool.models;

import com.valdeto.jaftradetool.AnswerQuestionsInput;

public class AnswerQuestionsInputToSend extends AnswerQuestionsInput {

    @Override
    public Long getId() {
        return null;
    }

    @Override
    public String getQuizId() {
        return null;
    }

    @Override
    public String getUserId() {
        return null;
    }
}
