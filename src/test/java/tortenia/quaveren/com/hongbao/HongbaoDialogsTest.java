/*
 * Tests the red-packet dialogs against Host, an activity that implements both listener interfaces.
 * Host records each callback as a string and keeps the view handed to showNativeAds. Every test
 * builds a fresh Host, so calls starts empty. Dialogs are opened and their views clicked by id,
 * then the recorded calls and visible texts are compared. Timed parts are moved forward by idling
 * the main looper for a set duration.
 */
package tortenia.quaveren.com.hongbao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.mobile.fps.cmstrike.yn.com.UnityPlayerActivity;

import tortenia.quaveren.com.hongbao.dialog.*;
import tortenia.quaveren.com.hongbao.listener.RedPacketListener;

@RunWith(RobolectricTestRunner.class)
public class HongbaoDialogsTest {
    /** The dialogs' host, answering as UnityPlayerActivity does (openHB dismisses). */
    public static class Host extends Activity implements RedPacketListener, TiXianCommitDialog.CommitCallBack {
        final List<String> calls = new ArrayList<>();
        ViewGroup ads;
        public void onDismiss(DialogInterface d) { calls.add("onDismiss"); }
        public void openHB(DialogInterface d) { calls.add("openHB"); d.dismiss(); }
        public void openTiXian(DialogInterface d) { calls.add("openTiXian"); }
        /**
         * Keeps the container so tests can check it is the dialog's ad slot, and records the type
         * passed with it.
         */
        public void showNativeAds(ViewGroup v, int type) { ads = v; calls.add("ads " + type); }
        public void click(String a, String n, String p) { calls.add("click " + a + "," + n + "," + p); }
        public void clickHistory(DialogInterface d) { calls.add("history"); }
    }

    Host host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    private static String text(android.app.Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void showDialogAnimatesOpensAndCloses() {
        HBShowDialog d = HBShowDialog.newInstance(host);
        d.show();
        AnimationDrawable anim = (AnimationDrawable) ((ImageView) d.findViewById(R.id.iv_view_open)).getDrawable();
        assertTrue(anim.isRunning());
        // Clicking open calls openHB, which dismisses the dialog. Dismissal stops the hand
        // animation and then reaches onDismiss, so the order is openHB, onDismiss.
        d.findViewById(R.id.view_open).performClick();
        assertFalse(d.isShowing());
        assertFalse(anim.isRunning());
        assertEquals(Arrays.asList("openHB", "onDismiss"), host.calls);

        // the real host: UnityPlayerActivity.openHB dismisses the dialog
        HBShowDialog u = HBShowDialog.newInstance(Robolectric.buildActivity(UnityPlayerActivity.class).setup().get());
        u.show();
        u.findViewById(R.id.view_open).performClick();
        assertFalse(u.isShowing());

        host.calls.clear();
        HBShowDialog d2 = HBShowDialog.newInstance(host);
        d2.show();
        // The close icon dismisses directly, so only onDismiss is recorded.
        d2.findViewById(R.id.iv_dismiss).performClick();
        assertFalse(d2.isShowing());
        assertEquals(Collections.singletonList("onDismiss"), host.calls);
    }

    @Test
    public void openDialogAmountsCountdownWithdrawAndAds() {
        // Int amounts are in cents: 1250 becomes the sum "12.50元" and 3000 the balance "30.00".
        // The ad slot is handed over with type -1 while the dialog is built, before show().
        HBOpenDialog d = HBOpenDialog.newInstance(host, new int[]{1250, 3000});
        assertEquals("12.50元", text(d, R.id.tv_sum_money));
        assertEquals("余额：30.00 元", text(d, R.id.tv_yu_e));
        assertSame(d.findViewById(R.id.fl_ads_content), host.ads);
        assertEquals("ads -1", host.calls.get(0));

        d.show("恭喜");
        assertEquals("恭喜", text(d, R.id.tv_tips1));
        TextView close = d.findViewById(R.id.iv_dismiss);
        // One second in, close is disabled and shows a single-digit countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(close.isEnabled());
        assertTrue(close.getText().toString().matches("\\d"));
        // After four seconds in all, close is enabled, its text is cleared and its background
        // becomes a bitmap image.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(close.isEnabled());
        assertEquals("", close.getText().toString());
        assertTrue(close.getBackground() instanceof BitmapDrawable);

        // The withdraw button calls openTiXian, and close dismisses the dialog.
        d.findViewById(R.id.iv_tixian).performClick();
        assertTrue(host.calls.contains("openTiXian"));
        close.performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void openDialogBalanceOnlyForms() {
        // A single int selects the balance-only form: both amount rows are gone, and 500 shows as
        // "5.00".
        HBOpenDialog d = HBOpenDialog.newInstance(host, new int[]{500});
        assertEquals(View.GONE, d.findViewById(R.id.linearLayout2).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.ll_content).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.linearLayout3).getVisibility());
        assertEquals("余额：5.00 元", text(d, R.id.tv_yu_e3));

        // With a string array, two strings fill the sum and balance as given, with no formatting.
        d = HBOpenDialog.newInstance(host, new String[]{"8.88元", "余额：9.99 元"});
        assertEquals("8.88元", text(d, R.id.tv_sum_money));
        assertEquals("余额：9.99 元", text(d, R.id.tv_yu_e));
        // Three strings select the balance-only form, filled with the balance and tip texts.
        d = HBOpenDialog.newInstance(host, new String[]{"余额：1.00 元", "明天再来", ""});
        assertEquals(View.VISIBLE, d.findViewById(R.id.linearLayout3).getVisibility());
        assertEquals("余额：1.00 元", text(d, R.id.tv_yu_e3));
        assertEquals("明天再来", text(d, R.id.tv_tips3));
    }

