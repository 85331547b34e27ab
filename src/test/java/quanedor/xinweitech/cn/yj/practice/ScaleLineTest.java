package quanedor.xinweitech.cn.yj.practice;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import quanedor.xinweitech.cn.yj.base.IndexActivity_;
import quanedor.xinweitech.cn.yj.utils.NoteUtil;

import static org.junit.Assert.assertTrue;

public class ScaleLineTest extends PracticeTest {

    /** A minor-key question (tone 2) plays a five-note line of A harmonic minor from A3..E5 that starts and ends on its triad. */
    @Test
    public void aMinorKeyLinePlaysNotesOfItsScale() {
        login();
        IndexActivity_ index = openPractice(2);
        openCategory(index, 2, "小调旋律听辨", TabEarDetailActivity.class);
        File audios = new File(NoteUtil.getDanyinResDir(), "audios");
        waitUntil("the line plays", () -> { advance(200); return heard(audios).size() >= 5; });

        List<String> line = heard(audios).subList(0, 5);
        List<Integer> scale = Arrays.asList(9, 11, 0, 2, 4, 5, 8), triad = Arrays.asList(9, 0, 4); // pitch classes: A B C D E F G#; A C E
        for (String note : line) assertTrue(line.toString(), midiOf(note) >= 57 && midiOf(note) <= 76 && scale.contains(midiOf(note) % 12));
        assertTrue(line.toString(), triad.contains(midiOf(line.get(0)) % 12) && triad.contains(midiOf(line.get(4)) % 12));
    }
}
