#!/usr/bin/env bash
# Called by Maven (antrun) with the framework-res.apk to build against. Unpacks the aars that
# copy-dependencies put in target/aar-test, puts their classes into target/classes (the app's) or
# target/test-classes (the tests' only), and runs Debian's aapt once over the app's res/ and every
# library's res/: R for the app and for each library package, and the resource apk that
# Robolectric reads through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
manifest=$PWD/src/main/AndroidManifest.xml
res=(-S src/main/res)
pkgs=()
package_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
mkdir -p "$t/aars" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
# aar-test holds every aar; those in aar too are the app's, the others only the tests'.
for aar in "$t"/aar-test/*.aar; do
    d=$t/aars/$(basename "$aar" .aar)
    out=$t/test-classes
    if [ -f "$t/aar/$(basename "$aar")" ]; then
        out=$t/classes
    fi
    if [ ! -d "$d" ]; then
        unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ ! -f "$jar" ] || unzip -qo "$jar" -d "$out" -x 'META-INF/*'
        done
    fi
    if [ "$out" = "$t/classes" ]; then
        [ ! -d "$d/res" ] || res+=(-S "$d/res")
        pkgs+=("$(package_of "$d/AndroidManifest.xml")")
    fi
done
aapt package -f -m --auto-add-overlay -M "$manifest" "${res[@]}" -I "$1" \
    -J "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$t/resources.ap_
android_custom_package=$(package_of "$manifest")
PROPS
