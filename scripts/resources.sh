#!/usr/bin/env bash
# Compiles the Android resources with Debian's aapt: unpacks the AARs that Maven copied (their classes into the
# class output folders, their res/ as more resource folders), writes the R classes, resources.ap_ and the
# test_config.properties through which Robolectric finds them.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
out=$1
rm -rf "$out/aar-unpacked" "$out/generated-sources/r"
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r" "$out/aar-unpacked"
res_args=()
packages=()
for kind in aar aar-test; do
  [ -d "$out/$kind" ] || continue
  classes="$out/classes"
  [ "$kind" = aar-test ] && classes="$out/test-classes"
  for aar in "$out/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$out/aar-unpacked/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
    if [ "$kind" = aar ] && [ -d "$dir/res" ]; then
      res_args+=(-S "$dir/res")
      if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
      fi
    fi
  done
done
extra=()
if [ ${#packages[@]} -gt 0 ]; then
  extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
fi
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -A "$base/src/main/assets" \
  -F "$out/resources.ap_" -J "$out/generated-sources/r" "${extra[@]}"
# The manifest too, so Robolectric registers its receivers (NetworkStateReceiver).
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$out/resources.ap_" "$base/src/main/AndroidManifest.xml" \
  > "$out/test-classes/com/android/tools/test_config.properties"
