#!/usr/bin/env bash
# Resource step of the Maven build (generate-sources): unpacks the AARs that the dependency plugin
# copied, puts their classes on the class path, and runs Debian's aapt over src/main/res and the
# AARs' res. Writes R for the app and every package that uses R, and the resource apk and
# test_config.properties that Robolectric loads.
set -euo pipefail
target=${1:-target}
root=$(pwd)
framework=/usr/share/android-framework-res/framework-res.apk
app_packages="com.alnolia.ttkk:com.quavelio.app:com.alnolia.yiplayer:com.alnolia.phone.advertisement.view:com.cyvolio.kankan.player.util"

mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
target=$(cd "$target" && pwd)
aars=$target/aar

# unpack one AAR into $aars/unpacked/<name> and its classes into the given class folder
unpack() {
  local aar=$1 classes=$2 dir
  dir=$aars/unpacked/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
  done
  return 0
}

res_args=()
extra=$app_packages
for aar in "$aars"/main/*.aar; do
  unpack "$aar" "$target/classes"
  dir=$aars/unpacked/$(basename "$aar" .aar)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && extra="$extra:$pkg"
  fi
done

# test-only AARs (androidx.test:monitor and the like) go to the test classes
for aar in "$aars"/test/*.aar; do
  [ -f "$aar" ] || continue
  unpack "$aar" "$target/test-classes"
done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_args[@]}" \
  -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"

# R is compiled here, not as a source root: the pom's excludes name the old R copies in src/main/java
find "$target/generated-sources/r" -name R.java | sort > "$target/r-sources.txt"
javac -nowarn -encoding UTF-8 -d "$target/classes" @"$target/r-sources.txt"
# javac inlines R's constants: when they change, the next compile must rebuild every class
sum=$(cat $(cat "$target/r-sources.txt") | md5sum)
if [ "$sum" != "$(cat "$target/r.md5" 2>/dev/null)" ]; then
  rm -rf "$target/maven-status"
  echo "$sum" > "$target/r.md5"
fi

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.quavelio.ttkankan
PROPS
