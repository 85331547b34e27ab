#!/bin/sh
# Builds libpitch.so (pitch.c, the JNI half of fft/Java2Jni) into target/native (or $1), next to a
# link libaubio.so to the system's aubio, so System.loadLibrary("aubio") and ("pitch") both work
# with -Djava.library.path=target/native. Needs gcc, a JDK and Debian's libaubio-dev.
set -e
here=$(cd "$(dirname "$0")" && pwd)
out=${1:-$here/../../target/native}
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
aubio=$(gcc -print-file-name=libaubio.so)
[ -f "$aubio" ] || { echo "libaubio.so not found: install libaubio-dev" >&2; exit 1; }
mkdir -p "$out"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/libpitch.so" "$here/pitch.c" -laubio
ln -sf "$(readlink -f "$aubio")" "$out/libaubio.so"
