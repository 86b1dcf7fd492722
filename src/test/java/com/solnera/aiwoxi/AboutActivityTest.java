/*
 * Checks the About screen against the test server. The first test covers the installed version
 * text, the newer version the server offers and the download that row starts, the agreement,
 * privacy and filing links, and the back button. The second covers a server reporting the same
 * version and then no server at all, where each click on the version row runs the check again and
 * answers with a toast.
 */
package com.solnera.aiwoxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solnera.aiwoxi.activity.AboutActivity;
import com.solnera.aiwoxi.activity.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** About, opened from the "me" tab. */
public class AboutActivityTest extends AppTest {

    private static AboutActivity open() {
        return Robolectric.buildActivity(AboutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)).setup().get();
    }

    @Test
    public void showsTheVersionANewerOnesDownloadAndTheLinks() {
        AboutActivity activity = open();
        assertEquals("当前版本 3.0.2", ((TextView) activity.findViewById(R.id.activity_about_code)).getText().toString());
        TextView newer = activity.findViewById(R.id.activity_about_new_version);
        // The version reply arrives on another thread, so the label turns visible only after the
        // looper has run.
        waitFor(() -> newer.getVisibility() == View.VISIBLE);
        assertEquals("发现新版本 3.0.3", newer.getText().toString());
        click(activity, R.id.activity_about_version_row);
        Intent download = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download is handed out as a browsable VIEW of the package URL.
        assertTrue(download.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("http://download.laundry.example/awx/aiwoxi-v3.0.3.apk", download.getDataString());

        click(activity, R.id.activity_about_xiyi);
        Intent web = nextStarted(activity);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("用户协议", web.getStringExtra("name"));
        assertEquals("http://pc.company.example/Home/RegistrationAgreement", web.getStringExtra("url"));
        click(activity, R.id.activity_about_yinsi);
        assertEquals("http://pc.company.example/Home/PrivacyPolicy", nextStarted(activity).getStringExtra("url"));
        click(activity, R.id.activity_about_app_beian);
        assertEquals("https://beian.miit.gov.cn", nextStarted(activity).getDataString());
        click(activity, R.id.title_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCheckSaysLatestForTheSameVersionAndFailedWithoutServer() throws IOException {
        server = MainActivityTest.withVersion(server, "32");
        AboutActivity activity = open();
        // Waits until the check started by opening the screen has logged its reply, before the row
        // is clicked.
        MainActivityTest.waitForLog("AboutActivity", "version response http=200");
        click(activity, R.id.activity_about_version_row);
        assertEquals("当前已是最新版本", waitForToast());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_about_new_version).getVisibility());

        // With the server stopped the next check cannot connect, which the screen reports as a
        // failed check.
        server.stop();
        click(activity, R.id.activity_about_version_row);
        assertEquals("检查更新失败，请稍后重试", waitForToast());
    }
}
