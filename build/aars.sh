#!/usr/bin/env bash
# Unzips the fetched AARs and jars: their classes into target/aar-classes (for kotlinc) and the main output
# (for javac and the tests); androidx.test monitor into the test output.
set -euo pipefail
aars=$1 classes=$2 testclasses=$3 aarclasses=$4
mkdir -p "$classes" "$testclasses" "$aarclasses"
for f in "$aars"/*.aar; do
  d="${f%.aar}"
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
  out=$aarclasses
  [ "$(basename "$d")" = monitor ] && out=$testclasses
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'
  done
done
for j in "$aars"/*.jar; do
  unzip -qo "$j" -d "$aarclasses" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'
done
cp -r "$aarclasses"/. "$classes"/
