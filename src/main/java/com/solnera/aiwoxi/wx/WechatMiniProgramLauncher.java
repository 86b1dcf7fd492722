/*
 * Opens a WeChat mini program at its shop page. launchShop builds a WeChat API on the application
 * context and registers the app ID. If WeChat is not installed, it stops with a toast. Otherwise
 * it sends a launch request for the release build and shows a toast if sending fails.
 */
package com.solnera.aiwoxi.wx;

import android.content.Context;
import android.widget.Toast;

import com.solnera.aiwoxi.util.LogUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** 启动微信小程序。 */
public final class WechatMiniProgramLauncher {

    /**
     * The private constructor stops instances from being made; the class only offers a static
     * method.
     */
    private WechatMiniProgramLauncher() {
    }

    private static final String TAG = "WechatMiniProgram";

    /**
     * 启动商城小程序。
     *
     * @param context 任意 Context，创建 IWXAPI 时会转为 ApplicationContext。
     */
    public static void launchShop(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(
                context.getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
        // The registration result is only logged, and the launch goes on even when it is false.
        boolean registered = api.registerApp("YOUR_WECHAT_APP_ID");
        LogUtil.d(TAG, "register appId=" + "YOUR_WECHAT_APP_ID" + " result=" + registered);

        // 未安装微信直接提示。
        if (!api.isWXAppInstalled()) {
            LogUtil.e(TAG, "launch failed: WeChat is not installed");
            // The toast uses the caller's context, not the application context that the API was
            // built on.
            Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_USER_NAME";
        req.path = "pages/shangchengshouye/shangchengshouye";
        // 0 为正式版。
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        boolean sent = api.sendReq(req);
        LogUtil.d(TAG, "launch userName=" + req.userName + " path=" + req.path
                + " type=" + req.miniprogramType + " result=" + sent);
        if (!sent) {
            Toast.makeText(context, "商城打开失败，请检查微信版本", Toast.LENGTH_SHORT).show();
        }
    }
}
