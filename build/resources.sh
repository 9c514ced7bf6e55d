#!/usr/bin/env bash
# Compiles the AARs' res and the app's res with aapt2 and links them into one resource APK,
# writing R for the app and, through --extra-packages, for each library.
set -euo pipefail
aars=$1 framework=$2 rdir=$3 target=$4
base=$(cd "$(dirname "$0")/.." && pwd)
flat=$target/flat
mkdir -p "$flat" "$rdir"
args=() pkgs=()
for d in "$aars"/*/; do
  d=${d%/}
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  if [ -d "$d/res" ]; then
    z=$flat/$(basename "$d").zip
    [ -f "$z" ] || aapt2 compile --dir "$d/res" -o "$z"
    args+=(-R "$z")
  fi
done
rm -f "$flat/app.zip"
aapt2 compile --dir "$base/src/main/res" -o "$flat/app.zip"
rm -rf "$rdir"; mkdir -p "$rdir"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt2 link -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" "${args[@]}" -R "$flat/app.zip" \
  --auto-add-overlay --no-version-vectors -o "$target/resources.ap_" --java "$rdir" --extra-packages "$extra"
