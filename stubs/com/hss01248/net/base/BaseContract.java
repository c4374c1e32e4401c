// Replacement for NetWrapper (com.hss01248.net): the MVP contract the reader's contract extends.
package com.hss01248.net.base;

public interface BaseContract {

    interface BasePresenter<T> {
    }

    interface BaseView {
        void showError();

        void complete();
    }
}
