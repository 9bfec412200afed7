/*
 * Question view callbacks: choosing an answer, taking a picture for a question, removing one of
 * its images, and a bare touch signal.
 */
package com.evroro.apollomms.interfaces;

import com.evroro.apollomms.entities.Image;
import com.evroro.apollomms.entities.OM_DisplayAnswer;
import com.evroro.apollomms.entities.OM_DisplayQuest;

public interface QuestionInterface {
    void onAnswerChooseClick(OM_DisplayAnswer ans, boolean isTouch);
    void onTakePicture(OM_DisplayQuest question);
    void deleteImage(OM_DisplayQuest question, Image i);
    void onTouch();
}
