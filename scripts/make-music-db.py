#!/usr/bin/env python3
"""Writes src/main/assets/music.db, the read-only note table the db/ DAOs query.

Every row is worked out from music theory (equal temperament, A4 = 440 Hz; frequencies to 0.1 Hz
like NoteUtil.initData's table, which the sight-singing screens compare with fqncy_nr):
  noise       the 88 piano keys A0..C8 as spelled notes: a white key once (mark_id M), a black
              key twice, as sharp of the letter below (H) and flat of the letter above (L).
              Rows run in pitch order with the sharp before the flat (C, C#, Db, D, ...).
              sngl_tn_id gives each letter name five ids (double flat, flat, natural, sharp,
              double sharp), natural C2 = 1003: so a natural +1 is its sharp and -1 its flat (as
              TabEarDetailActivity.changeQuestion expects), and the ear-training pools of
              NoteConstant / TabEarDetailActivity.filterData name a key's notes (1058 G3, 1073 C4,
              1089 F#4, 1102 Bb4, 1118 E5). Ids of spellings not made here have no row.
  interval    every spelled interval from unison to octave whose two notes lie in C2..B6 (the
              on-screen keyboard); chd_id = 2000 + row number.
  threeChord  major (M), minor (N), augmented (A), diminished (D) triads in close position, root
              position and inversions 1, 2; THREE_CHD_ID = 3000 + row number.
  sevenChord  MM, MN, NM, NN, DN, DD seventh chords (triad quality + seventh quality), close
              position, inversions 0..3; SVN_CHD_ID = 4000 + row number.
So a Question.dchId names its table by its thousands digit (the qcsId: 1 note, 2 interval, 3 triad,
4 seventh). Chords and intervals are kept only when every note spells with a single accidental.
CHD_ARNG_ID "1" is close position (the only arrangement made). Audio names: a key's file is "C4.mp3" / "#C4.mp3" (a flat uses its sharp's file); an interval or
chord's is its MIDI numbers, three digits each, e.g. "060064067.mp3".
Run: python3 scripts/make-music-db.py   (rewrites the file; the output is deterministic)
"""
import os
import sqlite3

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets', 'music.db')

LETTERS = 'CDEFGAB'
OFFSET = {'C': 0, 'D': 2, 'E': 4, 'F': 5, 'G': 7, 'A': 9, 'B': 11}
ACCIDENTAL = {0: 'M', 1: 'H', -1: 'L'}
# Octave groups (Helmholtz): rng_id = octave + 1
RANGE_NAMES = ['大字二组', '大字一组', '大字组', '小字组', '小字一组', '小字二组', '小字三组', '小字四组', '小字五组']
SING_LOW, SING_HIGH = 53, 77  # F3..F5, the sight-singing span NoteUtil.afterDownload checks
KEY_LOW, KEY_HIGH = 2, 6      # keyboard octaves (NoiseDao.getKeyboardData)


def freq(midi):
    return round(440.0 * 2 ** ((midi - 69) / 12.0), 1)


def natural_midi(letter, octave):
    return (octave + 1) * 12 + OFFSET[letter]


def helmholtz(letter, octave, mark):
    if octave <= 2:
        name = letter + ({0: '2', 1: '1'}.get(octave, ''))
    else:
        name = letter.lower() + (str(octave - 3) if octave > 3 else '')
    return {'M': '', 'H': '#', 'L': 'b'}[mark] + name


def build_notes():
    """Spelled notes A0..C8 in sngl_tn_id order."""
    notes = []
    for midi in range(21, 109):
        octave = midi // 12 - 1
        pc = midi % 12
        spellings = [(l, 0) for l in LETTERS if OFFSET[l] == pc]
        if not spellings:
            spellings = [(l, 1) for l in LETTERS if OFFSET[l] == pc - 1] + \
                        [(l, -1) for l in LETTERS if OFFSET[l] == pc + 1]
        for letter, acc in spellings:
            mark = ACCIDENTAL[acc]
            sharp_name = letter if acc >= 0 else LETTERS[LETTERS.index(letter) - 1]
            n = len(notes) + 1
            notes.append(dict(
                id=n, note_id=LETTERS.index(letter) + 1, note_row=octave * 7 + LETTERS.index(letter),
                mark_id=mark, rng_id=octave + 1, octave=octave, rng_nm=RANGE_NAMES[octave],
                note_name=letter + str(octave), symbol=letter, midi_nr=midi, fqncy_nr=freq(midi),
                stave_id='G' if midi >= 60 else 'F',
                sngl_tn_id=1003 + 35 * (octave - 2) + 5 * LETTERS.index(letter) + acc,
                stnd_fg='N' if mark == 'L' else 'Y', dsply_fg='Y',
                ntl_alt_fg='N' if mark == 'M' else 'A',
                aud_nm=('#' if acc else '') + sharp_name + str(octave) + '.mp3',
                sghtsng_rng_fg='Y' if SING_LOW <= midi <= SING_HIGH else 'N',
                business_meaning=helmholtz(letter, octave, mark)))
    return notes


