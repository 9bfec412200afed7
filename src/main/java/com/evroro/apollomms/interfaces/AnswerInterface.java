/*
 * Callbacks for choosing or checking an answer, overloaded for TestExamResponse exam answers and
 * for OM_DisplayAnswer answers, with a boolean flag passed alongside each choice.
 */
package com.evroro.apollomms.interfaces;

import com.evroro.apollomms.entities.OM_DisplayAnswer;
import com.evroro.apollomms.entities.TestExamResponse;

public interface AnswerInterface {
    void onAnswerChooseClick(TestExamResponse.TestExam.Exam.Question.Answer ans, boolean choose);
    void onAnswerCheckClick(TestExamResponse.TestExam.Exam.Question.Answer ans);
    void onAnswerChooseClick(OM_DisplayAnswer ans, boolean isTouch);
    void onAnswerCheckClick(OM_DisplayAnswer ans);
}
