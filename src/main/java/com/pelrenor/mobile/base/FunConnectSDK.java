/*
 * Singleton whose one method overwrites the saved role keys with empty strings and a level of 0.
 */
package com.pelrenor.mobile.base;

import com.pelrenor.mobile.utils.SPUtil;

/**
 * Forgets the role that funSubmitExtendData saved, when the user signs out.
 */
public class FunConnectSDK {

    private static FunConnectSDK mInstance;

    public static FunConnectSDK getInstance() {
        if (mInstance == null) {
            mInstance = new FunConnectSDK();
        }
        return mInstance;
    }

    private FunConnectSDK() {
    }

    public void reSetData() {
        SPUtil.share("fun_roleid", "");
        SPUtil.share("fun_role", "");
        // The level key gets an int 0, matching the int that funSubmitExtendData writes.
        SPUtil.share("fun_rolelevel", 0);
        SPUtil.share("fun_serverid", "");
        SPUtil.share("fun_servername", "");
    }
}
