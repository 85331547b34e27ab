/*
 * Static helpers behind the staff-notation exercises: they turn pitch names and octaves into staff
 * rows, pixel offsets and drawable ids, encode notes as short symbol strings, read score XML into
 * MusicXML, Measure and Note objects, grade what the user entered, and import a downloaded zip of
 * questions into the local database. A grading pass usually starts with buildMusicXML or
 * buildMusicXMLOnLine. fillAnswerLayout then draws the expected score through StaffLayoutUtil,
 * builds expected strings with buildNoteStr and buildMelodyNote, walks the user's note views,
 * marks each one via checkNote and scores the strings by similarity. The static size fields are
 * read once from resources when the class loads, while noteTimeMap, restTimeMap and listlinekey
 * stay empty until initMap and initlinekey run, so the string builders need initMap to have been
 * called first. getNoteViewXY walks the same nested layout as fillAnswerLayout to give each
 * entered note a position.
 */
package quanedor.xinweitech.cn.yj.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quanedor.xinweitech.cn.yj.R;
import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.base.NoteConstant;
import quanedor.xinweitech.cn.yj.custom.NoteConnectView;
import quanedor.xinweitech.cn.yj.custom.NoteRestView;
import quanedor.xinweitech.cn.yj.custom.NoteView;
import quanedor.xinweitech.cn.yj.db.IntervalDao;
import quanedor.xinweitech.cn.yj.db.NoiseDao;
import quanedor.xinweitech.cn.yj.db.SevenChordDao;
import quanedor.xinweitech.cn.yj.db.ThreeChordDao;
import quanedor.xinweitech.cn.yj.event.ViewSelectEvent;
import quanedor.xinweitech.cn.yj.manager.AttachManager;
import quanedor.xinweitech.cn.yj.manager.QuestionManager;
import quanedor.xinweitech.cn.yj.model.IntervalBean;
import quanedor.xinweitech.cn.yj.model.NoiseBean;
import quanedor.xinweitech.cn.yj.model.Note;
import quanedor.xinweitech.cn.yj.model.NoteBean;
import quanedor.xinweitech.cn.yj.model.NoteMoveBean;
import quanedor.xinweitech.cn.yj.model.SevenChordBean;
import quanedor.xinweitech.cn.yj.model.ThreeChordBean;
import quanedor.xinweitech.cn.yj.model.common.Attach;
import quanedor.xinweitech.cn.yj.model.common.Category;
import quanedor.xinweitech.cn.yj.model.common.Question;
import quanedor.xinweitech.cn.yj.model.data.Measure;
import quanedor.xinweitech.cn.yj.model.data.MusicXML;
import quanedor.xinweitech.cn.yj.practice.StaffLayoutUtil;

import org.xmlpull.v1.XmlPullParser;

/**
 * Everything here is static apart from isMark and the two int fields positionHeight and
 * lineLayoutHeight, so most callers use the class without creating an instance.
 */
public class NoteUtil {

    /**
     * These sizes come from dimension resources through BaseApplication the first time the class
     * is touched, so BaseApplication must be ready before any NoteUtil member is used; being
     * static, they are not read again afterwards.
     */
    public static int pointMarginTop = BaseApplication.getResDimen(R.dimen.point_margin_top);
    public static int commonMarginTop = BaseApplication.getInstance().getCommonTop();
    public static int note1MarginTop = BaseApplication.getResDimen(R.dimen.note1_margin_top);
    public static int rest1MarginTop = BaseApplication.getResDimen(R.dimen.rest1_margin_top);
    public static int rest2MarginTop = BaseApplication.getResDimen(R.dimen.rest2_margin_top);
    public static int rest4MarginTop = BaseApplication.getResDimen(R.dimen.rest4_margin_top);
    public static int rest8MarginTop = BaseApplication.getResDimen(R.dimen.rest8_margin_top);
    public static int rest16MarginTop = BaseApplication.getResDimen(R.dimen.rest16_margin_top);
    public static int rest32MarginTop = BaseApplication.getResDimen(R.dimen.rest32_margin_top);
    public static int tieMarginTop = BaseApplication.getResDimen(R.dimen.delay_note_margin_top);
    public static int tupletMarginTop = BaseApplication.getResDimen(R.dimen.tuplet_margin_top);
    public static int notePaddingLeft = BaseApplication.getResDimen(R.dimen.note_padding_left);
    public static int beatMarginLeft = BaseApplication.getResDimen(R.dimen.beat_margin_left);
    public static int beatMarginTop = BaseApplication.getResDimen(R.dimen.beat_margin_top);
    public static int beatHeight = BaseApplication.getResDimen(R.dimen.beat_height);
    public static int staffHeight = BaseApplication.getResDimen(R.dimen.staff_height);
    public static int noteLineOffset = BaseApplication.getResDimen(R.dimen.note_line_offset);
    public static int noteWidth = BaseApplication.getResDimen(R.dimen.note_width);
    public static int tiesWidth = BaseApplication.getResDimen(R.dimen.ties_width);
    public static int tupletWidth = BaseApplication.getResDimen(R.dimen.tuplet_width);
    public static int tupletHeight = BaseApplication.getResDimen(R.dimen.tuplet_height);
    /**
     * Unlike the resource-backed fields, these are converted from fixed dp amounts by
     * CommonUtil.dip2px; tieMarginLeft starts at -10 dp and fillAnswerLayout passes it to
     * addTiesView.
     */
    public static int pointRadius = CommonUtil.dip2px(1.5f);
    public static int pointViewWidth = CommonUtil.dip2px(4);
    public static int tieMarginLeft = CommonUtil.dip2px(-10);
    public static int noteHeight = BaseApplication.getResDimen(R.dimen.note_height);
    public static int markWidth = BaseApplication.getResDimen(R.dimen.mark_width);
    public static int markHeight = BaseApplication.getResDimen(R.dimen.mark_height);
    public static int betweenSpan = BaseApplication.getResDimen(R.dimen.staff_between_span);
    public static int staffLineWidth = BaseApplication.getResDimen(R.dimen.staff_line_width);
    public static int staffLineHeight = BaseApplication.getResDimen(R.dimen.staff_line_height);
    public static int noteLineWidth = BaseApplication.getResDimen(R.dimen.note_line_width);
    public static int connectSlopeSpan = BaseApplication.getResDimen(R.dimen.connect_slope_span);
    public static int connectLineHeight = BaseApplication.getResDimen(R.dimen.connect_line_height);
    public static int line1MarginTop = BaseApplication.getResDimen(R.dimen.line1_margin_top);
    public static int lineOffset = BaseApplication.getResDimen(R.dimen.staff_line_offset);
    public static int restWidth = BaseApplication.getResDimen(R.dimen.rest_width);
    public static int restHeight = BaseApplication.getResDimen(R.dimen.rest_height);
    public static int halfHeight = BaseApplication.getResDimen(R.dimen.half_height);
    public static int firstPaddingLeft = BaseApplication.getResDimen(R.dimen.first_padding_left);
    public static int beatPaddingRight = BaseApplication.getResDimen(R.dimen.beat_padding_right);
    public static int staffMarginLeft = BaseApplication.getResDimen(R.dimen.staff_margin_left);
    /**
     * Width left for one staff line after staffMarginLeft on each side, with minBeatWidth a
     * quarter of it; a 1080 px screen and a 40 px margin give 1000 and 250 under integer division.
     */
    public static int maxLineWidth = BaseApplication.mScreenWidth - staffMarginLeft * 2;
    public static int minBeatWidth = maxLineWidth / 4;
    /**
     * Image type codes: buildNoteImageView switches on them to pick a drawable and stores them as
     * the view's tag, and initData stores them as values keyed by note names.
     */
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_30 = 30;
    public static final int TYPE_38 = 38;
    public static final int TYPE_39 = 39;
    public static final int TYPE_40 = 40;
    public static final int TYPE_41 = 41;
    public static final int TYPE_42 = 42;
    public static final int TYPE_43 = 43;
    /**
     * Filled by initlinekey; each call appends another 29 ids, so a second call leaves 58 entries
     * with the first 29 unchanged.
     */
    public static List<Integer> listlinekey = new ArrayList<>();
    /**
     * Duration-to-code tables filled by initMap: keys are the note values 1, 2, 4, 8, 16 and 32
     * produced by getTimeByIndex and the XML parser, and values are the one-character codes
     * written into answer strings. A missing key gives null, which StringBuilder writes as the
     * text "null".
     */
    public static Map<Integer, String> noteTimeMap = new HashMap<>();
    public static Map<Integer, String> restTimeMap = new HashMap<>();
    /**
     * Instance fields, read from resources each time a NoteUtil object is created, unlike the
     * static sizes above.
     */
    int positionHeight = BaseApplication.getResDimen(R.dimen.position_height);
    int lineLayoutHeight = BaseApplication.getResDimen(R.dimen.line_layout_height);

    /**
     * put replaces existing keys, so calling this more than once leaves the same six entries per
     * map; until it runs, buildNoteStr and buildMelodyNote get null codes.
     */
    public static void initMap() {
        noteTimeMap.put(1, "1");
        noteTimeMap.put(2, "2");
        noteTimeMap.put(4, "3");
        noteTimeMap.put(8, "4");
        noteTimeMap.put(16, "5");
        noteTimeMap.put(32, "6");
        restTimeMap.put(1, "!");
        restTimeMap.put(2, "@");
        restTimeMap.put(4, "#");
        restTimeMap.put(8, "$");
        restTimeMap.put(16, "%");
        restTimeMap.put(32, "^");
    }

    /**
     * Counts letter steps from dch1 up to dch2, both ends included, wrapping past B into the next
     * octave: C to E gives 2 - 0 + 1 = 3, A to C gives 0 - 5 + 8 = 3, and equal letters give 1.
     * Octave numbers play no part.
     */
    public static int getNoteScale(String dch1, String dch2) {
        int one = getNoteIndex(dch1);
        int two = getNoteIndex(dch2);
        // A negative difference means dch2 comes before dch1 in CDEFGAB, so 8 instead of 1 is
        // added to count upward across the octave boundary; an unknown letter counts as index -1.
        int scale = two - one;
        if (scale < 0) {
            scale += 8;
        } else {
            scale += 1;
        }
        return scale;
    }

    /**
     * Position of step in the letter order, 0 for C up to 6 for B, or -1 when it is not found;
     * indexOf matches substrings, so the input is expected to be one letter, and a null step
     * throws NullPointerException.
     */
    public static int getNoteIndex(String step) {
        String steps = "CDEFGAB";
        return steps.indexOf(step);
    }

    /**
     * Order matters: index i holds linekey_(i+1), so callers can pick a drawable by position from
     * 0 to 28.
     */
    public static void initlinekey() {
        listlinekey.add(R.drawable.linekey_01);
        listlinekey.add(R.drawable.linekey_02);
        listlinekey.add(R.drawable.linekey_03);
        listlinekey.add(R.drawable.linekey_04);
        listlinekey.add(R.drawable.linekey_05);
        listlinekey.add(R.drawable.linekey_06);
        listlinekey.add(R.drawable.linekey_07);
        listlinekey.add(R.drawable.linekey_08);
        listlinekey.add(R.drawable.linekey_09);
        listlinekey.add(R.drawable.linekey_10);
        listlinekey.add(R.drawable.linekey_11);
        listlinekey.add(R.drawable.linekey_12);
        listlinekey.add(R.drawable.linekey_13);
        listlinekey.add(R.drawable.linekey_14);
        listlinekey.add(R.drawable.linekey_15);
        listlinekey.add(R.drawable.linekey_16);
        listlinekey.add(R.drawable.linekey_17);
        listlinekey.add(R.drawable.linekey_18);
        listlinekey.add(R.drawable.linekey_19);
        listlinekey.add(R.drawable.linekey_20);
        listlinekey.add(R.drawable.linekey_21);
        listlinekey.add(R.drawable.linekey_22);
        listlinekey.add(R.drawable.linekey_23);
        listlinekey.add(R.drawable.linekey_24);
        listlinekey.add(R.drawable.linekey_25);
        listlinekey.add(R.drawable.linekey_26);
        listlinekey.add(R.drawable.linekey_27);
        listlinekey.add(R.drawable.linekey_28);
        listlinekey.add(R.drawable.linekey_29);
    }

