/*
 * Gives fragments a Handler that passes each message's what code and obj text to the overridable
 * netResultBack.
 */
package com.solnera.aiwoxi.fragment;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    protected Handler mHandler= new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // msg.obj must not be null, since toString is called on it.
            netResultBack(msg.what,msg.obj.toString());
            return true;
        }
    });

    /**
     * type 请求类型 由子类区分 子类需要在此方法中分别处理
     * @param result 返回结果
     */
    protected void netResultBack(int type, String result) {
    }
}
