/*
 * Robolectric tests for a film's introduction page: what it shows for film 101 and for an unknown
 * id, following and unfollowing the film, the collapsing story text, and the PosterView that draws
 * the poster. poster() opens film 101 and waits for its picture. box() draws the view onto a fresh
 * Canvas and reads back the first rectangle drawn, and glow() takes that rectangle's paint. The
 * poster tests change one setter at a time and check the result in what is drawn next.
 */
package com.alnolia.ttkk.video.introduce.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.waitForText;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.video.VideoScreens;
import com.alnolia.ttkk.widget.CollapseTextView;
import com.alnolia.ttkk.widget.PosterView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas.RectPaintHistoryEvent;
import org.robolectric.shadows.ShadowPaint;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class MovieIntroduceActivityTest {

    @After
    public void closeScreensThenSignOut() {
        Screens.close();
        VideoScreens.signOut();
    }

    private static MovieIntroduceActivity open(int movieId) {
        return Screens.start(MovieIntroduceActivity.class, new Intent().putExtra("movie_id", movieId));
    }

    @Test
    public void showsTheFilmWithItsCastTrailersAndRelatedVideosAndKeepsItFollowed() {
        VideoScreens.signIn("8101", "Viewer 8101");
        MovieIntroduceActivity page = open(101);
        waitForText(page, "The Long Road");
        assertNotNull(Screens.findText(page, "Drama"));
        assertNotNull(Screens.findText(page, "Ann Lee"));
        waitForText(page, "饰 Old Wu");
        waitForText(page, "Final trailer");
        waitForText(page, "Cat at the piano");

        TextView follow = page.findViewById(R.id.tv_focus_movie);
        // The first follow state comes from the server, so the test waits for "Follow" before
        // clicking. Clicking earlier could toggle from a state that is not loaded yet.
        Screens.waitFor("follow state", () -> follow.getText().toString().equals("Follow"));
        page.findViewById(R.id.fl_focus).performClick();
        Screens.waitFor("followed", () -> follow.getText().toString().equals("Following"));

        // A second page for the same film reads its follow state fresh from the server, which
        // shows that the follow was stored and not only shown.
        MovieIntroduceActivity again = open(101);
        TextView followAgain = again.findViewById(R.id.tv_focus_movie);
        Screens.waitFor("kept by the server", () -> followAgain.getText().toString().equals("Following"));
        again.findViewById(R.id.fl_focus).performClick();
        // Unfollowing at the end leaves film 101 unfollowed again for user 8101.
        Screens.waitFor("unfollowed", () -> followAgain.getText().toString().equals("Follow"));
    }

    @Test
    public void aFilmTheServerDoesNotKnowShowsTheLoadFailedState() {
        MovieIntroduceActivity page = open(999);
        waitForText(page, page.getString(R.string.state_tip_load_failed));
        // On the failed state the title view is left empty.
        assertEquals("", ((TextView) page.findViewById(R.id.tv_movie_title)).getText().toString());
    }

    @Test
    public void anIntroductionOfShortLinesIsCutInItsLastLineShownAndCutAgainForANewLineCount() {
        MovieIntroduceActivity page = open(101);
        waitForText(page, "The Long Road");
        CollapseTextView story = page.findViewById(R.id.ctv_story_content);
        story.setOriginText("Cast:\nAnn\nBo\nCy\nDee\nEd");
        // Six lines are cut to "Cast:\nAnn\nBo\n...  展开": three lines are kept and the marker
        // takes the last line shown, which puts the collapse at four lines here.
        Screens.waitFor("the cut introduction", () -> "Cast:\nAnn\nBo\n...  展开".equals(story.getText().toString()));
        // With two lines, only "Cast:" is kept and the second line becomes the marker, so the text
        // is cut again from the original and not from the already shortened text.
        story.setCollapseLine(2);
        Screens.waitFor("the introduction cut again", () -> "Cast:\n...  展开".equals(story.getText().toString()));
    }

    /** The poster of film 101's page, once its picture has come. */
    private static PosterView poster() {
        PosterView poster = open(101).findViewById(R.id.pv_poster);
        // The picture arrives after the page opens, so the test waits until getPoster() is no
        // longer null.
        Screens.waitFor("the poster", () -> poster.getPoster() != null);
        return poster;
    }

    /** The box the poster draws its glow, shadow and picture in. */
    private static RectPaintHistoryEvent box(PosterView poster) {
        Canvas canvas = new Canvas();
        poster.draw(canvas);
        // getDrawnRect(0) is the first rectangle drawn in this draw pass. Each call uses a new
        // Canvas, so an earlier draw never shifts the index.
        return shadowOf(canvas).getDrawnRect(0);
    }

    /** The paint of the glow the poster draws first, around its picture. */
    private static Paint glow(PosterView poster) {
        return box(poster).paint;
    }

    @Test
    public void thePosterGlowsAsItIsLastSetTo() {
        PosterView poster = poster();
        poster.setOuterLightColor(0xffff8a00);
        assertEquals(0xffff8a00, glow(poster).getColor());
        // The current mask filter is kept so its identity can be compared after the blur radius
        // changes.
        MaskFilter blur = glow(poster).getMaskFilter();
        poster.setLightBlurRadius(30);
        // assertNotSame compares object identity: setting a new radius must create a new
        // MaskFilter, not just keep the old one.
        assertNotSame(blur, glow(poster).getMaskFilter());
    }

    @Test
    public void aPosterTakesTheDefaultSizeWhenBuiltInCodeAndTheSizeItIsLastGiven() {
        PosterView poster = poster();
        // A PosterView built in code has no XML attributes, so it uses its default sizes.
        PosterView built = new PosterView(poster.getContext());
        built.setPosterBitmap(Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888));
        built.measure(View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        built.layout(0, 0, 240, 400);
        RectPaintHistoryEvent drawn = box(built);
        // The drawn box is 180 by 320, which matches neither the 240 by 400 view nor the 90 by 160
        // bitmap, so the size comes from the poster's default.
        assertEquals(180f, drawn.right - drawn.left, 0f);
        assertEquals(320f, drawn.bottom - drawn.top, 0f);

        poster.setPosterWidth(60);
        // box() draws again on every poll, so the condition reads the width after the new size has
        // taken effect.
        Screens.waitFor("the poster 60 wide", () -> box(poster).right - box(poster).left == 60f);
    }

    @Test
    public void thePosterCastsTheShadowItIsLastGiven() {
        PosterView poster = poster();
        poster.setShadowBlurRadius(9);
        poster.setShadowDx(3);
        poster.setShadowDy(4);
        poster.setShadowColor(0xff336699);
        Canvas canvas = new Canvas();
        poster.draw(canvas);
        // Rectangle 1, the one drawn after the glow, carries the shadow, and ShadowPaint reports
        // the shadow layer set on its paint.
        ShadowPaint shadow = shadowOf(shadowOf(canvas).getDrawnRect(1).paint);
        assertEquals(9f, shadow.getShadowRadius(), 0f);
        assertEquals(3f, shadow.getShadowDx(), 0f);
        assertEquals(4f, shadow.getShadowDy(), 0f);
        assertEquals(0xff336699, shadow.getShadowColor());
    }
}
