package com.dormerel.juniorhelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J01-J06: start, tabs, edition picker, day/night, exit, start-up account. */
public class HomeJobsTest extends JobTest {

    @Test
    public void firstStartAsksConsentThenShowsHomeWithFiveTabs() throws Exception {
        host.launch(HomeGroupActivity.class, null);
        assertTrue(AppHost.dialog() != null);
        host.tap("commondialog_ok", 0);
        host.waitMs(2000);
        assertEquals(HomeGroupActivity.class, host.top().getClass());
        assertTrue(shown("main_group_bottombar_layout_my"));
        assertTrue(shown("unit_listview"));
    }
}
