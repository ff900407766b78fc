#!/usr/bin/env bash
# Compile the app's res/ and every unpacked AAR's res/ with Debian's aapt (v1), against the
# API-29 framework-res.apk (aapt cannot read android-all). Outputs:
#   target/generated-sources/r/**/R.java     R for the app package + each AAR package with an R.txt
#   target/resources.ap_                     binary resources apk (resources.arsc + manifest + res)
#   target/generated-test-resources/com/android/tools/test_config.properties  (for Robolectric)
# usage: tools/aapt-resources.sh <module-basedir> <builddir> <app-package> <unpacked-aars-dir>
set -euo pipefail
B=$(cd "${1:-.}" && pwd); T=${2:-$B/target}; APP_PKG=${3:?app package}; AARS=${4:-$T/aars}
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] || {
  echo "aapt-resources.sh: needs Debian packages: apt-get install -y aapt android-framework-res" >&2; exit 1; }
RES=()
[ -d "$B/src/main/res" ] && RES+=(-S "$B/src/main/res")
PKGS=()
for d in "$AARS"/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "${d}res")
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && PKGS+=("$pkg")
  fi
done
OUT_R="$T/generated-sources/r"; CFG="$T/generated-test-resources/com/android/tools"
rm -rf "$OUT_R"; mkdir -p "$OUT_R" "$CFG"
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
ASSETS=(); [ -d "$B/src/main/assets" ] && ASSETS=(-A "$B/src/main/assets")
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$B/src/main/AndroidManifest.xml" -I "$FW" "${RES[@]}" "${ASSETS[@]}" \
  --extra-packages "$EXTRA" -J "$OUT_R" -F "$T/resources.ap_" --output-text-symbols "$T"
# the app's R is checked in (src/main/java/.../R.java, ids pinned by res/values/public.xml)
rm -f "$OUT_R/${APP_PKG//.//}/R.java"
cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_resources=$B/src/main/res
android_merged_assets=$B/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "aapt: $(( ${#RES[@]} / 2 )) res dirs, R for ${#PKGS[@]} library packages"
