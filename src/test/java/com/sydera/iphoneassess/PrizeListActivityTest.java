/*
 * Drives the prize list screen under Robolectric against the stub server. open() builds the
 * activity and waits for the list's adapter, status(row) reads a row's status view, and submit()
 * fills and confirms whichever claim dialog was shown last. The first test logs in a fresh user,
 * pages the list, claims a prize past the field checks, then makes one send fail and reopens the
 * screen to see both states. The second presets a seeded user whose first prizes are already
 * handled.
 */
package com.sydera.iphoneassess;

import android.app.Dialog;
import android.widget.TextView;

import com.sydera.iphoneassess.activity.PrizeListActivity;
import com.sydera.iphoneassess.util.LoginUtils;
import com.sydera.iphoneassess.util.SharedPreferencesUtils;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 6: the user's prizes page by page, their status, and the phone/QQ claim with its checks. */
public class PrizeListActivityTest extends AppTestCase {

    /**
     * Set by each open(). status(row) reads children of this list, so a row number means a row
     * laid out on screen, not an adapter position.
     */
    private RefreshListview list;

    private void open() {
        list = Robolectric.buildActivity(PrizeListActivity.class).setup().get().findViewById(R.id.prize_list_listview);
        // Waiting for an adapter and then advancing 100 ms gives the rows time to be laid out
        // before the tests read them.
        await(() -> list.getAdapter() != null);
        advance(100);
    }

    private TextView status(int row) {
        return list.getChildAt(row).findViewById(R.id.prize_list_item_status_tv);
    }

    /** Fills the open claim dialog and taps 提交. */
    private static void submit(String phone, String qq) {
        // Works on the latest dialog, so it must follow the tap that opened the claim dialog.
        // Calls made while that dialog stays open refill the same fields.
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.prize_write_phone_et)).setText(phone);
        ((TextView) d.findViewById(R.id.prize_write_qq_et)).setText(qq);
        d.findViewById(R.id.prize_write_sure_tv).performClick();
    }

    /** A new user's prizes all offer 领取; a claim is sent only with both fields filled. */
    @Test
    public void pagesClaimAndSubmitChecks() {
        // Blanking crc first lets the wait below see when Login has stored its own value, so the
        // uid read afterwards belongs to this login.
        SharedPreferencesUtils.setStringDate("crc", "");
        LoginUtils.Login(RuntimeEnvironment.getApplication());
        await(() -> !SharedPreferencesUtils.getStringDate("crc").isEmpty());
        String uid = SharedPreferencesUtils.getStringDate("uid");
        open();
        List<String> row = texts(list.getChildAt(0));
        assertEquals("蓝牙耳机", row.get(0));
        assertTrue(row.get(1).startsWith("领取时间：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        assertEquals("[请填写手机号和QQ号，以便领取奖品, 领取]", row.subList(2, 4).toString());
        // The first page gives 11 entries. Tapping the footer loads the next page and the count
        // reaches 13, so that page held 2.
        assertEquals(11, list.getAdapter().getCount());
        list.getFooterLayout().performClick();
        await(() -> list.getAdapter().getCount() == 13);
        assertTrue(texts(list.getFooterLayout()).isEmpty()); // a short page was the last

        status(0).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Only the third call, with both fields filled, may reach the server. The empty phone and
        // the second field holding only a space are both refused, which the single prize_user_msg
        // request logged for this uid confirms.
        submit("", "12345");
        submit("13800000000", " ");
        submit("13800000000", "12345");
        await(() -> "信息提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(d.isShowing());
        assertEquals(1, server.log().stream().filter(l -> l.contains("prize_user_msg") && l.contains("userid=" + uid)).count());

        // Keeps the working crc and swaps in another value, so the next claim gets the failure
        // toast and its dialog stays open for a retry. crc is restored before the screen is
        // reopened.
        String crc = SharedPreferencesUtils.getStringDate("crc");
        SharedPreferencesUtils.setStringDate("crc", "00000000");
        status(1).performClick();
        submit("13800000000", "12345");
        await(() -> "信息提交失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        SharedPreferencesUtils.setStringDate("crc", crc);
        open();
        // After reopening, the claimed first row reads 处理中 while the second, whose send failed,
        // still offers 领取.
        assertEquals("处理中", status(0).getText().toString());
        assertEquals("领取", status(1).getText().toString());
    }

    /**
     * Seeded user 10001 had its first two prizes handled: 已处理 without the notice, also on rows
     * reused after a scroll, and tapping those opens nothing.
     */
    @Test
    public void handledPrizesShowDoneAndOpenNoDialog() {
        SharedPreferencesUtils.setStringDate("uid", "10001");
        // The crc is built here as the String hashCode of uid and device id joined by |, formatted
        // as eight lowercase hex digits.
        SharedPreferencesUtils.setStringDate("crc", String.format("%08x", "10001|seed-device-1".hashCode()));
        open();
        // Scrolling down and back makes the list reuse row views, so the handled state must also
        // be applied to recycled rows, not only to fresh ones.
        list.setSelection(9);
        advance(100);
        list.setSelection(0);
        advance(100);
        for (int row = 0; row < 2; row++) {
            assertEquals("已处理", status(row).getText().toString());
            assertEquals(3, texts(list.getChildAt(row)).size()); // name, time, status: no notice
        }
        assertEquals("领取", status(2).getText().toString());
        status(0).performClick();
        // No dialog may have been shown at all, since tapping a handled status opens nothing.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
