/*
 * Checks the ear-training note-naming level end to end. The test logs in, opens the ear page and
 * its "音名听辨" category, and waits for the first note audio to play. It then checks that every
 * filtered question's MIDI number appears in the keyboard data. Last, it taps the on-screen key
 * for the heard note and expects the right-answer background and the right icon. `key` maps a note
 * audio file name to its key view, so the tap follows what was played rather than the question
 * data.
 */
package quanedor.xinweitech.cn.yj.practice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.db.NoiseDao;
import quanedor.xinweitech.cn.yj.model.NoiseBean;
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.utils.NoteUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KeyboardTest extends PracticeTest {

    @Test
    public void tappingTheHeardNoteOnTheKeyboardIsRight() {
        login();
        IndexActivity_ index = openPractice(2);
        TabEarDetailActivity screen = openCategory(index, 2, "音名听辨", TabEarDetailActivity.class);
        File audios = new File(NoteUtil.getDanyinResDir(), "audios");

        // Each poll advances the clock 200 ms. `heard` keeps only played sources that match files
        // in the audios folder, so other sounds the screen plays do not count.
        waitUntil("the question plays", () -> { advance(200); return heard(audios).size() >= 1; });
        // The first matching file played is taken as the question's note, for example "E4_1s.mp3".
        String note = heard(audios).get(0);

        // Every question the level hands out has its key on the on-screen keyboard (octaves 2 to 6).
        List<Integer> keys = new ArrayList<>();
        for (NoiseBean k : NoiseDao.getInstance().getKeyboardData()) keys.add(k.midi_nr);
        // The check is by MIDI number, so the key's label text plays no part here.
        for (Question q : TabEarDetailActivity.tempfilterQuestionList) assertTrue("no key for " + q.notes.get(0).note_name, keys.contains(q.notes.get(0).midi_nr));
        View page = currentPage(screen, R.id.sightsing_pager);
        View key = key((ViewGroup) page.findViewById(R.id.keyboard_layout), note);
        key.performClick();
        // A name starting with "#" is a black key, whose right-answer drawable differs from a
        // white key's.
        assertEquals(note.startsWith("#") ? R.drawable.keys_black_right : R.drawable.keys_white_right,
                shadowOf(key.getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, page.findViewById(R.id.right_icon).getVisibility());
    }

    /** The key of a note audio name ("E4_1s.mp3", "#C4_1s.mp3"): white keys are labelled E, e, e1, e2, e3 for octaves 2 to 6; a black key sits on the right edge of its white key. */
    static View key(ViewGroup keyboard, String note) {
        boolean sharp = note.startsWith("#");
        String n = sharp ? note.substring(1) : note;
        // The octave is the digit right after the letter: for "E4_1s.mp3", n is "E4_1s.mp3" and
        // the octave is 4.
        int octave = n.charAt(1) - '0';
        // Octave 2 keeps the capital letter ("E"), octave 3 uses the lower-case letter ("e"), and
        // higher octaves add octave minus 3 ("E4" gives "e1", "E6" gives "e3").
        String label = octave == 2 ? n.substring(0, 1) : n.substring(0, 1).toLowerCase() + (octave == 3 ? "" : String.valueOf(octave - 3));
        View white = null;
        for (int i = 0; i < keyboard.getChildCount(); i++) {
            View k = keyboard.getChildAt(i);
            // There is no break, so if several TextViews carry the label, the last one wins.
            if (k instanceof TextView && ((TextView) k).getText().toString().equals(label)) white = k;
        }
        if (!sharp) return white;
        for (int i = 0; i < keyboard.getChildCount(); i++) {
            View k = keyboard.getChildAt(i);
            // A black key is the ImageView whose RelativeLayout ALIGN_RIGHT rule points at the
            // white key's id. For example, "#C4_1s.mp3" gives label "c1", then the image aligned
            // to c1's right edge.
            if (k instanceof ImageView && ((RelativeLayout.LayoutParams) k.getLayoutParams()).getRule(RelativeLayout.ALIGN_RIGHT) == white.getId()) return k;
        }
        return null;
    }
}
