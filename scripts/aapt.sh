#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, and makes R with aapt from src/main/res and
# each AAR's res/ against Debian's framework-res.apk; writes Robolectric's test_config.properties.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-$root/target}
mkdir -p "$out/classes" "$out/exploded" "$out/generated-sources/r" "$out/test-classes/com/android/tools" "$out/assets"
res_args=(-S "$root/src/main/res")
pkgs=()
for aar in "$out"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/exploded/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && [ "$(unzip -Z1 "$jar" 2>/dev/null | grep -c '\.class$')" -gt 0 ] || continue
    (cd "$out/classes" && unzip -q -o "$jar" '*.class')
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
# AARs that only the tests use (androidx.test for Robolectric): their classes go to test-classes.
mkdir -p "$out/test-classes"
for aar in "$out"/test-aars/*.aar; do
  [ -f "$out/aars/$(basename "$aar")" ] && continue
  unzip -p "$aar" classes.jar > "$out/test-lib.jar"
  (cd "$out/test-classes" && unzip -q -o "$out/test-lib.jar" '*.class')
done
rm -f "$out/test-lib.jar"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J "$out/generated-sources/r" -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$out/assets
android_custom_package=com.elrira.wymaster.wylive
PROPS
