/*
 * Checks two screens against the stub server: InvationCodeActivity submitting an invitation code,
 * and InvitationActivity's paged list of H5 games. Both use await so the server's answers reach
 * the main looper. Results are read from toasts, the list adapter and the started intents.
 */
package com.sydera.iphoneassess;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sydera.iphoneassess.activity.InvationCodeActivity;
import com.sydera.iphoneassess.activity.InvitationActivity;
import com.sydera.iphoneassess.activity.MyWebViewActivity;
import com.sydera.iphoneassess.util.LoginUtils;
import com.sydera.iphoneassess.util.SharedPreferencesUtils;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4-5: the invitation code and the H5 games to invite friends to, page by page. */
public class InvitationScreensTest extends AppTestCase {

    /** An empty code is refused on the spot; a wrong code and another user's code go to the server. */
    @Test
    public void invitationCodeEmptyWrongAndValid() {
        // crc is cleared and then filled from the login answer, so the code screen only opens once
        // LoginUtils.Login has completed.
        SharedPreferencesUtils.setStringDate("crc", "");
        LoginUtils.Login(RuntimeEnvironment.getApplication());
        await(() -> !SharedPreferencesUtils.getStringDate("crc").isEmpty());
        InvationCodeActivity a = Robolectric.buildActivity(InvationCodeActivity.class).setup().get();
        EditText code = a.findViewById(R.id.invatation_code_et);
        View submit = a.findViewById(R.id.invatation_submit_tv);
        // A code of only spaces counts as empty and gets a toast at once. The padded " VQS1001 "
        // is later accepted, so surrounding spaces don't make a code wrong.
        code.setText("  ");
        submit.performClick();
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        code.setText("VQS9999");
        submit.performClick();
        await(() -> "邀请码错误".equals(ShadowToast.getTextOfLatestToast()));
        code.setText(" VQS1001 ");
        submit.performClick();
        await(() -> "恭喜获得：50金币".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Load-more asks the next page; past the last page the "nothing more" layout shows. */
    @Test
    public void invitationPagesTapAndPastLastPage() {
        InvitationActivity a = Robolectric.buildActivity(InvitationActivity.class).setup().get();
        RefreshListview list = a.findViewById(R.id.h5_listview);
        View error = a.findViewById(R.id.load_data_error_layout);
        // The adapter is set when the first page arrives. advance(100) then runs the posted work
        // before the texts are read.
        await(() -> list.getAdapter() != null);
        advance(100);
        assertEquals("[疯狂点点, 愤怒的小鸟H5]", texts(list).subList(0, 2).toString());
        // The adapter holds 11 items after the first page and 16 after the second.
        assertEquals(11, list.getAdapter().getCount());
        assertEquals(View.GONE, error.getVisibility());
        // Tapping position 1 opens MyWebViewActivity with gameid 2002 and type 1 as extras.
        shadowOf(list).performItemClick(1);
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("2002", web.getStringExtra("gameid"));
        assertEquals("1", web.getStringExtra("type"));

        // Each footer click asks for the next page. A click past the last page keeps the count at
        // 16 and shows the error layout with its "nothing more" text.
        list.getFooterLayout().performClick();
        await(() -> list.getAdapter().getCount() == 16);
        list.getFooterLayout().performClick();
        await(() -> error.getVisibility() == View.VISIBLE);
        assertTrue(texts(error).contains("没有更多内容了"));
        assertEquals(16, list.getAdapter().getCount());
    }
}
