#!/usr/bin/env bash
# usage: copy-sources.sh <source root> <out dir> <excludes file>
# Copies <source root> to <out dir> less the files that the excludes file lists: a line with a
# '/' is a path (glob) under the source root, a line without one a file-name glob; '#' starts a
# comment. The build compiles <out dir>.
set -euo pipefail
SRC=$1; OUT=$2; EX=$3
rm -rf "$OUT"; mkdir -p "$OUT"
cp -a "$SRC/." "$OUT/"
n=0
while read -r pat; do
  pat=${pat%%#*}; pat=$(echo "$pat" | xargs)
  [ -z "$pat" ] && continue
  if [[ $pat == */* ]]; then
    for f in "$OUT"/$pat; do [ -e "$f" ] && rm -f "$f" && n=$((n + 1)); done
  else
    n=$((n + $(find "$OUT" -type f -name "$pat" -print -delete | wc -l)))
  fi
done < "$EX"
echo "copy-sources: $(find "$OUT" -type f | wc -l) files to build, $n left out"
