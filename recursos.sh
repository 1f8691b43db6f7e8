#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (classes and res), links res/ with Debian's aapt into
# R.java and target/resources.ap_, and writes the file through which Robolectric finds the app.
set -euo pipefail
T=$1
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes" "$T/test-aar-classes"
RES=() PKGS=""
for a in "$T"/test-aars/*.aar; do
  n=$(basename "$a" .aar) d="$T/aar/$n" desti="$T/classes"
  [ -f "$T/aars/$n.aar" ] || desti="$T/test-aar-classes"
  mkdir -p "$d" && (cd "$d" && unzip -qo "$a")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$desti" && unzip -qo "$j")
  done
  if [ "$desti" = "$T/classes" ] && [ -d "$d/res" ]; then
    # Debian's aapt (v1) does not read aapt2's <id name="x"/>
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    RES+=(-S "$d/res")
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${PKGS#:}" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<FI
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.obvara.running
FI
