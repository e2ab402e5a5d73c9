#!/bin/sh
# Prepares the app's sources and resources before compiling:
# - target/src: src/main/java less the files that the README lists as out of the build;
# - aapt (Debian's, Android 10) makes com.calravel.R, each library's R (same ids) and the
#   resources apk that Robolectric loads, from src/main/res first, then each library's res.
set -e
top="$1"; out="$2"; aar="$top/libs/target/aar"
rm -rf "$out/src" && mkdir -p "$out/src" "$out/generated-sources/r" && cp -r "$top/src/main/java/." "$top/stubs/java/." "$out/src/"
grep -o '^- `src/main/java/[^`]*`' "$top/README.md" | tr -d '`' | cut -c3- | while read -r f; do
  rm -rf "$out/src/${f#src/main/java/}"
done
res=""; pkgs=""
for d in "$aar"/*/; do
  [ ! -d "$d/res" ] || res="$res -S $d/res"
  [ ! -s "$d/R.txt" ] || pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
assets=""; [ ! -d "$top/src/main/assets" ] || assets="-A $top/src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors --custom-package com.calravel \
  --extra-packages "${pkgs#:}" -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" $res $assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" -F "$out/resources.ap_"
# androidx.core reads ColorStateListItem_android_lStar (dropped with android:lStar, see libs/unpack.sh):
# it names core's own lStar attribute here, which core reads in its place.
find "$out/generated-sources/r" -name R.java -exec sed -i \
  's/^\( *public static final int ColorStateListItem_lStar = \([0-9]*\);\)/\1 public static final int ColorStateListItem_android_lStar = \2;/' {} +
