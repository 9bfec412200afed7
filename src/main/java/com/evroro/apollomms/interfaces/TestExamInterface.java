/*
 * Callback raised when an exam from TestExamResponse is selected.
 */
package com.evroro.apollomms.interfaces;

import com.evroro.apollomms.entities.TestExamResponse;

public interface TestExamInterface {
    void onTestSelected(TestExamResponse.TestExam.Exam t);
}
