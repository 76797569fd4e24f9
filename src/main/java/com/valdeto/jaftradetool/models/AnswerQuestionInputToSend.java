/*
 * Variant of AnswerQuestionInput whose getInputId always returns null, whatever the parent holds.
 */
package com.valdeto.jaftradetool.models;

import com.valdeto.jaftradetool.AnswerQuestionInput;

public class AnswerQuestionInputToSend extends AnswerQuestionInput {

    @Override
    public Long getInputId() {
        return null;
    }
}
