#!/usr/bin/env bash
# Unzips the fetched AARs and jars: classes into the main output, androidx.test monitor into the test output.
set -euo pipefail
aars=$1 classes=$2 testclasses=$3
mkdir -p "$classes" "$testclasses"
for f in "$aars"/*.aar; do
  d="${f%.aar}"
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
  out=$classes
  [ "$(basename "$d")" = monitor ] && out=$testclasses
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*'
  done
done
for j in "$aars"/*.jar; do
  unzip -qo "$j" -d "$classes" -x 'META-INF/*'
done
