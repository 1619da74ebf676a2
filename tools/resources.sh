#!/bin/bash
# Build glue, run by Maven in generate-sources: puts the unpacked AARs' classes on the class path (target/classes),
# makes R (final ids) for the app and for every library package with Debian's aapt, and the resource apk Robolectric
# loads (named in test_config.properties). $1: the build directory.
set -e
cd "$(dirname "$0")/.."
T=${1:-target}
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools src/main/res src/main/assets
res=() pkgs=()
for f in $T/aar/*.aar; do
    a=${f%.aar}/
    [ -d "$a" ] || unzip -qo "$f" -d "$a"
    for j in "$a"classes.jar "$a"libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x "META-INF/*" 2>/dev/null
    done
    [ -d "$a"res ] && res+=(-S "$a"res)
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$a"AndroidManifest.xml | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
printf '%s\n' android_merged_manifest=src/main/AndroidManifest.xml android_merged_assets=src/main/assets \
    android_resource_apk=$T/resources.ap_ android_custom_package=com.obnetra.ibaadat > $T/test-classes/com/android/tools/test_config.properties
