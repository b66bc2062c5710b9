#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied each AAR to
# target/aar/<artifactId>/<artifactId>.aar (main) or target/aar-test/... (test-only). Maven's archivers
# know no "aar" type, so the JDK's jar tool explodes them here. Needs: apt-get install aapt android-framework-res
set -euo pipefail
BASE=$1 BUILD=$2 PKG=$3 JAR=$4 FRAMEWORK=$5 PORT=$6 EXTRA=${7:-}
GEN=$BUILD/generated-sources/r APK=$BUILD/resources.ap_ MANIFEST=$BUILD/AndroidManifest.xml
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }
mkdir -p "$BUILD"
# the backend replacement's port (-Dbackend.port) goes into the manifest's URLs
sed "s/127\.0\.0\.1:18626/127.0.0.1:$PORT/g" "$BASE/src/main/AndroidManifest.xml" > "$MANIFEST"

explode() {  # $1: dir of <artifactId>/<artifactId>.aar   $2: class output dir (classes.jar + libs/*.jar go there)
  local f d j
  for f in "$1"/*/*.aar; do
    [ -e "$f" ] || continue
    d=${f%/*}; (cd "$d" && "$JAR" xf "${f##*/}")
    mkdir -p "$2"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$j" ] && (cd "$2" && "$JAR" xf "$j"); done
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
explode "$BUILD/aar" "$BUILD/classes"            # on compile + test class paths
explode "$BUILD/aar-test" "$BUILD/test-classes"  # androidx.test:monitor etc. for Robolectric

RES=(-S "$BASE/src/main/res")   # first -S wins a clash: the app's own res, then each AAR's as overlay
PKGS=$EXTRA
for d in "$BUILD"/aar/*/; do
  d=${d%/}
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && RES+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then      # library code reads <its package>.R only if it ships a non-empty R.txt
    PKGS=${PKGS:+$PKGS:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  fi
done
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FRAMEWORK" "${RES[@]}" "${ASSETS[@]}" \
  ${PKGS:+--extra-packages "$PKGS"} -J "$GEN" -F "$APK"

mkdir -p "$BUILD/test-classes/com/android/tools"   # read by Robolectric 4.18.1 from the test class path
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$MANIFEST" "$APK" "$PKG" > "$BUILD/test-classes/com/android/tools/test_config.properties"
