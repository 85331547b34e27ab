/*
 * Stand-in for the app's backend (a test and run helper, not the real service): resource packages.
 * At start-up each seed package becomes a zip in memory (files/pkg/<fileKey>.zip) holding data.json
 * (Attach{attachId, data:[Category{qcsId, category, nodes:[Question]}]}), xmls/<msqId>.xml (MusicXML)
 * and audios/<msqId>.mid (MIDI), all made from the notes of the seed questions ("C4/1 D4/0.5 R/1"); an
 * interval or chord (qcsId 2-4) also has its clip, audios/<MIDI numbers>.mp3, the notes sounded together. A
 * question in no package (attachId 0, a teacher's own task question) has its two files at files/xmls/ and files/audios/.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.sound.sampled.AudioFormat;

final class Packages extends Ops {
    private static final String STEPS = "C D EF G A B";

    static void build() throws IOException {
        for (JsonObject p : Store.t("packages")) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bo);
            JsonArray nodes = new JsonArray();
            for (JsonObject q : Store.all("scleQuestions", "attachId", gi(p, "attachId"))) {
                nodes.add(node(q));
                put(zip, "xmls/" + gi(q, "msqId") + ".xml", musicXml(q));
                put(zip, "audios/" + gi(q, "msqId") + ".mid", midi(q));
                if (gi(q, "qcsId") >= 2 && gi(q, "qcsId") <= 4) put(zip, "audios/" + clip(q), tone(q));
            }
            JsonObject data = obj("attachId", gi(p, "attachId"), "data", tree(java.util.Collections.singletonList(
                    obj("qcsId", gi(p, "qcsId"), "category", gs(p, "category"), "nodes", nodes))));
            put(zip, "data.json", Store.G.toJson(data).getBytes(StandardCharsets.UTF_8));
            zip.close();
            Store.mem.put("files/pkg/" + gs(p, "fileKey") + ".zip", bo.toByteArray());
        }
        for (JsonObject q : Store.all("scleQuestions", "attachId", 0)) { // a teacher's own question, in no package: its files one by one
            Store.mem.put("files/xmls/" + gi(q, "msqId") + ".xml", musicXml(q));
            Store.mem.put("files/audios/" + gi(q, "msqId") + ".mid", midi(q));
        }
    }

    private static void put(ZipOutputStream zip, String name, byte[] b) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(b);
        zip.closeEntry();
    }

    /** A question as data.json holds it: the seed record without its note string, plus its file paths. */
    static JsonObject node(JsonObject q) {
        JsonObject n = q.deepCopy();
        n.remove("melody");
        n.add("attach", obj("xmls", tree(java.util.Collections.singletonList("xmls/" + gi(q, "msqId") + ".xml")),
                "audios", tree(java.util.Collections.singletonList("audios/" + gi(q, "msqId") + ".mid"))));
        return n;
    }

    /** Attachments{fileKey, downUrl, updateTime (ms), qcsId, attachId} of a package. */
    static JsonObject attachment(JsonObject p) {
        long t = 0;
        try {
            t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(gs(p, "updateTime")).getTime();
        } catch (Exception ignored) {
        }
        return obj("fileKey", gs(p, "fileKey"), "downUrl", "{base}files/pkg/" + gs(p, "fileKey") + ".zip", "updateTime", t,
                "qcsId", gi(p, "qcsId"), "attachId", gi(p, "attachId"));
    }

    /** A package question by msqId, else by the number in its MusicXML path (".../123.xml"). */
    static JsonObject question(int msqId, String xmlPath) {
        JsonObject q = Store.find("scleQuestions", "msqId", msqId);
        if (q == null && xmlPath != null && xmlPath.matches(".*?(\\d+)\\.xml$"))
            q = Store.find("scleQuestions", "msqId", xmlPath.replaceAll(".*?(\\d+)\\.xml$", "$1"));
        return q;
    }

    /** The notes as {midi (0 = rest), beats}. */
    static List<double[]> notes(JsonObject q) {
        List<double[]> l = new ArrayList<>();
        for (String tok : gs(q, "melody").trim().split("\\s+")) {
            if (tok.isEmpty()) continue;
            String[] p = tok.split("/");
            l.add(new double[]{midiOf(p[0]), p.length > 1 ? Double.parseDouble(p[1]) : 1});
        }
        return l;
    }

    static int midiOf(String pitch) {
        if (pitch.equalsIgnoreCase("R")) return 0;
        int step = STEPS.indexOf(Character.toUpperCase(pitch.charAt(0))), k = 1, acc = 0;
        for (; k < pitch.length() && (pitch.charAt(k) == '#' || pitch.charAt(k) == 'b'); k++) acc += pitch.charAt(k) == '#' ? 1 : -1;
        return 12 * (Integer.parseInt(pitch.substring(k)) + 1) + step + acc;
    }

    /** The notes as dictation tokens [duration code ("q", "8d", "hr" for a rest), key ("c#/4")]. */
    static List<String[]> tokens(JsonObject q) {
        List<String[]> l = new ArrayList<>();
        for (String tok : gs(q, "melody").trim().split("\\s+")) {
            if (tok.isEmpty()) continue;
            String[] p = tok.split("/");
            boolean rest = p[0].equalsIgnoreCase("R");
            String key = rest ? "" : (p[0].substring(0, p[0].length() - 1) + "/" + p[0].substring(p[0].length() - 1)).toLowerCase();
            l.add(new String[]{code(p.length > 1 ? Double.parseDouble(p[1]) : 1) + (rest ? "r" : ""), key});
        }
        return l;
    }

    private static String code(double beats) {
        double[] b = {4, 3, 2, 1.5, 1, 0.75, 0.5, 0.25};
        String[] c = {"w", "hd", "h", "qd", "q", "8d", "8", "16"};
        for (int k = 0; k < b.length; k++) if (Math.abs(beats - b[k]) < 1e-6) return c[k];
        return "q";
    }

    private static String type(double beats) {
        String c = code(beats).replace("d", "");
        return c.equals("w") ? "whole" : c.equals("h") ? "half" : c.equals("q") ? "quarter" : c.equals("8") ? "eighth" : "16th";
    }

    /** Sharps (+) or flats (-) of a major key: "G" 1, "F" -1, "Bb" -2. */
    private static int fifths(String tune) {
        String t = tune.isEmpty() ? "C" : tune;
        return "FCGDAEB".indexOf(Character.toUpperCase(t.charAt(0))) - 1 - (t.endsWith("b") ? 7 : 0);
    }

    static byte[] musicXml(JsonObject q) {
        String[] beat = (gs(q, "beat").isEmpty() ? "4/4" : gs(q, "beat")).split("/");
        int perBar = Integer.parseInt(beat[0]) * 4 / Integer.parseInt(beat[1]);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<score-partwise version=\"3.1\">"
                + "<part-list><score-part id=\"P1\"><part-name>" + gs(q, "title") + "</part-name></score-part></part-list><part id=\"P1\">");
        double used = perBar;
        int bar = 0;
        for (String tok : gs(q, "melody").trim().split("\\s+")) {
            String[] p = tok.split("/");
            double beats = p.length > 1 ? Double.parseDouble(p[1]) : 1;
            if (used >= perBar - 1e-6) {
                if (bar > 0) sb.append("</measure>");
                sb.append("<measure number=\"").append(++bar).append("\">");
                if (bar == 1) sb.append("<attributes><divisions>4</divisions><key><fifths>")
                        .append(fifths(gs(q, "tune")))
                        .append("</fifths><mode>major</mode></key><time><beats>")
                        .append(beat[0]).append("</beats><beat-type>").append(beat[1]).append("</beat-type></time><clef><sign>G</sign><line>2</line></clef></attributes>");
                used = 0;
            }
            sb.append("<note>");
            if (p[0].equalsIgnoreCase("R")) {
                sb.append("<rest/>");
            } else {
                int m = midiOf(p[0]), alter = m - (12 * (Integer.parseInt(p[0].replaceAll("\\D", "")) + 1) + STEPS.indexOf(Character.toUpperCase(p[0].charAt(0))));
                sb.append("<pitch><step>").append(Character.toUpperCase(p[0].charAt(0))).append("</step>")
                        .append(alter != 0 ? "<alter>" + alter + "</alter>" : "").append("<octave>").append(p[0].replaceAll("\\D", "")).append("</octave></pitch>");
            }
            sb.append("<duration>").append((int) Math.round(beats * 4)).append("</duration><type>").append(type(beats)).append("</type>")
                    .append(code(beats).endsWith("d") ? "<dot/>" : "").append("</note>");
            used += beats;
        }
        sb.append("</measure></part></score-partwise>\n");
        // whitespace between the elements, as written files have (the app's pull parser steps over one event after each element it reads)
        return sb.toString().replace("><", "> <").getBytes(StandardCharsets.UTF_8);
    }

    /** The clip's name as NoteUtil.afterDownload takes it from music.db: the notes' MIDI numbers, three digits each ("060064067.mp3"). */
    static String clip(JsonObject q) {
        StringBuilder sb = new StringBuilder();
        for (double[] n : notes(q)) sb.append(String.format("%03d", (int) n[0]));
        return sb + ".mp3";
    }

    /**
     * A placeholder tone of the notes sounded together, 2 s: the sum of scripts/make-assets.py's note
     * tone (a decaying sine, 16 kHz mono) per note, over the note count, encoded as that script has lame
     * do it (mono, 8 kbit/s), here by the served jump3r encoder.
     */
    static byte[] tone(JsonObject q) {
        List<double[]> notes = notes(q);
        int rate = 16000, len = 2 * rate;
        ByteBuffer b = ByteBuffer.allocate(2 * len).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < len; i++) {
            double v = 0;
            for (double[] n : notes) v += Math.sin(2 * Math.PI * 440 * Math.pow(2, (n[0] - 69) / 12) * i / rate);
            b.putShort((short) (12000 * Math.min(1.0, i / 160.0) * Math.exp(-2.0 * i / rate) * v / notes.size()));
        }
        LameEncoder lame = new LameEncoder(new AudioFormat(rate, 16, 1, true, false), 8, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
        ByteArrayOutputStream mp3 = new ByteArrayOutputStream();
        byte[] out = new byte[lame.getMP3BufferSize()];
        for (int at = 0, step = lame.getPCMBufferSize(); at < b.capacity(); at += step)
            mp3.write(out, 0, lame.encodeBuffer(b.array(), at, Math.min(step, b.capacity() - at), out));
        mp3.write(out, 0, lame.encodeFinish(out));
        lame.close();
        return mp3.toByteArray();
    }

    /** A format-0 MIDI file: tempo from the question's speed (default 80 bpm), piano, the notes at 480 ticks a beat. */
    static byte[] midi(JsonObject q) {
        int bpm = gi(q, "speed") > 0 ? gi(q, "speed") : 80;
        ByteArrayOutputStream t = new ByteArrayOutputStream();
        int us = 60000000 / bpm;
        t.write(0);
        writeAll(t, 0xFF, 0x51, 0x03, us >> 16 & 0xFF, us >> 8 & 0xFF, us & 0xFF, 0, 0xC0, 0);
        int wait = 0;
        for (double[] n : notes(q)) {
            int ticks = (int) Math.round(n[1] * 480);
            if (n[0] == 0) {
                wait += ticks;
                continue;
            }
            varLen(t, wait);
            writeAll(t, 0x90, (int) n[0], 80);
            varLen(t, ticks);
            writeAll(t, 0x80, (int) n[0], 0);
            wait = 0;
        }
        varLen(t, wait);
        writeAll(t, 0xFF, 0x2F, 0);
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write("MThd".getBytes(StandardCharsets.US_ASCII), 0, 4);
        writeAll(f, 0, 0, 0, 6, 0, 0, 0, 1, 480 >> 8, 480 & 0xFF);
        f.write("MTrk".getBytes(StandardCharsets.US_ASCII), 0, 4);
        int len = t.size();
        writeAll(f, len >> 24 & 0xFF, len >> 16 & 0xFF, len >> 8 & 0xFF, len & 0xFF);
        byte[] b = t.toByteArray();
        f.write(b, 0, b.length);
        return f.toByteArray();
    }

    private static void writeAll(ByteArrayOutputStream o, int... b) {
        for (int x : b) o.write(x);
    }

    private static void varLen(ByteArrayOutputStream o, int v) {
        int buf = v & 0x7F;
        while ((v >>= 7) > 0) buf = (buf << 8) | 0x80 | (v & 0x7F);
        while (true) {
            o.write(buf & 0xFF);
            if ((buf & 0x80) == 0) break;
            buf >>= 8;
        }
    }
}
