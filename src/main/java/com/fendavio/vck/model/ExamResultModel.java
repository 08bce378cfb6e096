/*
 * Holds one exam answer, with the right or wrong flag stored as 1 or 0 so it can be serialized for
 * upload.
 */
package com.fendavio.vck.model;

public class ExamResultModel {

    public String question_id;
    public int result;

    public ExamResultModel(String id, boolean isRight) {
        question_id = id;
        result = isRight ? 1 : 0;
    }
}
