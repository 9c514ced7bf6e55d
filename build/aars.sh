#!/usr/bin/env bash
# Unzips the fetched AARs and jars: their classes into target/aar-classes (for kotlinc) and the main output
# (for javac and the tests); androidx.test monitor into the test output. The unzipping is skipped while
# target/aar-classes is newer than every fetched AAR and jar.
set -euo pipefail
aars=$1 classes=$2 testclasses=$3 aarclasses=$4
mkdir -p "$classes" "$testclasses" "$aarclasses"
x=(-x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA')
done=$aarclasses/.unzipped
if [ ! -f "$done" ] || [ -n "$(find "$aars" -maxdepth 1 -newer "$done" \( -name '*.aar' -o -name '*.jar' \))" ]; then
  for f in "$aars"/*.aar; do
    d="${f%.aar}"
    [ -d "$d" ] || unzip -qo "$f" -d "$d"
    [ "$(basename "$d")" = monitor ] && continue
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$aarclasses" "${x[@]}"
    done
  done
  for j in "$aars"/*.jar; do
    unzip -qo "$j" -d "$aarclasses" "${x[@]}"
  done
  touch "$done"
fi
[ -d "$testclasses/androidx/test" ] || unzip -qo "${aars}/monitor/classes.jar" -d "$testclasses" "${x[@]}"
cp -ru "$aarclasses"/. "$classes"/
