#!/usr/bin/env bash
# Run by Maven (generate-sources): puts the classes of each AAR that Maven copied to target/aars on the
# class path (target/classes), makes R and the resources apk with Debian's aapt over src/main/res and
# the AARs' res, and tells Robolectric where they are (com/android/tools/test_config.properties).
set -e
cd target
rm -rf aar gen
mkdir -p aar gen classes/com/android/tools
res=()
for f in aars/*.aar; do
    d=aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d classes; fi
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
done
aapt package -f -m --auto-add-overlay --extra-packages android.support.v7.appcompat \
    -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J gen -F resources.apk
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.jalritia\n' \
    "$PWD/resources.apk" "$(cd .. && pwd)/src/main/AndroidManifest.xml" \
    > classes/com/android/tools/test_config.properties