NOTES = build_notes()
BY_SPELLING = {(n['symbol'], n['octave'], n['mark_id']): n for n in NOTES}


def above(note, letter_steps, semitones):
    """The note letter_steps letters and semitones above note, or None if it needs a double
    accidental or leaves the keyboard."""
    i = LETTERS.index(note['symbol']) + letter_steps
    letter, octave = LETTERS[i % 7], note['octave'] + i // 7
    midi = note['midi_nr'] + semitones
    acc = midi - natural_midi(letter, octave)
    if acc not in ACCIDENTAL or not KEY_LOW <= octave <= KEY_HIGH:
        return None
    return BY_SPELLING.get((letter, octave, ACCIDENTAL[acc]))


def on_keyboard():
    return [n for n in NOTES if KEY_LOW <= n['octave'] <= KEY_HIGH]


def midi_id(chord):
    return ''.join('%03d' % n['midi_nr'] for n in chord)


# (letter steps, semitones, difficulty): P1 m2 M2 m3 M3 P4 A4 d5 P5 m6 M6 m7 M7 P8
INTERVALS = [(0, 0, 1), (1, 1, 3), (1, 2, 2), (2, 3, 2), (2, 4, 2), (3, 5, 1), (3, 6, 4), (4, 6, 4),
             (4, 7, 1), (5, 8, 3), (5, 9, 2), (6, 10, 3), (6, 11, 3), (7, 12, 1)]

# quality id -> name, (letter steps, semitones) of the tones above the root
TRIADS = [('M', '大三和弦', [(2, 4), (4, 7)]), ('N', '小三和弦', [(2, 3), (4, 7)]),
          ('A', '增三和弦', [(2, 4), (4, 8)]), ('D', '减三和弦', [(2, 3), (4, 6)])]
SEVENTHS = [('MM', '大七和弦', [(2, 4), (4, 7), (6, 11)]), ('MN', '属七和弦', [(2, 4), (4, 7), (6, 10)]),
            ('NM', '小大七和弦', [(2, 3), (4, 7), (6, 11)]), ('NN', '小七和弦', [(2, 3), (4, 7), (6, 10)]),
            ('DN', '半减七和弦', [(2, 3), (4, 6), (6, 10)]), ('DD', '减七和弦', [(2, 3), (4, 6), (6, 9)])]


def chords(qualities):
    """(quality id, name, inversion, notes low to high) in close position."""
    out = []
    for root in on_keyboard():
        for ppty, name, tones in qualities:
            # root position tones, then each inversion moves the lowest tone up an octave
            steps = [(0, 0)] + tones
            for inv in range(len(steps)):
                voiced = steps[inv:] + [(l + 7, s + 12) for l, s in steps[:inv]]
                notes = [above(root, l, s) for l, s in voiced]
                if None not in notes:
                    out.append((ppty, name, inv, notes))
    return out


def flag(notes):
    return 'Y' if all(SING_LOW <= n['midi_nr'] <= SING_HIGH for n in notes) else 'N'


