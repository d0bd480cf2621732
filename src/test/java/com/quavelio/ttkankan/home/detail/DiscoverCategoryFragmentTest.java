/*
 * Walks the discover tab of the main screen. The category list loads from the server, and the
 * search bar starts category search. A category row opens that category's videos, where a filter
 * tag narrows what is shown. Screens.follow starts the screen the main activity asked for, so the
 * category screen runs with the intent the list built.
 */
package com.quavelio.ttkankan.home.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;
import android.widget.ListView;

import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.bean.VideoCategoryInfo;
import com.quavelio.ttkankan.home.CategoryMoreActivity;
import com.quavelio.ttkankan.home.CategorySearchActivity;
import com.quavelio.ttkankan.home.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Screens;

/** Discover: the categories, a category's videos with its filters, and the way to category search. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverCategoryFragmentTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    @Test
    public void listsCategoriesAndOpensACategorysVideosAndItsSearch() {
        MainActivity main = Screens.start(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.activity_main_tab_ll)).getChildAt(2).performClick();
        ListView categories = main.findViewById(R.id.discover_category_lv);
        // The list fills only after the category request answers, so its count is polled.
        Screens.waitFor("the categories", () -> categories.getCount() == 4);
        assertNotNull(Screens.findText(categories, "Movies"));
        assertEquals("Clips", ((VideoCategoryInfo) categories.getItemAtPosition(3)).getCategoryName());

        main.findViewById(R.id.discover_search_layout).performClick();
        assertEquals(CategorySearchActivity.class.getName(), Screens.nextStarted(main).getComponent().getClassName());

        // With no view, position 3 and id 3, this picks the Clips row as a user's tap would.
        categories.performItemClick(null, 3, 3);
        CategoryMoreActivity category = Screens.follow(main, CategoryMoreActivity.class);
        Screens.waitForText(category, "Cat meets cucumber");

        // Tapping the filter reloads the videos for that tag, so a video without it disappears.
        Screens.findText(category, "food").performClick();
        Screens.waitForText(category, "Hotpot for one");
        assertNull(Screens.findText(category, "Cat meets cucumber"));
    }
}
