/*
 * Calls f.a(context, strategy) for each InvokeStrategy and compares the c() names of the returned
 * items against the expected lists. It then checks the items' a(int, int) and c(int) results
 * against packages installed through Host, with versions given in activity meta-data. Reinstalling
 * a package with other versions changes the results of an item that was fetched earlier.
 */
package com.bytedance.sdk.open.tt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.brinoza.catchfish.Host;
import com.bytedance.sdk.open.aweme.CommonConstants.InvokeStrategy;
import com.bytedance.sdk.open.aweme.utils.AppUtil;
import com.zalmenix.sdk.DouYinShareTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How the carried tt.f picks the Douyin app that serves a request. */
@RunWith(RobolectricTestRunner.class)
public class TargetAppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Maps each returned item to its c() string, so whole lists can be compared in order.
     */
    private List<String> names(InvokeStrategy strategy) {
        List<String> names = new ArrayList<>();
        for (f target : f.a(context, strategy)) {
            names.add(target.c());
        }
        return names;
    }

    @Test
    public void candidatesFollowTheStrategy() {
        assertEquals(List.of("douyin", "douyinLite", "dyhts"), names(InvokeStrategy.AUTO));
        // A null strategy gives the same list as AUTO; a null context gives an empty list.
        assertEquals(names(InvokeStrategy.AUTO), names(null));
        assertEquals(List.of("douyin", "dyhts"), names(InvokeStrategy.DOUYIN_AND_HOTSOON));
        assertEquals(List.of("douyinLite"), names(InvokeStrategy.LITE_ONLY));
        assertEquals(List.of(), names(InvokeStrategy.SEARCH_ONLY));
        assertTrue(f.a(null, InvokeStrategy.AUTO).isEmpty());
    }

    @Test
    public void shareVersionsNeedTheAuthorizeVersionToo() {
        // With share version 10008 and authorize version 6, 10003 and 10001 pass. 10007 fails, and
        // so does 10009, which is above the installed 10008.
        DouYinShareTest.installDouyin("com.ss.android.ugc.aweme", 10008, 6);
        f douyin = f.a(context, InvokeStrategy.DOUYIN_ONLY).get(0);
        assertTrue(douyin.d());
        assertTrue(douyin.a(2, 10003));
        assertFalse(douyin.a(2, 10007));
        assertTrue(douyin.a(2, 10001));
        assertFalse(douyin.a(2, 10009));

        // The same douyin object sees the reinstalled versions: with authorize version 7, 10007
        // now passes.
        DouYinShareTest.installDouyin("com.ss.android.ugc.aweme", 10008, 7);
        assertTrue(douyin.a(2, 10007));
        // authorizing also needs Douyin's signature
        assertFalse(douyin.a(1, 1));
    }

    @Test
    public void liteSharesOnlyThroughAnExportedShareActivity() {
        // With the share activity not exported, a(2, 10003) is false. Reinstalling it exported
        // makes the check pass. c(2) and c(1) give the share and authorize activity names, even
        // though no authorize activity was installed for this package.
        String shareActivity = "com.ss.android.ugc.aweme.opensdk.share.SystemShareActivity";
        ActivityInfo hidden = Host.activity(shareActivity, AppUtil.API_VERSION, 10008);
        hidden.exported = false;
        Host.install("com.ss.android.ugc.aweme.lite", hidden);
        f lite = f.a(context, InvokeStrategy.LITE_ONLY).get(0);
        assertFalse(lite.a(2, 10003));

        Host.install("com.ss.android.ugc.aweme.lite", Host.activity(shareActivity, AppUtil.API_VERSION, 10008));
        assertTrue(lite.a(2, 10003));
        assertEquals(shareActivity, lite.c(2));
        assertEquals("com.ss.android.ugc.aweme.openauthorize.AwemeAuthorizedActivity", lite.c(1));
    }
}
