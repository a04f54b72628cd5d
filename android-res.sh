#!/bin/sh
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has
# copied every AAR to target/aars. Unpacks each AAR, puts its classes on the class path
# (target/classes), and runs aapt (v1) to write R.java for the app and for every library that
# has an R class, plus the resource APK and test_config.properties that Robolectric reads.
# Needs: apt-get install aapt android-framework-res
set -eu
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FRAMEWORK ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res="" pkgs=""
for f in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"
  unzip -qo "$f" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
  # a library has an R class (read at run time) if its R.txt is not empty
  if [ -s "$d/R.txt" ]; then
    pkgs="$pkgs:$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
rm -rf "$T/aars"   # copied afresh by the next build, so no stale version lingers
# The app's res comes first, so it wins over the libraries'.
aapt package -f -m --auto-add-overlay --extra-packages "io.aida.plato.org9586f78cd61a4b11b7bd02f610281309${pkgs}" \
  -M src/main/AndroidManifest.xml -S src/main/res $res -I $FRAMEWORK \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=io.aida.plato.app
PROPS
