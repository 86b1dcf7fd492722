/*
 * Base screen for the app's activities. It keeps a self reference, a Handler that forwards each
 * message to netResultBack, and a shared loading dialog. Subclasses override netResultBack(type,
 * result) to get network replies, where msg.what is the request type and a null msg.obj becomes an
 * empty string. setLoading shows or hides the dialog, and each show starts a 20-second timer that
 * closes it automatically.
 */
package com.solnera.aiwoxi.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.view.LoadingDialog;

public class BaseActivity extends AppCompatActivity {

    //activity
    protected Activity activity;
    protected Handler mHandler;

    private volatile boolean loadingSomething = false; //在加载东西
    private volatile int loadingShows = 0; // counts shows, so a timer closes only its own show

    private final int outTime = 20000; //超时时间
    private Dialog loadingS; //小加载

    public BaseActivity() {
        // Created in the constructor, so it binds to the looper of the thread that constructs the
        // activity, and netResultBack runs on that thread.
        mHandler=new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if(msg.obj==null)
                    netResultBack(msg.what, "");
                else
                    netResultBack(msg.what, msg.obj.toString());

                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
        initLoading();
    }

    private void init(){

        activity = this;
    }

    //初始化loading
    private void initLoading(){
        loadingS = new LoadingDialog(this, R.layout.dialog_sloading, R.style.progress_sdialog);
        loadingS.setContentView(R.layout.dialog_sloading);
        loadingS.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Each show starts its own timer thread. After outTime (20000 ms, 20 s) it
                // dismisses the dialog only if loading is still flagged and no later show began.
                loadingSomething = true;
                // Example: show #1, hide, then show #2 within 20 s; timer 1 wakes with show=1 and
                // loadingShows=2, so it leaves dialog #2 open.
                final int show = ++loadingShows;
                //超时后自动关闭loading
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(outTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if(loadingSomething && show == loadingShows)
                            loadingS.dismiss();
                    }
                }).start();
            }
        });
    }

    /**
     * 设置数据loading
     *
     * @param isShow
     */
    public void setLoading(boolean isShow) {

        // Returns silently if called before onCreate has built the dialog.
        if(loadingS == null) return;

        if (isShow == true) {
            loadingS.show();
        } else {
            loadingS.dismiss();
        }
        // A hide clears the flag, so any pending timer skips its dismiss; a show leaves the flag
        // true, as the show listener already set it.
        loadingSomething = isShow;
    }

    public void setLoadingCanceledOnTouchOutside(boolean can) {
        if(loadingS != null)
            loadingS.setCanceledOnTouchOutside(can);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected void netResultBack(int type, String result){

    }

    @Override
    protected void onDestroy() {
        // Hides the dialog before the window goes away.
        setLoading(false);
        super.onDestroy();
    }


}
