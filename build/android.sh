#!/bin/bash
# Run by Maven in generate-sources (argument: the build directory). Needs Debian's aapt, android-framework-res and unzip.
# 1) unzip every AAR Maven copied to target/aars; its classes.jar (+ libs/*.jar) -> target/classes
# 2) aapt: R.java for the app + every library package with resources, and target/resources.ap_
# 3) com/android/tools/test_config.properties: tells Robolectric where manifest + resource apk are
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-$PWD/target}; A=$T/aars M=$PWD/src/main/AndroidManifest.xml STAMP=$T/classes/.aars
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' "$M" "$T/resources.ap_" \
  "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$M" | head -1)" > "$T/test-classes/com/android/tools/test_config.properties"
if [ -f "$STAMP" ] && [ -z "$(find pom.xml "$0" "$M" src/main/res "$A" -newer "$STAMP" | head -1)" ]; then
  echo "android.sh: AAR classes, R.java and resources.ap_ are up to date"; exit 0
fi
RES=() PKGS=()
for aar in "$A"/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  [ -s "$d/R.txt" ] || continue
  # aapt2-era res -> aapt(1): <id name=..>, <attr format=.. name="android:x"> in styleables, forward @id/ refs
  [ -d "$d/res" ] && find "$d/res" -name '*.xml' -exec sed -i -E 's/<id name=/<item type="id" name=/g; s/"@id\//"@+id\//g;
    s/<attr format="[^"]*" name="android:/<attr name="android:/g; s/(<attr name="android:[^"]*") format="[^"]*"/\1/g' {} +
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M "$M" -S src/main/res "${RES[@]}" "${ASSETS[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
touch "$STAMP"
