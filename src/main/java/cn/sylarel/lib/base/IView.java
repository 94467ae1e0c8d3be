package cn.sylarel.lib.base;

/**
 * View side of every contract. The presenters only drive the progress dialog through it.
 */
public interface IView {

    void showProgressDialog();

    void showProgressDialog(String msg);

    void dismissProgressDialog();
}
