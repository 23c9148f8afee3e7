/*
 * Single hook each presenter implements for teardown when its view ends.
 */
package com.telvebex.queue.presenter;

public interface BasePresenter {
    void onDestroy();
}
