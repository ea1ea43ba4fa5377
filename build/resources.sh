#!/usr/bin/env bash
# The Android resource step that Maven has no plugin for, run by exec-maven-plugin at
# generate-sources: links the app's and the unpacked AARs' resources with aapt2 into R classes and a
# resources APK, and tells Robolectric where that APK and the manifest are.
set -euo pipefail
target=$1
aar=$2
top=$(cd "$(dirname "$0")/.." && pwd)
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/flat" "$target/generated-sources/r" "$target/res-config/com/android/tools"


libs=() packages=()
for d in "$aar"/*/; do
  name=$(basename "$d")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    flat=$target/flat/$name.zip
    [ -f "$flat" ] || aapt2 compile --dir "$d/res" -o "$flat"
    libs+=(-R "$flat")
  fi
done
rm -f "$target/flat/app.zip"
aapt2 compile --dir "$top/src/main/res" -o "$target/flat/app.zip"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^com.hf.quotedreplies$' | paste -sd: -)
aapt2 link -I "$fw" --manifest "$top/src/main/AndroidManifest.xml" --auto-add-overlay \
  "${libs[@]}" -R "$target/flat/app.zip" --extra-packages "$extra" \
  --java "$target/generated-sources/r" -o "$target/resources.ap_"
cat > "$target/res-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.hf.quotedreplies
PROPS
