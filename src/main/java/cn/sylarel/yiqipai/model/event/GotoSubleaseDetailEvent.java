/*
 * Holds a single SubleaseDetailResult in mResult, set by the constructor and replaceable through
 * setResult, so the held value can change after construction.
 */
package cn.sylarel.yiqipai.model.event;

import cn.sylarel.yiqipai.model.result.SubleaseDetailResult;

public class GotoSubleaseDetailEvent{
    private SubleaseDetailResult mResult;

    public GotoSubleaseDetailEvent(SubleaseDetailResult result) {
        this.mResult = result;
    }

    public SubleaseDetailResult getResult() {
        return mResult;
    }

    public void setResult(SubleaseDetailResult result) {
        this.mResult = result;
    }
}
