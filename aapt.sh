#!/bin/bash
# Unpacks the AARs that Maven copied into target/aar, puts their classes into target/classes, and
# has Debian's aapt build R and target/resources.ap_ from the app's and the AARs' resources.
# Writes the classpath file through which Robolectric finds the manifest and the resources.
set -e
cd "$(dirname "$0")"
root=$(pwd)
mkdir -p target/classes target/generated-sources/r target/aar-unpacked
resources=()
packages=()
for aar in target/aar/*.aar; do
    dir=target/aar-unpacked/$(basename "$aar" .aar)
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d target/classes
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        resources+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resources[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    -A src/main/assets -F target/resources.ap_ --extra-packages "$extra"
mkdir -p target/classes/com/android/tools
cat > target/classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/target/resources.ap_
android_custom_package=com.telvimex.notepad
EOF
