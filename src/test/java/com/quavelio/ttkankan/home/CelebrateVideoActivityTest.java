/*
 * Follows the star-greeting flow from the star list to a playing greeting video. A JSON string
 * with two stars of four greetings each is handed to CelebrateMainActivity.start. Clicking the
 * second star starts CelebrateVideoActivity with position 4, since one star of four greetings
 * comes before it. The make screen refuses to produce a video first without a name, then without a
 * head image. A head image is supplied by delivering the album and crop results by hand. After the
 * upload, the produce button yields a video URL for the star's first greeting and adds a
 * FloatPlayerView to the container.
 */
package com.quavelio.ttkankan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvolio.kankan.player.floatview.FloatPlayerView;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.util.PhotoPathUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class CelebrateVideoActivityTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    /** Two stars of four greetings each, as the page's caller hands them over. */
    private static String celebrateInfo() {
        // Each video id is the letter c, then the star's id, then the greeting index. The second
        // star's first greeting is therefore c320, which is what the final URL check looks for.
        StringBuilder json = new StringBuilder("{\"actorList\":[");
        String[][] stars = {{"周秀娜", "31"}, {"辰亦儒", "32"}};
        String[] titles = {"找你讨个红包", "给你拜个年", "给你贺个岁", "帮我传句话"};
        for (int s = 0; s < 2; s++) {
            json.append(s > 0 ? "," : "").append("{\"actor\":\"").append(stars[s][0]).append("\",\"actorid\":\"")
                    .append(stars[s][1]).append("\",\"videoList\":[");
            for (int v = 0; v < 4; v++) {
                json.append(v > 0 ? "," : "").append("{\"title\":\"").append(titles[v]).append("\",\"videoid\":\"c")
                        .append(stars[s][1]).append(v).append("\"}");
            }
            json.append("]}");
        }
        return json.append("]}").toString();
    }

    @Test
    public void starGreetingIsMadeWithNameAndHeadImage() throws IOException {
        Activity home = Screens.start(Activity.class);
        CelebrateMainActivity.start(home, celebrateInfo());
        CelebrateMainActivity stars = Screens.start(CelebrateMainActivity.class, Screens.nextStarted(home));
        ListView list = (ListView) stars.findViewById(R.id.activity_celebrate_lv);
        // The list fills asynchronously, so the test waits for both star rows before clicking the
        // second.
        Screens.waitFor("stars", () -> list.getChildCount() == 2);
        assertNotNull(Screens.findText(list, "辰亦儒"));
        list.getChildAt(1).performClick();
        Intent next = Screens.nextStarted(stars);
        assertEquals(4, next.getIntExtra("position", -1));

        CelebrateVideoActivity make = Screens.start(CelebrateVideoActivity.class, next);
        assertNotNull(Screens.findText(make, "辰亦儒 找你讨个红包"));
        make.findViewById(R.id.activity_celebrate_produceBtn).performClick();
        // The name check comes before the head-image check: with neither given, the toast asks for
        // the name.
        assertEquals("忘记填写名字了", ShadowToast.getTextOfLatestToast());
        ((EditText) make.findViewById(R.id.activity_celebrate_name)).setText("小周");
        make.findViewById(R.id.activity_celebrate_produceBtn).performClick();
        assertEquals("还没有选择头像", ShadowToast.getTextOfLatestToast());

        make.findViewById(R.id.activity_celebrate_headImage_btn).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // After the phone-album entry in the popup is picked, the album's result is delivered
        // directly with request code 2 and an image content URI.
        popup.getContentView().findViewById(R.id.tv_phone_pic).performClick();
        make.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/9")));
        // A 40×40 JPEG is written to the crop path before the request-code-3 result, so the
        // activity finds a cropped image there to upload.
        try (FileOutputStream out = new FileOutputStream(PhotoPathUtil.getCropPhotoPath())) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        make.onActivityResult(3, Activity.RESULT_OK, new Intent());
        // The upload completes asynchronously, and headPath becomes non-null only when it has.
        Screens.waitFor("head uploaded", () -> make.headPath != null);
        make.findViewById(R.id.activity_celebrate_produceBtn).performClick();
        TextView title = (TextView) make.findViewById(R.id.title_text);
        // The title bar changing to the greeting title is the sign that the video has been
        // produced.
        Screens.waitFor("greeting made", () -> "明星送祝福".contentEquals(title.getText()));
        // Only the first 50 characters are compared. They end at the greeting's video id and a
        // dash, so whatever the URL carries after that is not checked.
        assertEquals("http://video.video-service.example/celebrate/c320-", make.videoPath.substring(0, 50));
        ViewGroup player = (ViewGroup) make.findViewById(R.id.activity_layout_container);
        assertEquals(FloatPlayerView.class, player.getChildAt(player.getChildCount() - 1).getClass());
    }
}
