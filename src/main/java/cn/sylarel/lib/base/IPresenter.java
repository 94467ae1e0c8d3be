/*
 * Binds a presenter to its view; detachView releases it.
 */
package cn.sylarel.lib.base;

public interface IPresenter<V extends IView> {

    void attachView(V view);

    void detachView();
}
