package com.rallalia.healthcare.model.questionnaire;

import java.util.List;

/**
 * One self-assessment question as the server sends it; sent back with answer set. The id is kept so
 * the answer can be matched to its question.
 */
public class QuestionnaireDto {

    private Integer id;
    private String question;
    private String type;
    private List<Option> options;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getType() {
        return type;
    }

    public List<Option> getOptions() {
        return options;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
