/*
 * Callbacks through which ADGetTask reports the outcome of an ad fetch.
 */
package com.mobile.fps.cmstrike.yn.com.ad;

public interface ADInterface {


    void ADGetSuccess(String result);

    void ADGetFailed(int code);

    void ADGetCancel(int code);

}
