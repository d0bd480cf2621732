/*
 * Narrows LibraryActivity's listing by region, year and type, then opens a film. Each filter is
 * tapped through the parent of its label. The list reloads asynchronously, so every step waits for
 * a title to appear or vanish before it checks the others.
 */
package com.alnolia.ttkk.home.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.alnolia.ttkk.home.library.view.LibraryActivity;
import com.alnolia.ttkk.video.introduce.view.MovieIntroduceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    private static void tap(LibraryActivity library, String text) {
        Screens.tap((View) Screens.findText(library, text).getParent());
    }

    @Test
    public void filtersNarrowTheFilmsAndAFilmOpens() {
        LibraryActivity library = Screens.start(LibraryActivity.class);
        // The default type (films) with every filter at "all".
        Screens.waitForText(library, "Blue River");
        assertNotNull(Screens.findText(library, "The Long Road"));
        // The series title must be absent while the default film type is shown.
        assertNull(Screens.findText(library, "Star Farm"));

        tap(library, "China");
        // The "China" filter must drop this title and keep the other, and the year filter then
        // narrows that set again.
        Screens.waitFor("the Chinese films", () -> Screens.findText(library, "The Long Road") == null);
        assertNotNull(Screens.findText(library, "Night Harbor"));
        tap(library, "2017");
        Screens.waitFor("the Chinese films of 2017", () -> Screens.findText(library, "Night Harbor") == null);
        assertNotNull(Screens.findText(library, "Blue River"));

        // Another type brings its own filter rows, at their defaults.
        tap(library, "Series");
        Screens.waitForText(library, "Star Farm");
        assertNull(Screens.findText(library, "Blue River"));
        // The "2017" label is gone, so the film type's filter rows were replaced by those of the
        // series type.
        assertNull(Screens.findText(library, "2017"));

        tap(library, "Star Farm");
        Intent film = Screens.nextStarted(library);
        assertEquals(MovieIntroduceActivity.class.getName(), film.getComponent().getClassName());
        // The series title must open MovieIntroduceActivity for movie 103.
        assertEquals(103, film.getIntExtra("movie_id", 0));
    }
}
