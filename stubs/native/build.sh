#!/bin/bash
# Builds the native library stand-ins with the machine's gcc and the JDK's JNI headers: fingerprint.c into
# OUT_DIR/libfingerprintV2jni.so and supersound.c into OUT_DIR/libSuperSound.so; the tests load them from
# java.library.path.
# usage: build.sh OUT_DIR JAVA_HOME
set -euo pipefail
cd "$(dirname "$0")"
out=$1
jdk=$2
[ -f "$jdk/include/jni.h" ] || jdk=$(dirname "$jdk")
command -v gcc >/dev/null || { echo "missing gcc: apt-get install -y gcc" >&2; exit 1; }
mkdir -p "$out"
build() {
  if [ ! -f "$out/$2" ] || [ "$1" -nt "$out/$2" ]; then
    gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/$2" "$1"
  fi
}
build fingerprint.c libfingerprintV2jni.so
build supersound.c libSuperSound.so
