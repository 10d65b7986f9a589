#!/bin/bash
# Builds the fingerprint library stand-in (fingerprint.c) into OUT_DIR/libfingerprintV2jni.so with the
# machine's gcc and the JDK's JNI headers; the tests load it from java.library.path.
# usage: build.sh OUT_DIR JAVA_HOME
set -euo pipefail
cd "$(dirname "$0")"
out=$1
jdk=$2
[ -f "$jdk/include/jni.h" ] || jdk=$(dirname "$jdk")
command -v gcc >/dev/null || { echo "missing gcc: apt-get install -y gcc" >&2; exit 1; }
mkdir -p "$out"
if [ ! -f "$out/libfingerprintV2jni.so" ] || [ fingerprint.c -nt "$out/libfingerprintV2jni.so" ]; then
  gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/libfingerprintV2jni.so" fingerprint.c
fi
