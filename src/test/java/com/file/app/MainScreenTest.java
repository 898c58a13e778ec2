/*
 * Drives the main screen through Robolectric with a registered user. Bottom-navigation picks move
 * the view pager, and a first back press only shows a toast while the second one finishes the
 * activity.
 */
package com.file.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.file.app.ui.activity.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {

    @Test
    public void tabsSwitchUserInfoStoredAndBackTwiceCloses() throws Exception {
        registerUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A non-null member status shows that user info was stored after the screen opened.
        waitFor(() -> memberStatus() != null);
        BottomNavigationView nav = main.findViewById(R.id.NavigationBar);
        nav.setSelectedItemId(R.id.icon_order);
        // The order tab maps to pager page 2 and the user tab to page 3.
        assertEquals(2, main.mViewPager.getCurrentItem());
        nav.setSelectedItemId(R.id.icon_user);
        assertEquals(3, main.mViewPager.getCurrentItem());

        main.onBackPressed();
        assertEquals("再点一次退出当前应用！", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
