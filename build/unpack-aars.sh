#!/usr/bin/env bash
# Unpacks each AAR in $1 into $2/<name>, and merges their classes (classes.jar and libs/*.jar) into
# the class folder $3.
set -euo pipefail
files=$1 aar=$2 classes=$3
mkdir -p "$aar" "$classes"
for f in "$files"/*.aar; do
  d=$aar/$(basename "$f" .aar)
  [ "$d" -nt "$f" ] && continue
  rm -rf "$d" && mkdir -p "$d"
  unzip -qo "$f" -d "$d"
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    # 11: the jar holds nothing but its manifest
    [ -f "$jar" ] && { unzip -qo "$jar" -x "META-INF/MANIFEST.MF" -d "$classes" || [ $? -eq 11 ]; }
  done
done
exit 0
