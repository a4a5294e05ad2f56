/*
 * Holds a nested callback that receives a Token on success and on failure.
 */
package com.pelrenor.mobile.plugininterface;

import com.pelrenor.mobile.bean.Token;

public interface AddNewCallBack {

    interface GetTokenData {
        void onGetTokenData(Token token);

        void onGetTokenFail(Token token);
    }
}
