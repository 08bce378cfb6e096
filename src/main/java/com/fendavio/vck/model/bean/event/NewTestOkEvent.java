/*
 * Event object that wraps the TestResultModel passed to its constructor.
 */
package com.fendavio.vck.model.bean.event;

import com.fendavio.vck.model.bean.exam.TestResultModel;

public class NewTestOkEvent {

    public TestResultModel result;

    public NewTestOkEvent(TestResultModel result) {
        this.result = result;
    }
}
