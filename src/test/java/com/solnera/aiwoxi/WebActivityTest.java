/*
 * Opens the web screen with a title and an address, then checks the title label, the loaded
 * address and the mixed-content setting. Finally it taps back and expects the screen to finish.
 */
package com.solnera.aiwoxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.solnera.aiwoxi.activity.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Read a web page. */
public class WebActivityTest extends AppTest {

    @Test
    public void showsTitleLoadsAddressAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("name", "用户协议")
                .putExtra("url", "http://www.company.example/Home/RegistrationAgreement");
        // setup runs the lifecycle through resume, so the page load has already been requested
        // when the WebView shadow is read.
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.web_title_name)).getText().toString());
        WebView web = activity.findViewById(R.id.web_view);
        // The shadow records the last URL passed to loadUrl, and no page is actually fetched.
        assertEquals("http://www.company.example/Home/RegistrationAgreement", shadowOf(web).getLastLoadedUrl());
        // a secure page takes no plain-http content
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        click(activity, R.id.title_back);
        assertTrue(activity.isFinishing());
    }
}
