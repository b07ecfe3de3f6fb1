/*
 * Holds one common question, its answer and an isOpen flag that a list can flip to show or hide
 * the answer.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * A common question and its answer; open while the answer is shown.
 */
public class Questions implements Serializable {
    private String questionTitle;
    private String questionContent;
    private boolean isOpen;

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    /**
     * The getter isOpen and the setter setOpen give the property the name open; the flag starts
     * false, so the answer starts hidden.
     */
    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
