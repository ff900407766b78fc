#!/usr/bin/env bash
# usage: unzip-aars.sh <dir with <g>__<a>.aar files> <out dir>; each AAR -> <out>/<g>__<a>/
set -euo pipefail
IN=$1; OUT=$2
for f in "$IN"/*.aar; do
  d="$OUT/$(basename "$f" .aar)"
  [ -f "$d/.done" ] && [ "$d/.done" -nt "$f" ] && continue
  rm -rf "$d"; mkdir -p "$d"
  unzip -qo "$f" -d "$d" -x 'jni/*' 'lint.jar' 'proguard.txt' 'public.txt' 'META-INF/*' 'baseline-prof.txt' 'annotations.zip'
  [ -f "$d/classes.jar" ] || (cd "$d" && printf 'Manifest-Version: 1.0\n' > m && jar cfm classes.jar m && rm m)
  # Debian's aapt is v1 (Android 10): it rejects aapt2's <id name="x"/> shorthand, and knows no
  # framework attribute newer than API 29 (androidx.core's styleable names android:lStar, API 31).
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r sed -i \
      -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item name="\1" type="id"/>#g' \
      -e '/<attr name="android:lStar"\/>/d'
  fi
  touch "$d/.done"
done
echo "unzip-aars: $(ls -d "$OUT"/*/ | wc -l) AARs in $OUT"