    /**
     * A rest whose time is not 1, 2, 4, 8, 16 or 32 gets 0; notes only separate whole notes (time
     * 1) from every other value, which share commonMarginTop.
     */
    public static int getMarginTopByTime(int time, boolean isRest) {
        int marginTop = 0;
        if (isRest) {
            switch (time) {
                case 1:
                    marginTop = rest1MarginTop;
                    break;
                case 2:
                    marginTop = rest2MarginTop;
                    break;
                case 4:
                    marginTop = rest4MarginTop;
                    break;
                case 8:
                    marginTop = rest8MarginTop;
                    break;
                case 16:
                    marginTop = rest16MarginTop;
                    break;
                case 32:
                    marginTop = rest32MarginTop;
                    break;
            }
        } else {
            if (time == 1) {
                marginTop = note1MarginTop;
            } else {
                marginTop = commonMarginTop;
            }
        }
        return marginTop;
    }

    /**
     * The offset grows by unit for each row below a base row, 58 for clef 0 and 70 for any other
     * clef: clef 1, row 64 and unit 5 give (70 - 64) * 5 = 30, and rows above the base give
     * negative values.
     */
    public static int getMarginTopByRow(int clef, int row, int unit) {
        int targetRow = 70;
        if (clef == 0) {
            targetRow = 58;
        }
        return (targetRow - row) * unit;
    }

