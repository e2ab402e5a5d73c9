#!/bin/sh
# Unpacks each AAR in $1 into $1/NAME. Debian's aapt (Android 10) cannot read androidx.core's
# android:lStar attribute, so that one line is dropped from the unpacked copy, nor aapt2's
# <id name="x"/>, written as <item type="id" name="x"/> there, nor a format given again to an
# android: attribute (constraintlayout), nor layouts naming an id before its "@+id" (material).
set -e
cd "$1"
for f in *.aar; do
  n="${f%.aar}"
  [ ! -f "$n/.unpacked" ] || [ "$f" -nt "$n/.unpacked" ] || continue
  rm -rf "$n" && mkdir "$n" && (cd "$n" && jar xf "../$f")
  [ -f "$n/classes.jar" ] || (cd "$n" && jar cf classes.jar AndroidManifest.xml)
  [ ! -f "$n/res/values/values.xml" ] || sed -i -e '/<attr name="android:lStar"\/>/d' \
    -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:\([^"]*\)"/>#<attr name="android:\1"/>#g' "$n/res/values/values.xml"
  for l in "$n"/res/layout*/*.xml; do [ ! -f "$l" ] || sed -i 's#"@id/#"@+id/#g' "$l"; done
  touch "$n/.unpacked"
done
