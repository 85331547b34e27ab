#!/usr/bin/env python3
"""Writes the placeholder sound assets into src/main/assets (run make-music-db.py first; needs the
`lame` MP3 encoder, Debian package lame). The output is deterministic.

  4.mid 8.mid              count-in: four quarter / four eighth clicks (copied to files/41.mid, 81.mid)
  42 43 44 83 86.mid       count-in of one bar in 2/4, 3/4, 4/4, 3/8, 6/8 (file name = beat value + beats)
  tip.mid                  the standard pitch A4 on a piano, two beats
  origina.mp3 A4.mp3       A4 (440 Hz) tone, 2 s;  A4_1s.mp3 the same, 1 s
  danyin.zip               the single-note package NoteUtil.afterDownload reads: data.json (attach 1,
                           category qcsId 1, one question per noise row of octaves 2..6, the on-screen
                           keyboard's; msqId = dchId = sngl_tn_id) and audios/<aud_nm> (2 s) +
                           audios/<aud_nm stem>_1s.mp3 (1 s) per piano key A0..C8.
All MIDI files are standard MIDI format 0, 480 ticks per quarter, 60 BPM; clicks are General MIDI
percussion (channel 10): hi wood block on the downbeat, low wood block on the other beats.
"""
import io
import json
import math
import os
import sqlite3
import struct
import subprocess
import tempfile
import wave
import zipfile

ASSETS = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets')
PPQ = 480


def var_len(n):
    out = [n & 0x7f]
    while n > 0x7f:
        n >>= 7
        out.insert(0, (n & 0x7f) | 0x80)
    return bytes(out)


def midi_file(events, numerator, denominator, total_ticks):
    """events: (tick, bytes) sorted by tick; the track ends at total_ticks."""
    track = [(0, b'\xff\x51\x03' + (1000000).to_bytes(3, 'big')),  # 60 BPM
             (0, bytes([0xff, 0x58, 4, numerator, int(math.log2(denominator)), 24, 8]))] + events
    track.append((total_ticks, b'\xff\x2f\x00'))
    data, now = b'', 0
    for tick, ev in track:
        data += var_len(tick - now) + ev
        now = tick
    return b'MThd' + struct.pack('>IHHH', 6, 0, 1, PPQ) + b'MTrk' + struct.pack('>I', len(data)) + data


def count_in(beats, beat_value):
    step = PPQ * 4 // beat_value
    events = []
    for i in range(beats):
        key, velocity = (76, 120) if i == 0 else (77, 90)
        events += [(i * step, bytes([0x99, key, velocity])), (i * step + step // 4, bytes([0x89, key, 0]))]
    return midi_file(events, beats, beat_value, beats * step)


def tone_mp3(midi, seconds, tmp):
    """A decaying sine at the key's pitch, encoded as a small mono MP3."""
    rate, f = 16000, 440.0 * 2 ** ((midi - 69) / 12.0)
    frames = b''.join(struct.pack('<h', int(12000 * min(1.0, i / 160.0) * math.exp(-2.0 * i / rate)
                                             * math.sin(2 * math.pi * f * i / rate)))
                      for i in range(int(rate * seconds)))
    wav, mp3 = os.path.join(tmp, 't.wav'), os.path.join(tmp, 't.mp3')
    with wave.open(wav, 'wb') as w:
        w.setnchannels(1)
        w.setsampwidth(2)
        w.setframerate(rate)
        w.writeframes(frames)
    subprocess.run(['lame', '--quiet', '-m', 'm', '-b', '8', '--resample', '16', wav, mp3], check=True)
    with open(mp3, 'rb') as fh:
        return fh.read()


def write(name, data):
    with open(os.path.join(ASSETS, name), 'wb') as fh:
        fh.write(data)


def main():
    for name, beats, value in (('4', 4, 4), ('8', 4, 8), ('42', 2, 4), ('43', 3, 4), ('44', 4, 4),
                               ('83', 3, 8), ('86', 6, 8)):
        write(name + '.mid', count_in(beats, value))
    write('tip.mid', midi_file([(0, b'\xc0\x00'), (0, b'\x90\x45\x64'), (2 * PPQ, b'\x80\x45\x00')],
                               4, 4, 2 * PPQ))

    db = sqlite3.connect(os.path.join(ASSETS, 'music.db'))
    notes = db.execute('select sngl_tn_id, mark_id, midi_nr, aud_nm, octave from noise order by id').fetchall()
    db.close()
    with tempfile.TemporaryDirectory() as tmp:
        a4 = tone_mp3(69, 2, tmp)
        write('origina.mp3', a4)
        write('A4.mp3', a4)
        write('A4_1s.mp3', tone_mp3(69, 1, tmp))

        nodes = [{'msqId': sid, 'dchId': str(sid), 'level': '1' if mark == 'M' else '2'}
                 for sid, mark, _, _, octave in notes if 2 <= octave <= 6]
        attach = {'attachId': 1, 'fileName': 'danyin',
                  'data': [{'qcsId': 1, 'category': '单音', 'nodes': nodes}]}
        buf = io.BytesIO()
        with zipfile.ZipFile(buf, 'w') as z:
            def put(name, data, method):
                info = zipfile.ZipInfo(name, (1980, 1, 1, 0, 0, 0))
                info.compress_type = method
                z.writestr(info, data)
            put('data.json', json.dumps(attach, ensure_ascii=False, separators=(',', ':')).encode('utf-8'),
                zipfile.ZIP_DEFLATED)
            for _, mark, midi, aud, _ in notes:
                if mark != 'L':  # a flat shares its sharp's file
                    stem = 'audios/' + aud[:-len('.mp3')]
                    put(stem + '.mp3', tone_mp3(midi, 2, tmp), zipfile.ZIP_STORED)
                    put(stem + '_1s.mp3', tone_mp3(midi, 1, tmp), zipfile.ZIP_STORED)
        write('danyin.zip', buf.getvalue())


if __name__ == '__main__':
    main()