    /**
     * Builds wrap-content params that pin the view's bottom to one of line_1 to line_10 and shift
     * it by whole multiples of span plus the caller's bottomMargin; a name outside C2 to E6 gets
     * no rule and a zero margin, so the view keeps the parent's default placement.
     */
    public static RelativeLayout.LayoutParams buildLpNew(Context context, String note, int bottomMargin, int span) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Every note from C2 up to B2 anchors on line_10 and moves one span per letter, so D2 with
        // span 10 and bottomMargin 3 gets -10 * 4 + 3 = -37.
        if ("C2".equals(note)) {
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.line_10);
            lp.bottomMargin = -span * 5 + bottomMargin;
        } else if ("D2".equals(note)) {
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.line_10);
            lp.bottomMargin = -span * 4 + bottomMargin;
        } else if ("E2".equals(note)) {
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.line_10);
            lp.bottomMargin = -span * 3 + bottomMargin;
        } else if ("F2".equals(note)) {
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.line_10);
            lp.bottomMargin = -span * 2 + bottomMargin;
        } else if ("G2".equals(note)) {
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.line_10);
            lp.bottomMargin = -span + bottomMargin;
        } else if ("A2".equals(note)) {
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.line_10);
            lp.bottomMargin = bottomMargin;
        } else if ("B2".equals(note)) {
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.line_10);
            lp.bottomMargin = span + bottomMargin;
        } else if ("C3".equals(note)) {
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.line_9);
            lp.bottomMargin = bottomMargin;
        } else if ("D3".equals(note)) {
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.line_9);
            lp.bottomMargin = span + bottomMargin;
        } else if ("E3".equals(note)) {
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.line_8);
            lp.bottomMargin = bottomMargin;
        } else if ("F3".equals(note)) {
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.line_8);
            lp.bottomMargin = span + bottomMargin;
        } else if ("G3".equals(note)) {
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.line_7);
            lp.bottomMargin = bottomMargin;
        } else if ("A3".equals(note)) {
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.line_7);
            lp.bottomMargin = span + bottomMargin;
        } else if ("B3".equals(note)) {
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.line_6);
            lp.bottomMargin = bottomMargin;
        } else if ("C4".equals(note)) {
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.line_6);
            lp.bottomMargin = span * 2 + bottomMargin;
        } else if ("D4".equals(note)) {
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.line_5);
            lp.bottomMargin = -span * 2 + bottomMargin;
        } else if ("E4".equals(note)) {
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.line_5);
            lp.bottomMargin = -span + bottomMargin;
        } else if ("F4".equals(note)) {
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.line_5);
            lp.bottomMargin = bottomMargin;
        } else if ("G4".equals(note)) {
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.line_4);
            lp.bottomMargin = -span + bottomMargin;
        } else if ("A4".equals(note)) {
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.line_4);
            lp.bottomMargin = bottomMargin;
        } else if ("B4".equals(note)) {
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.line_3);
            lp.bottomMargin = -span + bottomMargin;
        } else if ("C5".equals(note)) {
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.line_3);
            lp.bottomMargin = bottomMargin;
        } else if ("D5".equals(note)) {
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.line_2);
            lp.bottomMargin = -span + bottomMargin;
        } else if ("E5".equals(note)) {
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.line_2);
            lp.bottomMargin = bottomMargin;
        } else if ("F5".equals(note)) {
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.line_1);
            lp.bottomMargin = -span + bottomMargin;
        } else if ("G5".equals(note)) {
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.line_1);
            lp.bottomMargin = bottomMargin;
        } else if ("A5".equals(note)) {
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.line_1);
            lp.bottomMargin = bottomMargin + span;
        } else if ("B5".equals(note)) {
            // From B5 upward the caller's bottomMargin is counted twice before the span steps, so
            // bottomMargin 3 and span 10 give 6 + 20 = 26 for B5 and 6 + 50 = 56 for E6, while A5
            // below it uses a single bottomMargin.
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.line_1);
            lp.bottomMargin = bottomMargin * 2 + span * 2;
        } else if ("C6".equals(note)) {
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.line_1);
            lp.bottomMargin = bottomMargin * 2 + span * 3;
        } else if ("D6".equals(note)) {
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.line_1);
            lp.bottomMargin = bottomMargin * 2 + span * 4;
        } else if ("E6".equals(note)) {
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.line_1);
            lp.bottomMargin = bottomMargin * 2 + span * 5;
        }
        return lp;
    }

    /**
     * pitch is a pitch name such as "C4". "H" moves the result 4 dp up and "L" 4 dp down. An
     * unknown name starts from 0 before that shift.
     */
    public static int getNoteTop(Context context, String pitch, String signature) {
        // Offsets come from a fixed dp table converted by Dp2PxUtils; neighbouring pitches mostly
        // differ by 5 or 6 dp, with a 41 dp drop between C4 and D4, and no pitch above B5 is
        // listed.
        int top = 0;
        if ("C2".equals(pitch)) {
            top = Dp2PxUtils.dp2px(209);
        } else if ("D2".equals(pitch)) {
            top = Dp2PxUtils.dp2px(204);
        } else if ("E2".equals(pitch)) {
            top = Dp2PxUtils.dp2px(198);
        } else if ("F2".equals(pitch)) {
            top = Dp2PxUtils.dp2px(193);
        } else if ("G2".equals(pitch)) {
            top = Dp2PxUtils.dp2px(187);
        } else if ("A2".equals(pitch)) {
            top = Dp2PxUtils.dp2px(182);
        } else if ("B2".equals(pitch)) {
            top = Dp2PxUtils.dp2px(176);
        } else if ("C3".equals(pitch)) {
            top = Dp2PxUtils.dp2px(171);
        } else if ("D3".equals(pitch)) {
            top = Dp2PxUtils.dp2px(166);
        } else if ("E3".equals(pitch)) {
            top = Dp2PxUtils.dp2px(160);
        } else if ("F3".equals(pitch)) {
            top = Dp2PxUtils.dp2px(155);
        } else if ("G3".equals(pitch)) {
            top = Dp2PxUtils.dp2px(149);
        } else if ("A3".equals(pitch)) {
            top = Dp2PxUtils.dp2px(144);
        } else if ("B3".equals(pitch)) {
            top = Dp2PxUtils.dp2px(138);
        } else if ("C4".equals(pitch)) {
            top = Dp2PxUtils.dp2px(130);
        } else if ("D4".equals(pitch)) {
            top = Dp2PxUtils.dp2px(89);
        } else if ("E4".equals(pitch)) {
            top = Dp2PxUtils.dp2px(83);
        } else if ("F4".equals(pitch)) {
            top = Dp2PxUtils.dp2px(77);
        } else if ("G4".equals(pitch)) {
            top = Dp2PxUtils.dp2px(72);
        } else if ("A4".equals(pitch)) {
            top = Dp2PxUtils.dp2px(66);
        } else if ("B4".equals(pitch)) {
            top = Dp2PxUtils.dp2px(61);
        } else if ("C5".equals(pitch)) {
            top = Dp2PxUtils.dp2px(55);
        } else if ("D5".equals(pitch)) {
            top = Dp2PxUtils.dp2px(50);
        } else if ("E5".equals(pitch)) {
            top = Dp2PxUtils.dp2px(44);
        } else if ("F5".equals(pitch)) {
            top = Dp2PxUtils.dp2px(39);
        } else if ("G5".equals(pitch)) {
            top = Dp2PxUtils.dp2px(33);
        } else if ("A5".equals(pitch)) {
            top = Dp2PxUtils.dp2px(28);
        } else if ("B5".equals(pitch)) {
            top = Dp2PxUtils.dp2px(22);
        }
        if ("H".equals(signature)) {
            top = top - Dp2PxUtils.dp2px(4);
        } else if ("L".equals(signature)) {
            top = top + Dp2PxUtils.dp2px(4);
        }
        return top;
    }

    /**
     * Threshold row per clef, 57 for clef 1 and 45 for every other value; getNoteRes compares a
     * note's row against it to pick an image family, and getTopList counts added lines from it.
     */
    public static int getCenterRow(int clef) {
        return clef == 1 ? 57 : 45;
    }

    /**
     * Chooses a drawable by time, then by state and row: result takes precedence over noteLine,
     * and for time values 2 through 32 a row below centerRow selects the musical_04, 03, 02, 01 or
     * 31 family while other rows select the 33 to 37 family. For clef 1, time 8, row 50, noteLine
     * true and beam and result false, 50 < 57 gives musical_02_bule. A time other than 0, 1, 2, 4,
     * 8, 16 or 32 returns 0, which is no drawable id.
     */
    public static int getNoteRes(int clef, int time, boolean noteLine, int row, boolean beam, boolean result) {
        int noteRes = 0;
        int centerRow = NoteUtil.getCenterRow(clef);
        // A beamed note never takes the noteLine image; fillAnswerLayout passes beam true for
        // every note it draws, so its answer notes never use the _bule images.
        if (beam) {
            noteLine = false;
        }
        switch (time) {
            case 0:
                noteRes = result ? R.drawable.musical_00 : noteLine ? R.drawable.musical_00_bule : R.drawable.musical_00;
                break;
            case 1:
                noteRes = result ? R.drawable.musical_05_red : noteLine ? R.drawable.musical_05_bule : R.drawable.musical_05;
                break;
            case 2:
                noteRes = result ?
                        (row < centerRow ? R.drawable.musical_04_red_2 : R.drawable.musical_33_red_2) :
                        (noteLine ? (row < centerRow ? R.drawable.musical_04_bule_2 : R.drawable.musical_33_bule_2) :
                                (row < centerRow ? R.drawable.musical_04_2 : R.drawable.musical_33_2));
                break;
            case 4:
                noteRes = result ?
                        (row < centerRow ? R.drawable.musical_03_red_2 : R.drawable.musical_34_red_2) :
                        (noteLine ?
                                (row < centerRow ? R.drawable.musical_03_bule : R.drawable.musical_34_bule_2) :
                                (row < centerRow ? R.drawable.musical_03 : R.drawable.musical_34_2));
                break;
            case 8:
                noteRes = result ?
                        row < centerRow ? R.drawable.musical_02_red : R.drawable.musical_35_red :
                        noteLine ?
                                (row < centerRow ? R.drawable.musical_02_bule : R.drawable.musical_35_bule) :
                                row < centerRow ? R.drawable.musical_02 : R.drawable.musical_35;
                break;
            case 16:
                noteRes = result ?
                        row < centerRow ? R.drawable.musical_01_red : R.drawable.musical_36_red :
                        noteLine ?
                                (row < centerRow ? R.drawable.musical_01_bule : R.drawable.musical_36_bule) :
                                row < centerRow ? R.drawable.musical_01 : R.drawable.musical_36;
                break;
            case 32:
                noteRes = result ?
                        row < centerRow ? R.drawable.musical_31_red : R.drawable.musical_37_red :
                        noteLine ?
                                (row < centerRow ? R.drawable.musical_31_bule : R.drawable.musical_37_bule) :
                                row < centerRow ? R.drawable.musical_31 : R.drawable.musical_37;
                break;
        }
        return noteRes;
    }

    /**
     * Whole and half rests (time 1 and 2) share the musical_10 images, result wins over line, and
     * any time outside the six durations returns musical_05 instead of a rest image; the initial
     * value is replaced on every path.
     */
    public static int getRestRes(int time, boolean line, boolean result) {
        int restRes = R.drawable.musical_10_bule_2;
        switch (time) {
            case 1:
                restRes = result ?
                        R.drawable.musical_10_red_2 : line ?
                        R.drawable.musical_10_bule_2 :
                        R.drawable.musical_10_2;
                break;
            case 2:
                restRes = result ?
                        R.drawable.musical_10_red_2 : line ?
                        R.drawable.musical_10_bule_2 :
                        R.drawable.musical_10_2;
                break;
            case 4:
                restRes = result ?
                        R.drawable.musical_09_red_2 : line ?
                        R.drawable.musical_09_bule_2 :
                        R.drawable.musical_09_2;
                break;
            case 8:
                restRes = result ?
                        R.drawable.musical_08_red_2 : line ?
                        R.drawable.musical_08_bule_2 :
                        R.drawable.musical_08_2;
                break;
            case 16:
                restRes = result ?
                        R.drawable.musical_07_red : line ?
                        R.drawable.musical_07_bule :
                        R.drawable.musical_07;
                break;
            case 32:
                restRes = result ?
                        R.drawable.musical_32_red_2 : line ?
                        R.drawable.musical_32_bule_2 :
                        R.drawable.musical_32_2;
                break;
            default:
                restRes = R.drawable.musical_05;
                break;
        }
        return restRes;

    }

    /**
     * Wraps the view, bean and change flag in a ViewSelectEvent and posts it on the default
     * EventBus, so each subscriber registered for that event type receives it.
     */
    public static void viewSelectEvent(View view, NoteBean bean, boolean isChange) {
        ViewSelectEvent event = new ViewSelectEvent();
        event.view = view;
        event.noteBean = bean;
        event.isChange = isChange;
        EventBus.getDefault().post(event);
    }

    /**
     * Tests whether sym is among the first |mark| letters of FCGDAEB for positive mark or BEADGCF
     * for negative mark: mark 3 keeps FCG, so "G" is true and "D" false, mark -2 keeps BE, and
     * mark 0 leaves the string empty and returns false. |mark| above 7 makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public boolean isMark(int mark, String sym) {
        boolean isMark = false;
        String markSymobl = "";
        if (mark > 0) {
            markSymobl = "FCGDAEB";
        } else if (mark < 0) {
            markSymobl = "BEADGCF";
        }
        if (!TextUtils.isEmpty(markSymobl)) {
            markSymobl = markSymobl.substring(0, Math.abs(mark));
            if (markSymobl.indexOf(sym) > -1) {
                isMark = true;
            }
        }
        return isMark;
    }

    /**
     * Maps octave and letter to a row that rises by one per letter and by seven per octave, row =
     * 50 + (octave - 4) * 7 + offset with C adding 1 and B adding 7: C4 gives 51, G4 gives 55, B3
     * gives 50 - 7 + 7 = 50 and A5 gives 50 + 7 + 6 = 63. An empty or null symbol returns 50, and
     * an unknown letter also returns 50 whatever the octave.
     */
    public static int getNoteRow(int octave, String symbol) {
        int row = 50;
        if (TextUtils.isEmpty(symbol)) {
            return row;
        }
        octave -= 4;
        switch (symbol) {
            case "C":
                row += octave * 7 + 1;
                break;
            case "D":
                row += octave * 7 + 2;
                break;
            case "E":
                row += octave * 7 + 3;
                break;
            case "F":
                row += octave * 7 + 4;
                break;
            case "G":
                row += octave * 7 + 5;
                break;
            case "A":
                row += octave * 7 + 6;
                break;
            case "B":
                row += octave * 7 + 7;
                break;
        }
        return row;
    }

    /***
     * 获取音符类型
     */
    public static int getTimeByIndex(int index) {
        // Index n from 0 to 5 gives 2 to the power n, so 3 gives 8; any other index falls back to
        // 1.
        int time = 1;
        switch (index) {
            case 0:
                time = 1;
                break;
            case 1:
                time = 2;
                break;
            case 2:
                time = 4;
                break;
            case 3:
                time = 8;
                break;
            case 4:
                time = 16;
                break;
            case 5:
                time = 32;
                break;
        }
        return time;
    }

    /**
     * Encodes only the bean's duration, rest flag and dot, without grouping brackets; fillNoteStr
     * adds those around it.
     */
    public static String buildNoteStr(NoteBean bean) {
        return buildNoteStr(bean.time, bean.isRest, bean.dot);
    }

    /**
     * Picks the duration code from restTimeMap or noteTimeMap, then appends "." for one dot or ":"
     * for two; a quarter note (time 4) with one dot gives "3." and an eighth rest (time 8) with
     * two dots gives "$:". Other dot values add nothing, and the maps must have been filled by
     * initMap.
     */
    public static String buildNoteStr(int time, boolean isRest, int dot) {
        String timeStr = "";
        if (isRest) {
            timeStr = restTimeMap.get(time);
        } else {
            timeStr = noteTimeMap.get(time);
        }

        StringBuilder sb = new StringBuilder();
        sb.append(timeStr);
        if (dot == 1) {
            sb.append(".");
        } else if (dot == 2) {
            sb.append(":");
        }
        return sb.toString();
    }

    /**
     * Writes one entered note with the same bracket marks fillAnswerLayout puts into the expected
     * string: "(" before a tie start (tiesIndex 1) and ")" after its end (2), "[" before tuplet
     * note 1 and "]" after note 3, "<" before the first note of a connect group and ">" after its
     * last, with connectIndex -1 meaning no group. Tie is tested first, then tuplet, then group,
     * so a note in a tie never gets tuplet or group marks, and a group with connectSize 1 matches
     * connectIndex 0 first and gets only "<".
     */
    public static void fillNoteStr(NoteBean bean, StringBuilder sb) {
        if (bean.tiesIndex != 0) {
            if (bean.tiesIndex == 1) {
                sb.append("(");
                sb.append(buildNoteStr(bean));
            } else if (bean.tiesIndex == 2) {
                sb.append(buildNoteStr(bean));
                sb.append(")");
            } else {
                sb.append(buildNoteStr(bean));
            }
        } else if (bean.tupletIndex != 0) {
            if (bean.tupletIndex == 1) {
                sb.append("[");
                sb.append(buildNoteStr(bean));
            } else if (bean.tupletIndex == 3) {
                sb.append(buildNoteStr(bean));
                sb.append("]");
            } else {
                sb.append(buildNoteStr(bean));
            }
        } else if (bean.connectIndex != -1) {
            if (bean.connectIndex == 0) {
                sb.append("<");
                sb.append(buildNoteStr(bean));
            } else if (bean.connectIndex == bean.connectSize - 1) {
                sb.append(buildNoteStr(bean));
                sb.append(">");
            } else {
                sb.append(buildNoteStr(bean));
            }
        } else {
            sb.append(buildNoteStr(bean));
        }
    }

    /**
     * Same bracket rules as fillNoteStr, but the body comes from buildMelodyNote with the bean's
     * markIndex, octave and step: type 0 writes accidental, letter and duration, type 1 duration
     * only and type 2 accidental and letter only. fillAnswerLayout calls it once per type to build
     * three parallel input strings.
     */
    public static void fillMelodyStr(NoteBean bean, StringBuilder sb, int type) {
        String melody = buildMelodyNote(bean.markIndex, bean.time, bean.octave, bean.step, bean.dot,  type);
        if (bean.tiesIndex != 0) {
            if (bean.tiesIndex == 1) {
                sb.append("(");
                sb.append(melody);
            } else if (bean.tiesIndex == 2) {
                sb.append(melody);
                sb.append(")");
            } else {
                sb.append(melody);
            }
        } else if (bean.tupletIndex != 0) {
            if (bean.tupletIndex == 1) {
                sb.append("[");
                sb.append(melody);
            } else if (bean.tupletIndex == 3) {
                sb.append(melody);
                sb.append("]");
            } else {
                sb.append(melody);
            }
        } else if (bean.connectIndex != -1) {
            if (bean.connectIndex == 0) {
                sb.append("<");
                sb.append(melody);
            } else if (bean.connectIndex == bean.connectSize - 1) {
                sb.append(melody);
                sb.append(">");
            } else {
                sb.append(melody);
            }
        } else {
            sb.append(melody);
        }
    }

    /**
     * Encodes a pitch as one character of toneSym chosen by letter and octave, optionally led by
     * an accidental character from sharpSym and followed by the duration code; an empty or null
     * symbol returns "" whatever the type.
     */
    public static String buildMelodyNote(int sharp, int time, int octave, String symbol, int dot, int type) {
        if (TextUtils.isEmpty(symbol)) {
            return "";
        }
        // After the decrement the index is (octave - 1) * 7 plus 0 for C up to 6 for B: C4 gives 3
        // * 7 + 0 = 21, the character "v", and A2 gives 7 + 5 = 12, the character "m". toneSym has
        // 50 characters, so only octaves 1 to 7 plus C8 fit, other octaves throw
        // StringIndexOutOfBoundsException, and an unknown letter stays at index 0.
        octave--;

        int rowIndex = 0;
        switch (symbol) {
            case "C":
                rowIndex += (octave * 7 + 0);
                break;
            case "D":
                rowIndex += (octave * 7 + 1);
                break;
            case "E":
                rowIndex += (octave * 7 + 2);
                break;
            case "F":
                rowIndex += (octave * 7 + 3);
                break;
            case "G":
                rowIndex += (octave * 7 + 4);
                break;
            case "A":
                rowIndex += (octave * 7 + 5);
                break;
            case "B":
                rowIndex += (octave * 7 + 6);
                break;
        }
        StringBuilder sb = new StringBuilder();
        // sharp indexes sharpSym directly, so it must be 0 to 5, the range getMarkByAccidental
        // returns; 0 selects "~".
        String sharpSym = "~+*-\u266d?";
        String toneSym = "abcdefghijklmnopqrstuvwxyz\u03b1\u03b2\u03b3\u03b4\u03b5\u03b6\u03b7\u03b8\u03b9\u03ba\u03bb\u03bc\u03bd\u03be\u03bf\u03c0\u03c1\u03c3\u03c4\u03c5\u03c6\u03c7\u03c8\u03c9";
        String headStr = "";
        // Any type other than 0, 1 or 2 leaves the builder empty; type 2 also skips the dot marks
        // below, so its output carries pitch only.
        switch (type) {
            case 0:
                headStr = sharpSym.charAt(sharp) + "";
                sb.append(headStr);
                sb.append(toneSym.charAt(rowIndex));
                sb.append(noteTimeMap.get(time));
                break;
            case 1:
                sb.append(noteTimeMap.get(time)); //仅音值
                break;
            case 2:
                headStr = sharpSym.charAt(sharp) + "";
                sb.append(headStr); //仅音符
                sb.append(toneSym.charAt(rowIndex));
                break;
        }

        if(type < 2){
            if (dot == 1) {
                sb.append(".");
            } else if (dot == 2) {
                sb.append(":");
            }
        }

        return sb.toString();
    }

    /**
     * Logarithm of N in the given base by change of base: log2(8, 2) is 3 and log2(100, 10) is 2,
     * up to floating-point rounding.
     */
    public static double log2(double N, double base) {
        return Math.log(N) / Math.log(base);
    }

    /**
     * Folds fre into the octave spanned by NoteConstant.NOTE_FREQUENCIES, treating the first entry
     * as the lowest and the last as the highest, then returns the index of the nearest entry in
     * result[0] and the number of octaves the original lay above that range in result[1].
     */
    public static int[] campulateFre(double fre) {
        int[] result = new int[2];

// 获取和原声最接近的半音音值
        double fre_mean = fre;
        // Halving drops the pitch by one octave without changing its note, so a value above the
        // last entry is halved until it no longer is.
        while (true) {
            if (fre_mean > NoteConstant.NOTE_FREQUENCIES[NoteConstant.NOTE_FREQUENCIES.length - 1]) {
                fre_mean = fre_mean / 2;
            } else {
                break;
            }
        }

        // Values below the first entry are doubled the same way; fre must be greater than zero,
        // since 0 stays 0 and negative values only grow more negative, and the loop would keep
        // running.
        while (true) {
            if (fre_mean < NoteConstant.NOTE_FREQUENCIES[0]) {
                fre_mean = fre_mean * 2;
            } else {
                break;
            }
        }

        int each_fre_begin_note = 0;
        double each_fre_gap = 10000;

        // Linear search by absolute difference; the strict comparison keeps the lower index when
        // two entries are equally close.
        for (int sd_i = 0; sd_i < NoteConstant.NOTE_FREQUENCIES.length; sd_i++) {
            double this_gap = Math.abs(NoteConstant.NOTE_FREQUENCIES[sd_i] - fre_mean);
            if (this_gap < each_fre_gap) {
                each_fre_gap = this_gap;
                each_fre_begin_note = sd_i;
            }
        }

        //获得频率 比 音谱中频率 高的倍数
        int fre_rate = (int) log2(fre / fre_mean, 2);
        // result[1] is log base 2 of fre over its folded value, truncated toward zero: a frequency
        // halved twice gives ratio 4 and so 2, one doubled once gives 0.5 and so -1, and an
        // unchanged one gives 0.
        result[0] = each_fre_begin_note;
        result[1] = fre_rate;
        return result;
    }

    /**
     * 获取低一个音级的音名（八度+音名），可加升号
     */
    public static String getHNote(String note, boolean sharp) {
        // Input is an octave digit followed by a letter, such as "4D", and the result keeps that
        // layout, matching the keys of initData's maps: "4D" gives "4C", "4C" gives "3B", and "4E"
        // with sharp gives "4D#". Only the first character is parsed as the octave, a non-digit
        // there throws NumberFormatException, and an unknown letter yields "" or just "#".
        String result = "";
        int octave = Integer.parseInt(note.substring(0, 1));
        String step = note.substring(1);
        if ("C".equals(step)) {
            result = octave - 1 + "B";
        } else if ("D".equals(step)) {
            result = octave + "C";
        } else if ("E".equals(step)) {
            result = octave + "D";
        } else if ("F".equals(step)) {
            result = octave + "E";
        } else if ("G".equals(step)) {
            result = octave + "F";
        } else if ("A".equals(step)) {
            result = octave + "G";
        } else if ("B".equals(step)) {
            result = octave + "A";
        }
        return sharp ? result + "#" : result;
    }

    /**
     * Fills two caller-supplied maps keyed by octave digit plus letter and optional "#", the
     * format getHNote produces. result maps a few names to image type codes, giving the sharp and
     * plain key the same code; noteFrequencyData maps every semitone from 2C to 6C# to its
     * frequency in hertz, with 4A at 440.0. Neither map is cleared first, so other existing
     * entries stay.
     */
    public static void initData(HashMap<String, Integer> result, HashMap<String, Double> noteFrequencyData) {
        result.put("2C", TYPE_41);
        result.put("2C#", TYPE_41);
        result.put("2D", TYPE_30);
        result.put("2D#", TYPE_30);
        result.put("2E", TYPE_6);
        result.put("2E#", TYPE_6);
        result.put("4C", TYPE_6);
        result.put("4C#", TYPE_6);
        result.put("5A", TYPE_6);
        result.put("5A#", TYPE_6);
        result.put("5B", TYPE_38);
        result.put("5B#", TYPE_38);
        result.put("6C", TYPE_39);
        result.put("6C#", TYPE_39);
        result.put("6D", TYPE_40);
        result.put("6D#", TYPE_40);
        result.put("6E", TYPE_43);
        result.put("6E#", TYPE_43);
        // E and B have no "#" keys in this table, so a key such as "4E#", which getHNote("4F",
        // true) returns, finds no frequency here.
        noteFrequencyData.put("2C", 65.4);
        noteFrequencyData.put("2C#", 69.3);
        noteFrequencyData.put("2D", 73.4);
        noteFrequencyData.put("2D#", 77.8);
        noteFrequencyData.put("2E", 82.4);
        noteFrequencyData.put("2F", 87.3);
        noteFrequencyData.put("2F#", 92.5);
        noteFrequencyData.put("2G", 98.0);
        noteFrequencyData.put("2G#", 103.8);
        noteFrequencyData.put("2A", 110.0);
        noteFrequencyData.put("2A#", 116.5);
        noteFrequencyData.put("2B", 123.5);
        noteFrequencyData.put("3C", 130.8);
        noteFrequencyData.put("3C#", 138.6);
        noteFrequencyData.put("3D", 146.8);
        noteFrequencyData.put("3D#", 155.6);
        noteFrequencyData.put("3E", 164.8);
        noteFrequencyData.put("3F", 174.6);
        noteFrequencyData.put("3F#", 185.0);
        noteFrequencyData.put("3G", 196.0);
        noteFrequencyData.put("3G#", 207.7);
        noteFrequencyData.put("3A", 220.0);
        noteFrequencyData.put("3A#", 233.1);
        noteFrequencyData.put("3B", 246.9);
        noteFrequencyData.put("4C", 261.6);
        noteFrequencyData.put("4C#", 277.2);
        noteFrequencyData.put("4D", 293.7);
        noteFrequencyData.put("4D#", 311.1);
        noteFrequencyData.put("4E", 329.6);
        noteFrequencyData.put("4F", 349.2);
        noteFrequencyData.put("4F#", 370.0);
        noteFrequencyData.put("4G", 392.0);
        noteFrequencyData.put("4G#", 415.3);
        noteFrequencyData.put("4A", 440.0);
        noteFrequencyData.put("4A#", 466.2);
        noteFrequencyData.put("4B", 493.9);
        noteFrequencyData.put("5C", 523.3);
        noteFrequencyData.put("5C#", 554.4);
        noteFrequencyData.put("5D", 587.3);
        noteFrequencyData.put("5D#", 622.3);
        noteFrequencyData.put("5E", 659.3);
        noteFrequencyData.put("5F", 698.5);
        noteFrequencyData.put("5F#", 740.0);
        noteFrequencyData.put("5G", 784.0);
        noteFrequencyData.put("5G#", 830.6);
        noteFrequencyData.put("5A", 880.0);
        noteFrequencyData.put("5A#", 932.3);
        noteFrequencyData.put("5B", 987.8);
        noteFrequencyData.put("6C", 1046.5);
        noteFrequencyData.put("6C#", 1108.7);

    }

    /**
     * Creates the ImageView on the application context; only TYPE_5, TYPE_6 and TYPE_30 set an
     * image, other types give an empty view, and the type is stored as an Integer tag either way.
     */
    public static ImageView buildNoteImageView(int type) {
        ImageView imageView = new ImageView(BaseApplication.mContext);
        switch (type) {
            case TYPE_5:
                imageView.setImageResource(R.drawable.musical_05);
                break;
            case TYPE_6:
                imageView.setImageResource(R.drawable.musical_06);
                break;
            case TYPE_30:
                imageView.setImageResource(R.drawable.musical_30);
                break;
        }
        imageView.setTag(type);
        return imageView;
    }

    /**
     * line true picks the _bule image and false the _red one for each of the nine TYPE_ codes; any
     * other type leaves the view empty but still tagged with that Integer.
     */
    public static ImageView buildNoteImageView(int type, boolean line) {
        ImageView imageView = new ImageView(BaseApplication.mContext);
        switch (type) {
            case TYPE_5:
                if (line) {
                    imageView.setImageResource(R.drawable.musical_05_bule);
                } else {
                    imageView.setImageResource(R.drawable.musical_05_red);
                }
                break;
            case TYPE_6:
                if (line) {
                    imageView.setImageResource(R.drawable.musical_06_bule);
                } else {
                    imageView.setImageResource(R.drawable.musical_06_red);
                }
                break;
            case TYPE_38:
                if (line) {
                    imageView.setImageResource(R.drawable.musical_38_bule);
                } else {
                    imageView.setImageResource(R.drawable.musical_38_red);
                }
                break;
            case TYPE_39:
                if (line) {
                    imageView.setImageResource(R.drawable.musical_39_bule);
                } else {
                    imageView.setImageResource(R.drawable.musical_39_red);
                }
                break;
            case TYPE_40:
                if (line) {
                    imageView.setImageResource(R.drawable.musical_40_bule);
                } else {
                    imageView.setImageResource(R.drawable.musical_40_red);
                }
                break;
            case TYPE_41:
                if (line) {
                    imageView.setImageResource(R.drawable.musical_41_bule);
                } else {
                    imageView.setImageResource(R.drawable.musical_41_red);
                }
                break;
            case TYPE_42:
                if (line) {
                    imageView.setImageResource(R.drawable.musical_42_bule);
                } else {
                    imageView.setImageResource(R.drawable.musical_42_red);
                }
                break;
            case TYPE_43:
                if (line) {
                    imageView.setImageResource(R.drawable.musical_43_bule);
                } else {
                    imageView.setImageResource(R.drawable.musical_43_red);
                }
                break;
            case TYPE_30:
                if (line) {
                    imageView.setImageResource(R.drawable.musical_30_bule);
                } else {
                    imageView.setImageResource(R.drawable.musical_30_red);
                }
                break;
        }
        imageView.setTag(type);
        return imageView;
    }

    /**
     * 获取音程答案
     */
    public static String compareYC(Question first, Question second) {
        // Compares interval sizes as the absolute difference of midi_nr between each question's
        // first two notes: 60 and 67 give 7, 60 and 64 give 4, so the result is "a"; "b" means the
        // second is larger and "e" means equal. Each question needs at least two notes, or get(1)
        // throws IndexOutOfBoundsException.
        String resultYC = "e";
        int numA = Math.abs(first.notes.get(0).midi_nr - first.notes.get(1).midi_nr);
        int numB = Math.abs(second.notes.get(0).midi_nr - second.notes.get(1).midi_nr);
        if (numA > numB) {
            resultYC = "a";
        } else if (numA < numB) {
            resultYC = "b";
        } else {
            resultYC = "e";
        }
        return resultYC;
    }

    /**
     * Returns the first of "46", "34" and "56" found as a substring, tested in that order: "3456"
     * contains both "34" and "56" but yields "34", and "x46" yields "46". Empty, null or unmatched
     * input gives "".
     */
    public static String isTrans(String str) {
        String result = "";
        if (TextUtils.isEmpty(str)) {
            return result;
        }
        if (str.contains("46")) {
            result = "46";
        } else if (str.contains("34")) {
            result = "34";
        } else if (str.contains("56")) {
            result = "56";
        }
        return result;
    }

    /**
     * 获取布局中最后一个元素的tag
     **/
    public static String getLastViewTag(RelativeLayout relativeLayout) {
        // The last child's tag is cast to String, so a child tagged with a non-String, such as the
        // Integer from buildNoteImageView, throws ClassCastException, and an untagged child gives
        // null rather than "".
        String tag = "";
        int size = relativeLayout.getChildCount();
        if (size > 0) {
            View view = relativeLayout.getChildAt(size - 1);
            tag = (String) view.getTag();
        }
        return tag;
    }

    /**
     * Reads the last child's tag exactly as getLastViewTag does, whatever size is passed.
     */
    public static String getViewTag(RelativeLayout rlView, int size) {
        String tag = "";
        int count = rlView.getChildCount();
        if (count > 0) {
            View view = rlView.getChildAt(count - 1);
            tag = (String) view.getTag();
        }
        return tag;
    }

    /**
     * 获取布局中最后一个元素的tag
     **/
    public static String getSelectIndex(RelativeLayout relativeLayout) {
        String tag = "";
        int size = relativeLayout.getChildCount();
        if (size > 0) {
            View view = relativeLayout.getChildAt(size - 1);
            tag = (String) view.getTag();
        }
        return tag;
    }

    /**
     * Raises only the last character, so "C4" shows the 4 as superscript; an empty string gives
     * setSpan a start of -1 and it throws IndexOutOfBoundsException.
     */
    public static SpannableString spanableNote(String noteStr) {
        SpannableString spannableString = new SpannableString(noteStr);
        SuperscriptSpan superscriptSpan = new SuperscriptSpan();
        spannableString.setSpan(superscriptSpan, noteStr.length() - 1, noteStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Superscripts the last character and draws the first 1.2 times larger, so in "#C4" the sign
     * grows and the 4 rises; in a one-character string both spans fall on that character, and an
     * empty string throws from setSpan.
     */
    public static SpannableString spanableScNote(String noteStr) {
        SpannableString spannableString = new SpannableString(noteStr);
        SuperscriptSpan superscriptSpan = new SuperscriptSpan();
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
        spannableString.setSpan(superscriptSpan, noteStr.length() - 1, noteStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(sizeSpan, 0, 1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Both spans cover only the first character, which is enlarged and raised; the rest of the
     * string stays plain.
     */
    public static SpannableString spanableScSizeNote(String noteStr) {
        SpannableString spannableString = new SpannableString(noteStr);
        SuperscriptSpan superscriptSpan = new SuperscriptSpan();
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
        spannableString.setSpan(sizeSpan, 0, 1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(superscriptSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 计算加线的位置
     */
    public static List<Integer> getTopList(int clef, int row) {
        // Offsets are built from line1MarginTop: lines above the staff step up from it, and lines
        // below start at twice its value and step down by two halfHeight each.
        int startRow = line1MarginTop;
        int centerRow = getCenterRow(clef);
        List<Integer> list = new ArrayList<>();
        //加线数量（加多少条线）
        int rowSpan = centerRow - row;
        boolean isOnTheLine = isOnTheLine(clef, row);
        // rowSpan is centerRow minus row, so positive values put the note below centerRow; lines
        // appear only 6 or more rows away, and their count is (|rowSpan| - 6) / 2 + 1, so 6 or 7
        // rows give one line and 8 or 9 give two. For clef 1 (centerRow 57), row 65 gives rowSpan
        // -8 and two lines, and row 51 gives 6 and one line.
        if (rowSpan >= 6 || rowSpan <= -6) {
            rowSpan = Math.abs(rowSpan) - 6;
            int rowMod = rowSpan % 2;
            int lineNo = 0;
            lineNo = (rowSpan / 2 + 1);
            if (lineNo > 0) {
                list.clear();
                for (int i = 0; i < lineNo; i++) {
                    int topHeight = 0;
                    // Above centerRow each line sits higher: with line1MarginTop 40 and halfHeight
                    // 5, row 65 on clef 1 is on a line, so i = 0 and 1 give 40 - 10 = 30 and 40 -
                    // 15 = 25.
                    if (row > centerRow) {
                        int baseHeight = 0;
                        if (rowMod == 0) {
                            if (isOnTheLine) {
                                baseHeight = halfHeight * (i + 2);
                            } else {
                                baseHeight = halfHeight + halfHeight * i;
                            }
                        } else {
                            baseHeight = halfHeight * (i + 2);
                        }
                        topHeight = startRow - baseHeight;
                    } else {
                        // Below centerRow the list starts at twice line1MarginTop and steps by 2 *
                        // halfHeight: with the same numbers, row 49 on clef 1 (rowSpan 8, two
                        // lines) gives 80 and 90.
                        int baseHeight = halfHeight * 2 * i;
                        topHeight = startRow + startRow + baseHeight;
                    }
                    list.add(topHeight);
                }
            }

        }
        return list;
    }

    /**
     * Draws one horizontal line from start to end per y in list, moved 1 px up when isTop and 1 px
     * down otherwise, plus a dip2px(0.4f) nudge; an empty list draws nothing.
     */
    public static void drawStaffLine(Canvas c, List<Integer> list, int start, int end, Paint paint, boolean isTop) {
        int size = 0;
        size = list.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                int y = list.get(i);
                if (isTop) {
                    y--;
                } else {
                    y++;
                }
                c.drawLine(start, y + CommonUtil.dip2px(0.4f), end, y + CommonUtil.dip2px(0.4f), paint);
            }
        }
    }

    /**
     * 获取变音记号图片
     */
    public static Bitmap getMarkBM(int markId, boolean isBlue) {
        // markId uses the codes of getMarkByAccidental, 1 sharp, 2 double-sharp, 3 natural, 4 flat
        // and 5 flat_flat; any other id, 0 included, returns null, and each call decodes a new
        // Bitmap from resources.
        Bitmap mark = null;
        switch (markId) {
            case 1:
                if (isBlue)
                    mark = BitmapFactory.decodeResource(BaseApplication.mContext.getResources(), R.drawable.musical_16_bule);
                else
                    mark = BitmapFactory.decodeResource(BaseApplication.mContext.getResources(), R.drawable.musical_16);
                break;
            case 2:
                if (isBlue)
                    mark = BitmapFactory.decodeResource(BaseApplication.mContext.getResources(), R.drawable.musical_17_bule);
                else
                    mark = BitmapFactory.decodeResource(BaseApplication.mContext.getResources(), R.drawable.musical_17);
                break;
            case 3:
                if (isBlue)
                    mark = BitmapFactory.decodeResource(BaseApplication.mContext.getResources(), R.drawable.musical_15_bule);
                else
                    mark = BitmapFactory.decodeResource(BaseApplication.mContext.getResources(), R.drawable.musical_15);
                break;
            case 4:
                if (isBlue)
                    mark = BitmapFactory.decodeResource(BaseApplication.mContext.getResources(), R.drawable.musical_22_bule);
                else
                    mark = BitmapFactory.decodeResource(BaseApplication.mContext.getResources(), R.drawable.musical_22);
                break;
            case 5:
                if (isBlue)
                    mark = BitmapFactory.decodeResource(BaseApplication.mContext.getResources(), R.drawable.musical_23_bule);
                else
                    mark = BitmapFactory.decodeResource(BaseApplication.mContext.getResources(), R.drawable.musical_23);
                break;
            default:
                break;
        }
        return mark;
    }

    /**
     * Returns two offsets, the second being the first plus a width: clef 1 gives 4 dp and 4 + 13 =
     * 17 dp; clef values up to 4 other than 1 give 6 dp and staffLineWidth plus 6 dp; clef above 4
     * gives 6 dp when noteLine is set and 2 dp otherwise, with staffLineWidth added for the second
     * value.
     */
    public static int[] getStaffLineOffset(int clef, boolean noteLine) {
        int offset4 = CommonUtil.dip2px(4);
        int offset6 = CommonUtil.dip2px(6);
        int offset5 = CommonUtil.dip2px(6);
        int offset7 = CommonUtil.dip2px(2);
        int offset8 = CommonUtil.dip2px(13);
        int[] values = new int[2];
        if (clef == 1) {
            values[1] = offset8;
            values[0] = offset4;
        } else {
            if (clef <= 4) {
                values[1] = staffLineWidth;
                values[0] = offset5;
            } else {
                values[1] = staffLineWidth;
                if (noteLine) {
                    values[0] = offset6;
                } else {
                    values[0] = offset7;
                }
            }
        }
        values[1] += values[0];
        return values;
    }

    /**
     * 判断答案区的音符是否正确
     */
    public static boolean checkNote(MusicXML xml, int measureIndex, int noteIndex,
                                    NoteBean answer, boolean melody) {
        // Looks up the expected note by measure and note index; either index out of range gives
        // false.
        boolean isRight = false;
        if (measureIndex > -1 && measureIndex < xml.measures.size()) {
            Measure measure = xml.measures.get(measureIndex);
            if (noteIndex > -1 && noteIndex < measure.notes.size()) {
                Note notea = measure.notes.get(noteIndex);
                // An expected rest matches only an entered rest, whatever the entered duration or
                // dot.
                if (notea.rest > 0) {
                    isRight = notea.rest == (answer.isRest ? 1 : 0);
                } else {
                    // In melody mode the outer test already requires equal step, time and dot, and
                    // once it passes the second operand of the inner test holds, so those three
                    // alone decide the result. In rhythm mode pitch is ignored and time, dot and
                    // rest flag must all match, so an entered undotted quarter matches an expected
                    // undotted quarter.
                    if (melody) {
                        if (notea.step != null && notea.step.equals(answer.step)
                                && notea.duration == answer.time && notea.dot == answer.dot) {
                            isRight = notea.rest == (answer.isRest ? 1 : 0) || (answer.step != null && answer.step.equals(notea.step));
                        }
                    } else {
                        isRight = notea.duration == answer.time && notea.dot == answer.dot
                                && notea.rest == (answer.isRest ? 1 : 0);
                    }
                }
            }
        }
        return isRight;
    }

    /**
     * 获取音符答案
     */
    public static int fillAnswerLayout(StaffLayoutUtil layoutUtil, LinearLayout inputLayout,
                                       boolean melody,
                                       LinearLayout llAnswer, TextView hintTv, MusicXML xml,
                                       boolean isInput, int passScore) {
        // Keeps the first child of llAnswer and removes the others, so each call starts from a
        // single child.
        if (llAnswer.getChildCount() > 1) {
            llAnswer.removeViews(1, llAnswer.getChildCount() - 1);
        }
        // With no measures the method returns 0 before drawing anything or touching hintTv.
        if (xml.measures == null || xml.measures.size() == 0) {
            return 0;
        }
        int score = 0;
        int clef = xml.clef;
        int measureSize = xml.measures.size();
        // Three expected strings grow in parallel, each measure closed by "|": answerBuilder holds
        // full codes (rhythm codes, or type 0 melody codes), mBuilder the type 1 duration codes
        // and melodyBuilder the type 2 pitch codes. In rhythm mode the last two receive the text
        // "null" for notes and are read only by melody scoring.
        StringBuilder answerBuilder = new StringBuilder();
        StringBuilder mBuilder = new StringBuilder();
        StringBuilder melodyBuilder = new StringBuilder();
        int centerRow = 0;
        for (int mIndex = 0; mIndex < measureSize; mIndex++) {
            Measure measure = xml.measures.get(mIndex);
            int noteSize = measure.notes.size();
            for (int i = 0; i < noteSize; i++) {
                Note note = measure.notes.get(i);
                int time = note.duration;
                int marginTop = 0;
                int noteRes = 0;
                // centerRow doubles as the row passed to getNoteRes and addNoteView: in rhythm
                // mode each note uses the clef's center row, and in melody mode the note's own row
                // from getNoteRow.
                centerRow = NoteUtil.getCenterRow(clef);
                if (melody) {
                    centerRow = NoteUtil.getNoteRow(note.octave, note.step);
                }
                if (note.rest == 1) {
                    noteRes = NoteUtil.getRestRes(time, false, false);
                } else {
                    noteRes = NoteUtil.getNoteRes(clef, time, false, centerRow, true, false);
                }
                // Rests get per-duration margins, whole notes note1MarginTop, and all other notes
                // commonMarginTop.
                marginTop = NoteUtil.getMarginTopByTime(time, note.rest == 1);
                int varIndex = 0;
                if (melody) {
                    varIndex = NoteUtil.getMarkByAccidental(note.accidental);
                }
                if (note.rest == 1) {
                    layoutUtil.addRestView(marginTop, time, noteRes);
                    // Rests use rest codes in all three strings and never get bracket marks,
                    // matching how entered rests are written further down.
                    answerBuilder.append(buildNoteStr(time, true, note.dot));
                    mBuilder.append(buildNoteStr(time, true, note.dot));
                    melodyBuilder.append(buildNoteStr(time, true, note.dot));
                    if (note.dot > 0) {
                        layoutUtil.addPointView(note.dot);
                    }
                } else {
                    //答案生成

                    String answerValue = null;
                    // Melody mode builds the three variants of the same note, while rhythm mode
                    // builds only answerValue.
                    String mValue = null;
                    String tmpAnswerValue = null;
                    if (melody) {
                        answerValue = NoteUtil.buildMelodyNote(varIndex, time, note.octave, note.step, note.dot, 0);
                        mValue = NoteUtil.buildMelodyNote(varIndex, time, note.octave, note.step, note.dot, 1);
                        tmpAnswerValue = NoteUtil.buildMelodyNote(varIndex, time, note.octave, note.step, note.dot, 2);
                    } else {
                        answerValue = NoteUtil.buildNoteStr(time, note.rest == 1, note.dot);
                    }
                    // Grouping is tested in the order tie, tuplet, beam, the same order
                    // fillNoteStr and fillMelodyStr use, so expected and entered strings bracket
                    // the same notes.
                    if (!TextUtils.isEmpty(note.tie)) {
                        //连音线
                        boolean canConnect = time >= 8;
                        // Only eighths and shorter values, time 8 or more, get canConnect true.
                        layoutUtil.addNoteView(time, noteRes, varIndex, centerRow, canConnect, note.octave, note.step);
                        if (note.dot > 0) {
                            layoutUtil.addPointView(note.dot);
                        }
                        if ("start".equals(note.tie)) {
                            answerBuilder.append("(");
                            mBuilder.append("(");
                            melodyBuilder.append("(");
                            answerBuilder.append(answerValue);
                            mBuilder.append(mValue);
                            melodyBuilder.append(tmpAnswerValue);
                            // The tie image is added after the first tied note and its dot, with
                            // tiesWidth, -2, tieMarginTop and the negative tieMarginLeft as its
                            // values.
                            layoutUtil.addTiesView(tiesWidth, -2, tieMarginTop, tieMarginLeft, R.drawable.musical_14);
                        } else if ("stop".equals(note.tie)) {
                            answerBuilder.append(answerValue);
                            mBuilder.append(mValue);
                            melodyBuilder.append(tmpAnswerValue);
                            answerBuilder.append(")");
                            mBuilder.append(")");
                            melodyBuilder.append(")");
                        } else {
                            answerBuilder.append(answerValue);
                            mBuilder.append(mValue);
                            melodyBuilder.append(tmpAnswerValue);
                        }
                    } else if (!TextUtils.isEmpty(note.tuplet)) {
                        //三连音线
                        if ("start".equals(note.tuplet)) {
                            answerBuilder.append("[");
                            mBuilder.append("[");
                            melodyBuilder.append("[");
                            answerBuilder.append(answerValue);
                            mBuilder.append(mValue);
                            melodyBuilder.append(tmpAnswerValue);
                            // For a tuplet start the tuplet image is added before the note view,
                            // unlike the tie image, which follows its note.
                            layoutUtil.addTupletView(tupletMarginTop, notePaddingLeft, R.drawable.musical_21);
                        } else if ("stop".equals(note.tuplet)) {
                            answerBuilder.append(answerValue);
                            mBuilder.append(mValue);
                            melodyBuilder.append(tmpAnswerValue);
                            answerBuilder.append("]");
                            mBuilder.append("]");
                            melodyBuilder.append("]");
                        } else {
                            answerBuilder.append(answerValue);
                            mBuilder.append(mValue);
                            melodyBuilder.append(tmpAnswerValue);

                        }
                        boolean canConnect = false;
                        if (time >= 8) {
                            canConnect = true;
                        }

                        layoutUtil.addNoteView(time, noteRes, varIndex, centerRow, canConnect, note.octave, note.step);
                        if (note.dot > 0) {
                            layoutUtil.addPointView(note.dot);
                        }
                    } else if (!TextUtils.isEmpty(note.beam)) {
                        //八分、十六分连音线

                        if (note.rest == 1) {
                            noteRes = NoteUtil.getRestRes(time, false, false);
                        } else {
                            noteRes = NoteUtil.getNoteRes(clef, time, false, centerRow, true, false);
                        }

                        // Any beam value other than "begin" sets isEnd, "continue" included; only
                        // "begin" adds "<" and only "end" adds ">", and a value that is none of
                        // these writes nothing to the strings while the note is still drawn.
                        boolean isEnd = false;
                        if ("begin".equals(note.beam)) {
                            answerBuilder.append("<");
                            mBuilder.append("<");
                            melodyBuilder.append("<");
                            answerBuilder.append(answerValue);
                            mBuilder.append(mValue);
                            melodyBuilder.append(tmpAnswerValue);
                        } else {
                            if ("continue".equals(note.beam)) {
                                answerBuilder.append(answerValue);
                                mBuilder.append(mValue);
                                melodyBuilder.append(tmpAnswerValue);
                            } else if ("end".equals(note.beam)) {
                                answerBuilder.append(answerValue);
                                mBuilder.append(mValue);
                                melodyBuilder.append(tmpAnswerValue);
                                answerBuilder.append(">");
                                mBuilder.append(">");
                                melodyBuilder.append(">");
                            }
                            isEnd = true;
                        }

                        // Beamed notes are drawn from a NoteBean carrying the accidental code and
                        // row instead of through the separate-argument addNoteView.
                        NoteBean bean = new NoteBean(clef, time, note.dot, 0, note.rest == 1);
                        bean.markIndex = varIndex;
                        bean.noteRow = centerRow;
                        layoutUtil.addNoteView(bean, isEnd);
                        if (note.dot > 0) {
                            layoutUtil.addPointView(note.dot);
                        }
                    } else {
                        //普通音符
                        answerBuilder.append(answerValue);
                        mBuilder.append(mValue);
                        melodyBuilder.append(tmpAnswerValue);
                        layoutUtil.addNoteView(time, noteRes, varIndex, centerRow, false, note.octave, note.step);
                        if (note.dot > 0) {
                            layoutUtil.addPointView(note.dot);
                        }
                    }
                }
            }
            // A bar view separates measures but is not added after the last one, while "|" closes
            // every measure in the strings, the last included.
            if (mIndex != measureSize - 1) {
                layoutUtil.addBeatView();
            }

            answerBuilder.append("|");
            mBuilder.append("|");
            melodyBuilder.append("|");
        }
        // Grading runs only when isInput is set and inputLayout is given; otherwise the hint is
        // hidden and the method returns 0.
        if (isInput && inputLayout != null) {
            StringBuilder inputBuilder = new StringBuilder();
            StringBuilder numInputBuilder = new StringBuilder();
            StringBuilder melodyInputBuilder = new StringBuilder();
            // Expected view tree: each row of inputLayout is a RelativeLayout whose child 1 is a
            // LinearLayout of measure layouts, and child 1 of each measure layout holds views
            // tagged "note", "rest" or "layout". itemPosition counts measures across all rows, so
            // it indexes xml.measures directly, and viewPosition counts notes within one measure;
            // other tags are skipped.
            int rows = inputLayout.getChildCount();
            int itemPosition = -1;
            for (int i = 0; i < rows; i++) {
                RelativeLayout relativeLayout = (RelativeLayout) inputLayout.getChildAt(i);
                LinearLayout ll = (LinearLayout) relativeLayout.getChildAt(1);
                int position = ll.getChildCount();
                for (int j = 0; j < position; j++) {
                    itemPosition++;
                    RelativeLayout viewLayout = (RelativeLayout) ll.getChildAt(j);
                    viewLayout = (RelativeLayout) viewLayout.getChildAt(1);
                    int viewSize = viewLayout.getChildCount();
                    int viewPosition = -1;
                    for (int k = 0; k < viewSize; k++) {
                        View view = viewLayout.getChildAt(k);
                        // The tag is cast to String, so a view tagged with any other type throws
                        // ClassCastException here.
                        String tag = (String) view.getTag();
                        if ("note".equals(tag)) {
                            NoteView noteView = (NoteView) view;
                            viewPosition++;
                            // Melody mode writes each entered note three times, by type 0, 1 and
                            // 2, to mirror answerBuilder, mBuilder and melodyBuilder; rhythm mode
                            // fills only inputBuilder.
                            if (melody) {
                                fillMelodyStr(noteView.getNote(), inputBuilder, 0);
                                fillMelodyStr(noteView.getNote(), numInputBuilder, 1);
                                fillMelodyStr(noteView.getNote(), melodyInputBuilder, 2);
                            } else {
                                fillNoteStr(noteView.getNote(), inputBuilder);
                            }
                            boolean isRight = NoteUtil.checkNote(xml, itemPosition, viewPosition,
                                    noteView.getNote(), melody);
                            noteView.isRight(isRight);

                        } else if ("rest".equals(tag)) {
                            // Entered rests are encoded with buildNoteStr in all three strings, in
                            // both modes, to match the expected rest codes.
                            viewPosition++;
                            NoteRestView restView = (NoteRestView) view;
                            boolean isRight = NoteUtil.checkNote(xml, itemPosition, viewPosition,
                                    restView.getNote(), melody);
                            restView.isRight(isRight);
                            inputBuilder.append(buildNoteStr(restView.getNote().time, true, restView.getNote().dot));
                            numInputBuilder.append(buildNoteStr(restView.getNote().time, true, restView.getNote().dot));
                            melodyInputBuilder.append(buildNoteStr(restView.getNote().time, true, restView.getNote().dot));
                        } else if ("layout".equals(tag)) {
                            NoteConnectView connectView = (NoteConnectView) view;
                            int connectSize = connectView.getNoteList().size();
                            // A connect group is checked once, against the expected note at the
                            // group's first position, and that result marks the whole group;
                            // viewPosition then advances by the group size so the next view lines
                            // up. With viewPosition 1 and a group of 3, the group is checked at
                            // index 2 and the next view gets 5.
                            boolean isRight = NoteUtil.checkNote(xml, itemPosition, viewPosition + 1,
                                    connectView.getNoteList().get(0), melody);
                            connectView.isRight(isRight);
                            viewPosition += connectSize;
                            for (int f = 0; f < connectSize; f++) {
                                if (melody) {
                                    fillMelodyStr(connectView.getNoteList().get(f), inputBuilder, 0);
                                    fillMelodyStr(connectView.getNoteList().get(f), numInputBuilder, 1);
                                    fillMelodyStr(connectView.getNoteList().get(f), melodyInputBuilder, 2);
                                } else {
                                    fillNoteStr(connectView.getNoteList().get(f), inputBuilder);
                                }
                            }
                        }
                    }
                    // A measure with no views adds no "|", whereas the expected strings carry one
                    // per measure, so later measures move one slot when the strings are compared.
                    if (viewSize > 0) {
                        inputBuilder.append("|");
                        numInputBuilder.append("|");
                        melodyInputBuilder.append("|");
                    }
                }
            }

            String answerStr = answerBuilder.toString();
            String inputStr = inputBuilder.toString();
            float calculateScore = 0;
            if (melody) {
                LogUtil.d("timeAnswer::" + mBuilder + ",,," + numInputBuilder.toString());
                LogUtil.d("markAnswer::" + mBuilder + ",,," + numInputBuilder.toString());
                // The melody score is the mean of two similarities, durations only and pitches
                // only: 0.8 and 0.6 give 0.7, which rounds to 70.
                float timeScore = StringUtil.getSimilarityRatio(numInputBuilder.toString(), mBuilder.toString());
                float markScore = StringUtil.getSimilarityRatio(melodyInputBuilder.toString(), melodyBuilder.toString());
                calculateScore = (timeScore + markScore) / 2;
            } else {
                // The rhythm score is the larger of the whole-string similarity and a per-measure
                // sum in which each measure's similarity, compared with "|" appended, is weighted
                // by its length over the answer length minus the number of measure pieces. For
                // "34|3|" the denominator is 5 - 2 = 3 and the weights are 2/3 and 1/3; measures
                // beyond the entered count add nothing.
                calculateScore = StringUtil.getSimilarityRatio(inputBuilder.toString(), answerBuilder.toString());
                String answerArr[] = answerStr.split("\\|");
                String inputArr[] = inputStr.split("\\|");
                int inputLength = inputArr.length;
                float tmpLevel = 0;
                int tmpNum = answerBuilder.length();
                int tmpAnswerLength = answerArr.length;
                for (int i = 0; i < tmpAnswerLength; i++) {
                    String s = answerArr[i];
                    if (i < inputLength) {
                        if (!TextUtils.isEmpty(s)) {
                            float level = StringUtil.getSimilarityRatio(inputArr[i] + "|", s + "|");
                            tmpLevel += (float) s.length() / (tmpNum - answerArr.length) * level;
                        }
                    }
                }
                calculateScore = Math.max(calculateScore, tmpLevel);
            }

            LogUtil.d("rhythm answer str::" + answerBuilder.toString());
            LogUtil.d("rhythm answer input str::" + inputBuilder.toString());
            if (hintTv != null) {
                hintTv.setVisibility(View.VISIBLE);
                // score is set only inside this block, so a null hintTv makes the method return 0
                // even after grading. At or above passScore the hint uses text_light_blue with
                // rhythm_right1 for 100 and rhythm_right below it; under passScore it uses
                // redColor with rhythm_wrong, and the "分," prefix is passed with 24 to
                // CommonUtil.spannableSize.
                score = Math.round((calculateScore * 100));
                String hintStr = "";
                if (score >= passScore) {
                    hintTv.setTextColor(BaseApplication.getResColor(R.color.text_light_blue));
                    if (score == 100) {
                        hintStr = BaseApplication.getResString(R.string.rhythm_right1);
                    } else {
                        hintStr = BaseApplication.getResString(R.string.rhythm_right);
                    }
                } else {
                    hintTv.setTextColor(BaseApplication.getResColor(R.color.redColor));
                    hintStr = BaseApplication.getResString(R.string.rhythm_wrong);
                }
                hintStr = score + "分," + hintStr;
                hintTv.setText(CommonUtil.spannableSize(24, hintStr, score + "分,"));
            }
        } else {
            if (hintTv != null) {
                hintTv.setVisibility(View.GONE);
            }
        }
        return score;
    }

    public static String getTimeStr(String input) {
        // Returns "" for any non-null input; a null input throws when length() is read.
        String timeStr = "";
        for (int i = 0; i < input.length(); i++) {

        }
        return timeStr;
    }

    /**
     * 获取模块名称
     */
    public static String getNameByQcsId(int qcsId) {
        // Maps the id to a slot of the qcs_name array: ids 1 to 4 use id - 1, ids from 5 upward
        // use the id itself, 10 uses 7 and 11 uses 4. So 4 gives slot 3, 5 gives slot 5, slot 4 is
        // reached only by 11, and a slot outside the array gives "".
        String[] modules = BaseApplication.getResStringArray(R.array.qcs_name);
        int pos = qcsId - 1;
        if (qcsId == 11) {
            pos = qcsId - 7;
        } else if (qcsId >= 5) {
            pos = qcsId;
        }
        if (qcsId == 10) {
            pos = qcsId - 3;
        }
        String moduleName = "";
        if (pos >= 0 && pos < modules.length) {
            moduleName = modules[pos];
        }
        return moduleName;
    }

    /**
     * Joins each noise as symbol, octave and mark_id with "_" between entries: ("C", 4, 1) and
     * ("E", 4, 0) give "C41_E40"; a null or empty list gives "".
     */
    public static String buildResult(List<NoiseBean> list) {
        StringBuffer sb = new StringBuffer();
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                NoiseBean noise = list.get(i);
                sb.append(noise.symbol);
                sb.append(noise.octave);
                sb.append(noise.mark_id);
                if (size > 1 && i != size - 1) {
                    sb.append("_");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Unpacks a downloaded zip and imports its data.json: categories and questions are stamped
     * with the attach id, questions are enriched from local DAOs by qcsId and saved through
     * QuestionManager, and the attach is saved through AttachManager with status 2. Returns true
     * only when every step finishes; any exception is logged and gives false.
     */
    public static boolean afterDownload(File file, boolean unLink) {

        boolean isSuccess = false;
        try {
            // Both paths need a "." and a "/" in the absolute path, since lastIndexOf otherwise
            // gives -1 and substring throws, which ends in false. For "/d/pack.zip" descFilePath
            // is "/d/pack" and descFile is "/d".
            String descFilePath = file.getAbsolutePath().substring(0, file.getAbsolutePath().lastIndexOf("."));
            String descFile = file.getAbsolutePath().substring(0, file.getAbsolutePath().lastIndexOf("/"));
            LogUtil.d("--downloading descFilePath::" + descFilePath);
            LogUtil.d("--downloading descFile::" + descFile);

            // unLink true extracts into the folder named after the zip, otherwise into the zip's
            // own directory; data.json is read from descFilePath in both cases, so without unLink
            // the archive must itself hold a folder named like the zip.
            String result = descFile;
            if (unLink) {
                result = descFilePath;
            }
            LogUtil.d("--downloading result::" + result);
            File fileDir = new File(result);
            // With unLink true, any existing target folder is deleted first, so files from an
            // earlier download cannot mix with the new ones.
            if (unLink && fileDir.exists()) {
                LogUtil.d("--downloading fileDir exists::");
                FileUtils.deleteFile(result);
            }
            // A failed extraction is tried once more; the second result is not checked and the
            // import carries on either way.
            if (!ZipUtil.doZipDecompress(file, result)) {
                LogUtil.d("--downloading unzip again");
                ZipUtil.doZipDecompress(file, result);
            }
            if (unLink) {
                // With unLink the zip is deleted before data.json is parsed, so a later failure
                // still leaves no archive behind.
                file.delete();
            }

            String jsonPath = descFilePath + File.separator + "data.json";

            String content = CommonUtil.readFileToString(BaseApplication.mContext, jsonPath);
            Gson gson = new Gson();
            Attach attach = gson.fromJson(content, Attach.class);
            attach.fileDir = descFilePath;
            LogUtil.d("downloading json file begin ::" + jsonPath);
            if (attach != null) {

                if (attach.data != null && attach.data.size() > 0) {
                    int categorySize = attach.data.size();
                    for (int i = 0; i < categorySize; i++) {
                        // Each category and question takes the attach id, and each question also
                        // takes its category's qcsId and category before the category's questions
                        // are saved together.
                        Category category = attach.data.get(i);
                        category.allDicStr();
                        category.attachId = attach.attachId;
                        if (category.nodes != null && category.nodes.size() > 0) {
                            int size = category.nodes.size();
                            for (int j = 0; j < size; j++) {
                                Question question = category.nodes.get(j);
                                question.attachId = attach.attachId;
                                question.qcsId = category.qcsId;
                                question.category = category.category;
                                // qcsId selects the local table that supplies notes and audio
                                // name: 1 a single NoiseBean, 2 an interval, 3 a three-chord
                                // record, 4 a seven-chord record, and 5 only sets basis to "1".
                                // dchId must parse as a long, or the whole import ends in false;
                                // isZry becomes 1 when the record's ntl_alt_fg is "N".
                                switch (question.qcsId) {
                                    case 1:
                                        NoiseBean noise = NoiseDao.getInstance().selectById(Long.parseLong(question.dchId));
                                        question.isZry = noise.ntl_alt_fg.equals("N") ? 1 : 0;
                                        question.yyfw = noise.rng_id;
                                        question.audioMp3 = noise.aud_nm;
                                        // isSc becomes 1 only for a frequency from 174.6 to 698.5
                                        // inclusive, the values of 3F and 5F in initData's table:
                                        // 440.0 qualifies, while 130.8 leaves isSc as parsed. For
                                        // qcsId 2 to 4, isSc starts at 1 and the first note
                                        // outside that range sets it to 0.
                                        if (noise.fqncy_nr >= 174.6d && noise.fqncy_nr <= 698.5d) {
                                            question.isSc = 1;
                                        }
                                        question.notes.add(noise);
                                        break;
                                    case 2:
                                        IntervalBean intervalBean = IntervalDao.getInstance(BaseApplication.mContext).selectById(Long.parseLong(question.dchId));
                                        question.notes = IntervalDao.getInstance(BaseApplication.mContext).selectDataStr(intervalBean.getChd_id());
                                        question.isZry = intervalBean.getNtl_alt_fg().equals("N") ? 1 : 0;
                                        question.yyfw = intervalBean.getRng_id();
                                        question.audioMp3 = intervalBean.getInte_midi_id() + ".mp3";
                                        question.isSc = 1;
                                        question.level = "" + intervalBean.getDifficulty_fg();

                                        if (question.notes != null && question.notes.size() > 0) {
                                            for (int il = 0; il < question.notes.size(); il++) {
                                                if (question.notes.get(il).fqncy_nr < 174.6d || question.notes.get(il).fqncy_nr > 698.5d) {
                                                    //不在范围内
                                                    question.isSc = 0;
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    case 3:
                                        ThreeChordBean threechord = ThreeChordDao.getInstance(BaseApplication.mContext).selectById(Long.parseLong(question.dchId));
                                        question.notes = ThreeChordDao.getInstance(BaseApplication.mContext).selectNoises(threechord.get_three_chd_id());
                                        question.yyfw = threechord.get_rng_id();
                                        question.hxxz = threechord.get_chd_ppty_id();
                                        question.hxzw = threechord.get_chd_invsn_id();
                                        question.audioMp3 = threechord.get_aud_nm();
                                        question.isSc = 1;
                                        if (question.notes != null && question.notes.size() > 0) {
                                            for (int il = 0; il < question.notes.size(); il++) {
                                                if (question.notes.get(il).fqncy_nr < 174.6d || question.notes.get(il).fqncy_nr > 698.5d) {
                                                    //不在范围内
                                                    question.isSc = 0;
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    case 4:
                                        SevenChordDao dao = new SevenChordDao(BaseApplication.mContext);
                                        SevenChordBean sevenChordBean = dao.selectById(Long.parseLong(question.dchId));
                                        question.notes = new SevenChordDao(BaseApplication.mContext).selectDataStr(sevenChordBean.getSvn_chd_id());
                                        question.yyfw = sevenChordBean.getRng_id();
                                        question.hxxz = sevenChordBean.getChd_ppty_id();
                                        question.hxzw = sevenChordBean.getChd_invsn_id();
                                        question.audioMp3 = sevenChordBean.getAud_nm();
                                        question.isSc = 1;
                                        if (question.notes != null && question.notes.size() > 0) {
                                            for (int il = 0; il < question.notes.size(); il++) {
                                                if (question.notes.get(il).fqncy_nr < 174.6d || question.notes.get(il).fqncy_nr > 698.5d) {
                                                    //不在范围内
                                                    question.isSc = 0;
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    case 5:
                                        question.basis = "1";
                                        break;
                                }
                                question.allDicStr();

                            }
                            // Questions are handed to QuestionManager category by category, so by
                            // the time a later category fails, earlier ones have been passed on
                            // while AttachManager has not been called.
                            QuestionManager.getInstance().insertOrUpdate(category.nodes);
                        }
                    }
                }
                attach.allDicStr();
                attach.status = 2;
                AttachManager.getInstance().insertOrUpdate(attach);
                isSuccess = true;

            } else {
                isSuccess = false;
                if (unLink) {
                    file.delete();
                }
                LogUtil.e("parse json error");
            }
            LogUtil.d("json file end ::" + jsonPath);

            LogUtil.d("downloading isSuccess exception::" + isSuccess);
        } catch (Exception e) {
            LogUtil.d("downloading isSuccess exception::" + e.getMessage());
        }
        return isSuccess;
    }

    /**
     * Same letter scheme as compareYC on plain numbers: 7 and 4 give "a", 4 and 7 give "b", equal
     * values give "e".
     */
    public static String compareNote(int firstIntervalNoteItem, int secondIntervalNoteItem) {
        String resultYC = "e";
        if (firstIntervalNoteItem > secondIntervalNoteItem) {
            resultYC = "a";
        } else if (firstIntervalNoteItem < secondIntervalNoteItem) {
            resultYC = "b";
        }
        return resultYC;
    }

    public static boolean compareYCNote(int firstNote, int secondNote) {
        // True when firstNote is greater than or equal to secondNote: 5 and 5 give true, 4 and 5
        // give false.
        return firstNote > secondNote || firstNote >= secondNote;
    }

    public static String getDanyinResDir() {
        // Path under the app's internal files directory; the folder is not created here.
        return BaseApplication.mContext.getFilesDir().toString() + "/sightsing/danyin";
    }

    public static int getPointHeight(int clef, int height, NoteBean bean) {
        // Whole notes (time 1) ignore the row and use height / 2 minus two halfHeight; other notes
        // at or above the center row use 0 on a line or halfHeight between lines, plus
        // bean.marginTop when lineHeight is positive, and lower notes use height minus two
        // halfHeight on a line or minus one halfHeight between lines. With height 100, halfHeight
        // 5, clef 1 and row 50, |50 - 57| = 7 is odd, so the result is 95.
        if (bean.time == 1) {
            return height / 2 - halfHeight * 2;
        }
        boolean isOnTheLine = isOnTheLine(clef, bean.noteRow);
        int pointHeight;
        if (bean.noteRow >= getCenterRow(clef)) {
            if (isOnTheLine) {
                pointHeight = 0;
            } else {
                pointHeight = halfHeight;
            }
            if (bean.lineHeight > 0) {
                pointHeight += bean.marginTop;
            }
        } else if (isOnTheLine) {
            pointHeight = height - halfHeight * 2;
        } else {
            pointHeight = height - halfHeight;
        }
        return pointHeight;
    }

    /**
     * 判断音符是否在线上
     */
    public static boolean isOnTheLine(int clef, int row) {
        // A row is on a line when its distance from row 45 (clef 0) or row 57 (any other clef) is
        // even: clef 1 row 59 gives 2 and true, row 58 gives 1 and false.
        int span = clef == 0 ? Math.abs(row - 45) : Math.abs(row - 57);
        return span % 2 == 0;
    }

    public static MusicXML buildMusicXML(Question question, String fileDir) {
        MusicXML xml = new MusicXML();
        // Only the first file named in question.attach.xmls is read; a null question, attach or
        // list returns an empty MusicXML, and an empty list throws IndexOutOfBoundsException at
        // get(0) before the try.
        if (question == null || question.attach == null || question.attach.xmls == null) {
            return xml;
        }
        String fileName = question.attach.xmls.get(0);
        String filePath = fileDir + "/" + fileName;
        File file = new File(filePath);
        if (!file.exists()) {
            // If the file is missing, the name is tried again with every "/" replaced by a
            // backslash.
            filePath = fileDir + "/" + fileName.replace("/", "\\");
        }
        FileInputStream fileInputStream = null;
        // Parse errors are caught and printed, and whatever was read before the error is returned,
        // so callers may receive a partial score.
        try {
            fileInputStream = new FileInputStream(new File(filePath));
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(fileInputStream, "utf-8");
            int type = pullParser.getEventType();
            Measure measure = null;
            Note note = null;
            // measure and note hold the element being filled: note fields go to the most recent
            // note element, and a measure enters xml.measures only at its end tag, so a file cut
            // off inside a measure loses that measure.
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        // beatNumber takes attribute 0 of the measure element, and beam, tuplet
                        // and tie also read attribute 0, so the needed value must be the first
                        // attribute there. Each handler calls next() once more, which consumes the
                        // event after the element before the loop's own next(); the code relies on
                        // that event being ignorable, such as whitespace between elements.
                        if (pullParser.getName().equals("measure")) {
                            measure = new Measure();
                            measure.beatNumber = pullParser.getAttributeValue(0);
                            pullParser.next();
                        } else if (pullParser.getName().equals("fifths")) {
                            // fifths, octave and divisions go through Integer.parseInt, so
                            // non-numeric text throws and ends parsing with what was read so far.
                            xml.fifths = Integer.parseInt(pullParser.nextText());
                            pullParser.next();
                        } else if (pullParser.getName().equals("sign")) {
                            String result = pullParser.nextText();
                            // Only "F" gives clef 0; "G" and any other sign give clef 1.
                            xml.clef = 1;
                            if ("G".equals(result)) {
                                xml.clef = 1;
                            } else if ("F".equals(result)) {
                                xml.clef = 0;
                            }
                            pullParser.next();
                        } else if (pullParser.getName().equals("beats")) {
                            xml.beatCount = pullParser.nextText();
                            pullParser.next();
                        } else if (pullParser.getName().equals("beat-type")) {
                            xml.beatValue = pullParser.nextText();
                            pullParser.next();
                        } else if (pullParser.getName().equals("divisions")) {
                            xml.divisions = Integer.parseInt(pullParser.nextText());
                            pullParser.next();
                        } else if (pullParser.getName().equals("note")) {
                            note = new Note();
                            measure.notes.add(note);
                            pullParser.next();
                        } else if (pullParser.getName().equals("step")) {
                            note.step = pullParser.nextText();
                            pullParser.next();
                        } else if (pullParser.getName().equals("octave")) {
                            note.octave = Integer.parseInt(pullParser.nextText());
                            pullParser.next();
                        } else if (pullParser.getName().equals("accidental")) {
                            note.accidental = pullParser.nextText();
                            pullParser.next();
                        } else if (pullParser.getName().equals("type")) {
                            String result = pullParser.nextText();
                            switch (result) {
                                case "whole":
                                    note.duration = 1;
                                    break;
                                case "half":
                                    note.duration = 2;
                                    break;
                                case "quarter":
                                    note.duration = 4;
                                    break;
                                case "eighth":
                                    note.duration = 8;
                                    break;
                                case "16th":
                                    note.duration = 16;
                                    break;
                                case "32nd":
                                    note.duration = 32;
                                    break;
                            }
                            pullParser.next();
                        } else if (pullParser.getName().equals("beam")) {
                            // Only a beam whose first attribute is "1" is kept, so beams with
                            // other numbers leave note.beam untouched.
                            String result = pullParser.getAttributeValue(0);
                            if ("1".equals(result)) {
                                result = pullParser.nextText();
                                note.beam = result;
                            }
                            pullParser.next();
                        } else if (pullParser.getName().equals("tuplet")) {
                            String result = pullParser.getAttributeValue(0);
                            note.tuplet = result;
                            pullParser.next();
                        } else if (pullParser.getName().equals("tie")) {

                            String result = pullParser.getAttributeValue(0);
                            note.tie = result;
                            pullParser.next();
                        }
                        break;
                    // dot and rest are recognised by their end tags, so empty dot and rest
                    // elements work; a second dot element still leaves dot at 1.
                    case XmlPullParser.END_TAG:
                        if (pullParser.getName().equals("measure")) {
                            xml.measures.add(measure);
                            measure = null;
                        } else if (pullParser.getName().equals("dot")) {
                            note.dot = 1;
                            pullParser.next();
                        } else if (pullParser.getName().equals("rest")) {
                            note.rest = 1;
                            pullParser.next();
                        }
                        break;
                }
                type = pullParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fileInputStream);
        }
        return xml;
    }

    /**
     * Accidental names map to 1 sharp, 2 double-sharp, 3 natural, 4 flat and 5 flat_flat, and
     * empty, null or other names give 0; these codes index sharpSym in buildMelodyNote and pick
     * images in getMarkBM.
     */
    public static int getMarkByAccidental(String acc) {
        if (TextUtils.isEmpty(acc)) {
            return 0;
        }
        int mark = 0;
        switch (acc) {
            case "sharp":
                mark = 1;
                break;
            case "double-sharp":
                mark = 2;
                break;
            case "flat":
                mark = 4;
                break;
            case "flat_flat":
                mark = 5;
                break;
            case "natural":
                mark = 3;
                break;
        }
        return mark;
    }

    /**
     * Same parsing as buildMusicXML but over a URL stream; it blocks on the network, and on
     * Android's main thread the resulting exception is caught and an empty MusicXML returned.
     */
    public static MusicXML buildMusicXMLOnLine(String url) {
        MusicXML xml = new MusicXML();
        InputStream fileInputStream = null;
        try {
            fileInputStream = new URL(url).openStream();
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(fileInputStream, "utf-8");
            int type = pullParser.getEventType();
            Measure measure = null;
            Note note = null;
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        if (pullParser.getName().equals("measure")) {
                            measure = new Measure();
                            measure.beatNumber = pullParser.getAttributeValue(0);
                            pullParser.next();
                        } else if (pullParser.getName().equals("fifths")) {
                            xml.fifths = Integer.parseInt(pullParser.nextText());
                            pullParser.next();
                        } else if (pullParser.getName().equals("sign")) {
                            String result = pullParser.nextText();
                            xml.clef = 1;
                            if ("G".equals(result)) {
                                xml.clef = 1;
                            } else if ("F".equals(result)) {
                                xml.clef = 0;
                            }
                            pullParser.next();
                        } else if (pullParser.getName().equals("beats")) {
                            xml.beatCount = pullParser.nextText();
                            pullParser.next();
                        } else if (pullParser.getName().equals("beat-type")) {
                            xml.beatValue = pullParser.nextText();
                            pullParser.next();
                        } else if (pullParser.getName().equals("divisions")) {
                            xml.divisions = Integer.parseInt(pullParser.nextText());
                            pullParser.next();
                        } else if (pullParser.getName().equals("note")) {
                            note = new Note();
                            measure.notes.add(note);
                            pullParser.next();
                        } else if (pullParser.getName().equals("step")) {
                            note.step = pullParser.nextText();
                            pullParser.next();
                        } else if (pullParser.getName().equals("octave")) {
                            note.octave = Integer.parseInt(pullParser.nextText());
                            pullParser.next();
                        } else if (pullParser.getName().equals("accidental")) {
                            note.accidental = pullParser.nextText();
                            pullParser.next();
                        } else if (pullParser.getName().equals("type")) {
                            String result = pullParser.nextText();
                            switch (result) {
                                case "whole":
                                    note.duration = 1;
                                    break;
                                case "half":
                                    note.duration = 2;
                                    break;
                                case "quarter":
                                    note.duration = 4;
                                    break;
                                case "eighth":
                                    note.duration = 8;
                                    break;
                                case "16th":
                                    note.duration = 16;
                                    break;
                                case "32nd":
                                    note.duration = 32;
                                    break;
                            }
                            pullParser.next();
                        } else if (pullParser.getName().equals("beam")) {
                            String result = pullParser.getAttributeValue(0);
                            if ("1".equals(result)) {
                                result = pullParser.nextText();
                                note.beam = result;
                            }
                            pullParser.next();
                        } else if (pullParser.getName().equals("tuplet")) {
                            String result = pullParser.getAttributeValue(0);
                            note.tuplet = result;
                            pullParser.next();
                        } else if (pullParser.getName().equals("tie")) {

                            String result = pullParser.getAttributeValue(0);
                            note.tie = result;
                            pullParser.next();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (pullParser.getName().equals("measure")) {
                            xml.measures.add(measure);
                            measure = null;
                        } else if (pullParser.getName().equals("dot")) {
                            note.dot = 1;
                            pullParser.next();
                        } else if (pullParser.getName().equals("rest")) {
                            note.rest = 1;
                            pullParser.next();
                        }
                        break;
                }
                type = pullParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fileInputStream);
        }
        return xml;
    }

    /**
     * Lists each note and rest in the entry layout with a reference point, walking the same row,
     * measure and view nesting as fillAnswerLayout and in the same order; x adds the view's,
     * measure layout's and row's x plus half the view width, and y adds their y values.
     */
    public static List<NoteMoveBean> getNoteViewXY(LinearLayout linearLayout) {
        List<NoteMoveBean> list = new ArrayList<>();
        int childCount = linearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RelativeLayout relativeLayout = (RelativeLayout) linearLayout.getChildAt(i);
            float linearLayoutX = relativeLayout.getX();
            float linearLayouty = relativeLayout.getY();
            LinearLayout ll = (LinearLayout) relativeLayout.getChildAt(1);
            int childCountAll = ll.getChildCount();
            for (int il = 0; il < childCountAll; il++) {
                RelativeLayout measureLayout = (RelativeLayout) ll.getChildAt(il);
                RelativeLayout viewLayout = (RelativeLayout) measureLayout.getChildAt(1);
                float relativeLayoutX = measureLayout.getX();
                float relativeLayouty = measureLayout.getY();
                int childCountAllLeast = viewLayout.getChildCount();
                for (int ill = 0; ill < childCountAllLeast; ill++) {
                    View view = viewLayout.getChildAt(ill);
                    String tag = (String) view.getTag();
                    if ("note".equals(tag)) {
                        NoteView nv = (NoteView) view;
                        NoteMoveBean noteMoveBean = new NoteMoveBean();
                        noteMoveBean.setTag("note");
                        noteMoveBean.setmNoteBean(nv.mNoteBean);
                        noteMoveBean.setLinearLayouty(linearLayouty);
                        // getWidth returns an int, so view.getWidth() / 2 is integer division: a
                        // width of 31 adds 15.
                        noteMoveBean.setPointx(nv.getX() + relativeLayoutX + linearLayoutX + view.getWidth() / 2);
                        noteMoveBean.setPointy(nv.getY() + relativeLayouty + linearLayouty);
                        list.add(noteMoveBean);
                    } else if ("layout".equals(tag)) {
                        NoteConnectView connectView = (NoteConnectView) view;
                        int size = connectView.getNoteList().size();
                        int errWidth = 0;
                        for (int itemIndex = 0; itemIndex < size; itemIndex++) {
                            NoteMoveBean noteMoveBean = new NoteMoveBean();
                            noteMoveBean.setLinearLayouty(linearLayouty);
                            noteMoveBean.setTag("note");
                            noteMoveBean.setmNoteBean(connectView.getNoteList().get(itemIndex));
                            connectView.getViewWidth();
                            if (itemIndex > 0) {
                                errWidth += connectView.getNoteWidth(itemIndex - 1);
                            }
                            noteMoveBean.setPointx(connectView.getX() + relativeLayoutX +
                                    linearLayoutX +
                                    errWidth + connectView.getNoteWidth(itemIndex) / 2);
                            noteMoveBean.setPointy(connectView.getY() + relativeLayouty + linearLayouty);
                            list.add(noteMoveBean);
                        }
                    } else if ("rest".equals(tag)) {
                        NoteRestView nrv = (NoteRestView) view;
                        NoteMoveBean noteMoveBean = new NoteMoveBean();
                        noteMoveBean.setTag("rest");
                        noteMoveBean.setmNoteBean(nrv.getNote());
                        noteMoveBean.setLinearLayouty(linearLayouty);
                        noteMoveBean.setPointx(nrv.getX() + relativeLayoutX +
                                linearLayoutX +
                                view.getWidth() / 2);
                        noteMoveBean.setPointy(nrv.getY() + relativeLayouty + linearLayouty);
                        list.add(noteMoveBean);
                    }
                }
            }
        }

        return list;
    }
}
