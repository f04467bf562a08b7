#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, res into aapt), runs Debian's aapt to
# make R and the resource package, and tells Robolectric where they are. Run by Maven in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T="${1:-target}"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/aapt
stamp="$(ls $T/aars/main $T/aars/test | md5sum)"
if [ "$(cat $T/aars/.stamp 2>/dev/null)" != "$stamp" ]; then
  rm -rf $T/aars/unpacked
  for scope in main test; do
    dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
    for aar in $T/aars/$scope/*.aar; do
      name=$(basename "$aar" .aar)
      [ $scope = test ] && [ -e "$T/aars/main/$name.aar" ] && continue
      dir=$T/aars/unpacked/$scope/$name
      mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d $dest -x 'META-INF/*'
      done
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"( ?/>)#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
    done
  done
  echo "$stamp" > $T/aars/.stamp
fi
args=(-S src/main/res) pkgs=()
for dir in $T/aars/unpacked/main/*; do
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
[ -d src/main/assets ] && args+=(-A src/main/assets)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  -J $T/generated-sources/aapt -F $T/app-res.ap_ "${args[@]}" --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd $T && pwd)/app-res.ap_
android_custom_package=com.renvonor.englishjunior
PROPS
