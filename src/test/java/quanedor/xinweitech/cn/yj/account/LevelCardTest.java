/*
 * Registers a fresh user, opens the practice tab so the level is read once, then raises the user's
 * points in the server record and posts the level-check event. The level card dialog that follows
 * must show level 2 with a reward of 5. Tapping QQ sharing on a host without QQ must toast and
 * close the card.
 */
package quanedor.xinweitech.cn.yj.account;

import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;
import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.event.CheckUserLevelEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job: share a level card after practice lifts the user a level. */
public class LevelCardTest extends AccountCase {

    @Test
    public void shareALevelCard() throws Exception {
        register(PASSWORD);
        // The test later changes this record in place and expects the app to see the change, so it
        // relies on the record being the store's own copy.
        JsonObject me = record("users", "userNo", BaseApplication.getInstance().getUserNo());
        IndexActivity_ index = Robolectric.buildActivity(IndexActivity_.class).setup().get();
        // Dismisses the privacy dialog shown on the index screen's start, so later dialogs are the
        // latest ones.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_secret_action).performClick();
        index.findViewById(R.id.index_tab_practice_layout).performClick();
        // Waits until the server has stored a level on the record, which proves the
        // start-of-practice level check has run before points change.
        waitUntil("level seen at start", () -> me.has("_level"));

        me.addProperty("_points", 10); // the 10 right answers level 2 asks for
        EventBus.getDefault().post(new CheckUserLevelEvent()); // as a practice screen does on closing
        // Polls until the latest dialog contains the level view, so a dialog shown earlier is not
        // mistaken for the card.
        waitUntil("level card", () -> ShadowDialog.getLatestDialog().findViewById(R.id.level_grade_share_level) != null);
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("Lv.2入门", ((TextView) card.findViewById(R.id.level_grade_share_level)).getText().toString());
        assertEquals("+5", ((TextView) card.findViewById(R.id.level_grade_share_rewrad_value)).getText().toString());
        card.findViewById(R.id.medal_share_qq).performClick();
        // The app's toast text carries a trailing space after the resource string.
        assertEquals(str(R.string.qq_not_install) + " ", toast());
        assertFalse(card.isShowing());
    }
}