def main():
    if os.path.exists(OUT):
        os.remove(OUT)
    db = sqlite3.connect(OUT)
    db.executescript('''
        CREATE TABLE android_metadata (locale TEXT);
        CREATE TABLE noise (id INTEGER PRIMARY KEY, note_id INTEGER, note_row INTEGER, mark_id TEXT,
            rng_id INTEGER, octave INTEGER, rng_nm TEXT, note_name TEXT, symbol TEXT, midi_nr INTEGER,
            fqncy_nr REAL, stave_id TEXT, sngl_tn_id INTEGER, stnd_fg TEXT, dsply_fg TEXT,
            ntl_alt_fg TEXT, aud_nm TEXT, sghtsng_rng_fg TEXT, business_meaning TEXT);
        -- keeps "ORDER BY octave" queries in row (pitch) order within an octave
        CREATE INDEX noise_octave ON noise (octave);
        CREATE TABLE interval (id INTEGER PRIMARY KEY, chd_id INTEGER, inte_midi_id TEXT,
            midi_id_1 INTEGER, midi_id_2 INTEGER, sngl_tn_id_1 INTEGER, sngl_tn_id_2 INTEGER,
            rng_id INTEGER, rng_nm TEXT, ntl_alt_fg TEXT, dsply_fg TEXT, difficulty_fg INTEGER,
            sghtsng_rng_fg TEXT);
        CREATE TABLE threeChord (id INTEGER PRIMARY KEY, THREE_CHD_ID INTEGER, THREE_CHD_MIDI_ID TEXT,
            MIDI_ID_1 INTEGER, MIDI_ID_2 INTEGER, MIDI_ID_3 INTEGER,
            SNGL_TN_ID_1 INTEGER, SNGL_TN_ID_2 INTEGER, SNGL_TN_ID_3 INTEGER,
            CHD_PPTY_ID TEXT, CHD_INVSN_ID INTEGER, CHD_ARNG_ID TEXT, RNG_ID INTEGER, RNG_NM TEXT,
            CHD_PPTY_NM TEXT, DSPLY_FG TEXT, SGHTSNG_RNG_FG TEXT, AUD_NM TEXT);
        CREATE TABLE sevenChord (id INTEGER PRIMARY KEY, SVN_CHD_ID INTEGER, SVN_CHD_MIDI_ID TEXT,
            MIDI_ID_1 INTEGER, MIDI_ID_2 INTEGER, MIDI_ID_3 INTEGER, MIDI_ID_4 INTEGER,
            SNGL_TN_ID_1 INTEGER, SNGL_TN_ID_2 INTEGER, SNGL_TN_ID_3 INTEGER, SNGL_TN_ID_4 INTEGER,
            CHD_PPTY_ID TEXT, CHD_INVSN_ID INTEGER, CHD_ARNG_ID TEXT, RNG_ID INTEGER, RNG_NM TEXT,
            CHD_PPTY_NM TEXT, DSPLY_FG TEXT, SGHTSNG_RNG_FG TEXT, AUD_NM TEXT);
        PRAGMA user_version = 1;
    ''')
    db.execute("INSERT INTO android_metadata VALUES ('en_US')")
    cols = list(NOTES[0].keys())
    db.executemany('INSERT INTO noise (%s) VALUES (%s)' % (','.join(cols), ','.join('?' * len(cols))),
                   [[n[c] for c in cols] for n in NOTES])

    rows = []
    for low in on_keyboard():
        for steps, semis, difficulty in INTERVALS:
            high = above(low, steps, semis)
            if high:
                n = len(rows) + 1
                natural = 'N' if low['mark_id'] == high['mark_id'] == 'M' else 'A'
                rows.append((n, 2000 + n, midi_id([low, high]), low['midi_nr'], high['midi_nr'],
                             low['sngl_tn_id'], high['sngl_tn_id'], low['rng_id'], low['rng_nm'],
                             natural, 'Y', difficulty, flag([low, high])))
    db.executemany('INSERT INTO interval VALUES (%s)' % ','.join('?' * 13), rows)

    for table, base, qualities in (('threeChord', 3000, TRIADS), ('sevenChord', 4000, SEVENTHS)):
        rows = []
        for ppty, name, inv, notes in chords(qualities):
            n = len(rows) + 1
            mid = midi_id(notes)
            rows.append([n, base + n, mid] + [x['midi_nr'] for x in notes] + [x['sngl_tn_id'] for x in notes] +
                        [ppty, inv, '1', notes[0]['rng_id'], notes[0]['rng_nm'], name, 'Y', flag(notes), mid + '.mp3'])
        db.executemany('INSERT INTO %s VALUES (%s)' % (table, ','.join('?' * len(rows[0]))), rows)
    db.commit()
    db.execute('VACUUM')
    db.close()


if __name__ == '__main__':
    main()
