package com.valdeto.jaftradetool;

/**
 * inputId is the id of the parent AnswerQuestionsInput row. Not final: models.AnswerQuestionInputToSend overrides getInputId.
 */
public class AnswerQuestionInput {

    private Long id;
    private Long inputId;

    public AnswerQuestionInput() {
    }

    public AnswerQuestionInput(Long id) {
        this.id = id;
    }

    public AnswerQuestionInput(Long id, Long inputId) {
        this.id = id;
        this.inputId = inputId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getInputId() {
        return inputId;
    }

    public void setInputId(Long inputId) {
        this.inputId = inputId;
    }

}
