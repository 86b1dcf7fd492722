/*
 * Checks the home tab of the main screen. Its banner is built from the server's reply, and
 * clicking a banner item opens WebActivity only when the item has a link. Seven tiles each open a
 * fixed article in WebActivity. The mini program tile reports that WeChat must be installed first.
 */
package com.solnera.aiwoxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.solnera.aiwoxi.activity.MainActivity;
import com.solnera.aiwoxi.activity.WebActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The home tab, the first tab of the main screen. */
public class OneFragmentTest extends AppTest {

    /**
     * A BitmapDrawable means the loader has set a decoded image on the view.
     */
    private static boolean loaded(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void bannerShowsTheServersImagesPlaysAndOpensOnlyALinkedOne() {
        login(LOGIN, PASSWORD);
        MainActivity activity = MainActivityTest.open();
        Banner banner = activity.findViewById(R.id.fragment_one_banner);
        shadowOf(activity).clearNextStartedActivities(); // the login's start of the main screen
        // the images of API|BannerImgV2|首页 come from the reply's WebUrl (the server stand-in)
        waitFor(() -> banner.getChildCount() == 2 && loaded((ImageView) banner.getChildAt(0)));
        banner.performClick();
        Intent web = nextStarted(activity);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("冬季洗护节", web.getStringExtra("name"));
        // The first item's title and link reach WebActivity as the "name" and "url" extras.
        assertEquals("http://www.company.example/Home/Activity", web.getStringExtra("url"));

        // Advancing the main looper clock by 3000 ms lets the banner play on to its second item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.VISIBLE, banner.getChildAt(1).getVisibility());
        waitFor(() -> loaded((ImageView) banner.getChildAt(1)));
        banner.performClick(); // 新用户充值有礼 has no address
        assertNull(nextStarted(activity));
    }

    @Test
    public void tilesOpenTheirArticlesAndTheShopNeedsWeChat() {
        // No login is made here; the tiles work for a logged-out user.
        MainActivity activity = MainActivityTest.open();
        int[] tiles = {R.id.fragment_one_control, R.id.fragment_one_washing_clothes, R.id.fragment_one_hanging_ironing,
                R.id.fragment_one_hair_dryer, R.id.fragment_one_drying, R.id.fragment_one_washing_shoes,
                R.id.fragment_one_dwonlowd_faile};
        String[] names = {"操作手册", "洗衣", "挂烫机", "吹风机", "烘干", "洗鞋", "下单成功预约失败"};
        String[] urls = {"lAGR-b6rneM1DFBq5B6GcA", "GbJhiaU-h9p3DGOXCM3OyQ", "o6O3QbjVQ50cEvXJmjDxRA",
                "Nve9HO2Urq1fvXGbTKmIyA", "UFFIY47GIDsIATmWc8MX1A", "mn8s2LkZknl8qt6CBz374g", "kAS5QGaDyvlV1XYWnzsSbg"};
        // tiles, names and urls are parallel arrays, so index i ties a tile to its title and
        // article path.
        for (int i = 0; i < tiles.length; i++) {
            click(activity, tiles[i]);
            MainActivityTest.idle(); // ButterKnife takes one click per frame
            Intent web = nextStarted(activity);
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(names[i], web.getStringExtra("name"));
            assertEquals("https://mp.weixin.qq.com/s/" + urls[i], web.getStringExtra("url"));
        }
        // the real WeChat SDK: WeChat is not installed here
        click(activity, R.id.fragment_one_enter_mini_program);
        MainActivityTest.idle();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));
    }
}