    /** The ad slot is a NewViewGroup from the layout; it clips, draws children, then its border. */
    @Test
    public void newViewGroupClipsChildrenAndDrawsBorder() {
        NewViewGroup g = (NewViewGroup) HBOpenDialog.newInstance(host, new int[]{1, 2}).findViewById(R.id.fl_ads_content);
        final List<String> log = new ArrayList<>();
        // The child logs its own draw, so its place between the clip and the border shows in the
        // log.
        g.addView(new View(host) {
            @Override protected void onDraw(Canvas c) { log.add("child"); }
        }, new ViewGroup.LayoutParams(50, 50));
        // A fixed 200 by 100 measure and layout gives the 50 by 50 child a size, so draw() reaches
        // it.
        g.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        g.layout(0, 0, 200, 100);
        // This canvas logs clipPath and drawPath calls instead of drawing, recording each path's
        // paint style and stroke width.
        g.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)) {
            @Override public boolean clipPath(Path p) { log.add("clip"); return true; }
            @Override public void drawPath(Path p, Paint paint) {
                log.add(paint.getStyle() + " " + paint.getStrokeWidth());
            }
        });
        // The border's stroke width must equal the dp_5 dimension in pixels.
        float w = host.getResources().getDimension(R.dimen.dp_5);
        assertEquals(Arrays.asList("clip", "child", "STROKE " + w), log);
    }

    @Test
    public void tiXianDialogBalanceWithdrawHistoryClose() {
        // setTvMoneySum returns the dialog for chaining and shows the text exactly as given.
        TiXianDialog d = new TiXianDialog(host).setTvMoneySum("30.00");
        d.show();
        assertEquals("30.00", text(d, R.id.tv_tixian));
        assertSame(d.findViewById(R.id.adsContent2), host.ads);
        d.findViewById(R.id.textView).performClick();
        d.findViewById(R.id.tvClickHistory).performClick();
        d.findViewById(R.id.ivCloseHB).performClick();
        assertFalse(d.isShowing());
        // This dialog passes its ad slot with type 1. The three clicks give openTiXian, history
        // and, after the close, onDismiss.
        assertEquals(Arrays.asList("ads 1", "openTiXian", "history", "onDismiss"), host.calls);
    }

    @Test
    public void commitFormRefusesEmptyFieldsThenSubmits() {
        // setBlance shows the float with two decimals, so 12.5 becomes "12.50".
        TiXianCommitDialog d = new TiXianCommitDialog(host).initCommit().setBlance(12.5f);
        d.show();
        assertEquals("提现金额：12.50元", text(d, R.id.tvMoneySum));
        View submit = d.findViewById(R.id.tvClickSubmit);
        // Fields are checked in order: account, name, phone. The first empty one stops with a
        // toast, a whitespace-only name counts as empty, and the dialog stays open.
        submit.performClick();
        assertEquals("支付宝账号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.edtAliPayAccount)).setText("a@b.cn");
        ((EditText) d.findViewById(R.id.edtTrueName)).setText("  ");
        submit.performClick();
        assertEquals("真实姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.edtTrueName)).setText("张三");
        submit.performClick();
        assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.edtPhoneNumber)).setText("13800000000");
        // With all three filled, the dialog closes and click() gets account, name and phone in
        // that order.
        submit.performClick();
        assertFalse(d.isShowing());
        assertEquals("click a@b.cn,张三,13800000000", host.calls.get(host.calls.size() - 1));
    }

    @Test
    public void commitSuccessAndHistoryViews() {
        TiXianCommitDialog d = new TiXianCommitDialog(host).initSuccess("NO1", "a@b.cn", 1);
        assertEquals("NO1", text(d, R.id.tvOrderNumber));
        assertEquals("a@b.cn（已绑定）", text(d, R.id.tvAliPayNumber));

        HistoryAdapter.Entity e = new HistoryAdapter.Entity();
        e.setOrderId("X1");
        e.setData(1686830400000L); // 2023-06-15 12:00 UTC
        // The amount is in cents, so 1234 shows as "12.34元". The date is checked only up to the
        // day, leaving the time part unchecked.
        e.setAmount(1234);
        d = new TiXianCommitDialog(host).initHistory(Collections.singletonList(e));
        // The empty-list notice tv_gone is hidden when there are entries and shown when the list
        // is empty.
        assertEquals(View.GONE, d.findViewById(R.id.tv_gone).getVisibility());
        ListView lv = d.findViewById(R.id.lv_history);
        View item = lv.getAdapter().getView(0, null, lv);
        assertEquals("订单号：X1", ((TextView) item.findViewById(R.id.textView3)).getText().toString());
        assertTrue(((TextView) item.findViewById(R.id.connect_usb_bt)).getText().toString().startsWith("日期：2023年06月15日"));
        assertEquals("金额：12.34元", ((TextView) item.findViewById(R.id.send_jpg_bt)).getText().toString());

        d = new TiXianCommitDialog(host).initHistory(new ArrayList<HistoryAdapter.Entity>());
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_gone).getVisibility());
    }

    @Test
    public void layoutDialogsShowAndOpenAnimatesHand() {
        // These three layout dialogs are only checked to show.
        for (BaseDialog d : new BaseDialog[]{new RedPacketShowDialog(host), new RedPacketCashDialog(host),
                new RedPacketCashOutDialog(host)}) {
            d.show();
            assertTrue(d.isShowing());
        }
        RedPacketOpenDialog open = new RedPacketOpenDialog(host);
        open.show();
        // Showing the open dialog starts the hand animation.
        assertTrue(((AnimationDrawable) ((ImageView) open.findViewById(R.id.view_hand)).getDrawable()).isRunning());
    }
}
