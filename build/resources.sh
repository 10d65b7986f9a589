#!/bin/bash
# Unpacks the AARs that Maven copied into target/aar, puts their classes on the class path and makes R
# (the app's and every library's) with one aapt call, plus the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
t=${1:-$base/target}
framework=/usr/share/android-framework-res/framework-res.apk
for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "missing $tool: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f $framework ] || { echo "missing $framework: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }

work=$t/aar-unpacked
rm -rf $work $t/generated-sources/r
mkdir -p $work $t/classes $t/test-classes $t/generated-sources/r
res_args=()
packages=()
for scope_dir in $t/aar/*; do
  scope=$(basename "$scope_dir")
  dest=$t/classes
  [ "$scope" = test ] && dest=$t/test-classes
  for aar in "$scope_dir"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$work/$name
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    [ "$scope" = test ] && continue
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I $framework --extra-packages "$extra" -J $t/generated-sources/r -F $t/app-res.apk

mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$t/app-res.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.tencent.rzdtqqmusiclocalplayer
EOF
